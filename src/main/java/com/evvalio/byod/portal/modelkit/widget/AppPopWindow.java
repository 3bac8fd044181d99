/*
 * Builds a one-item menu in code and shows it below an anchor view. Its click opens
 * ActivityAppList2 and closes the menu. A touch outside or Back also closes it.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.work.ActivityAppList2;

/**
 * Menu of the work page's "+" button: opens the app store (list of the apps the user may add).
 */
public class AppPopWindow extends PopupWindow {

    public AppPopWindow(final Activity context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        // Converts 12 dp to pixels. At density 2.0 this gives 24 px, so the item is padded 48 px
        // left and right and 24 px top and bottom.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView addApp = new TextView(context);
        addApp.setText(R.string.app_pop_add);
        addApp.setPadding(pad * 2, pad, pad * 2, pad);
        addApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivityAppList2.class));
                // Dismissed after the start call, so the menu is not left open when the user comes
                // back.
                dismiss();
            }
        });
        box.addView(addApp);
        setContentView(box);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a background drawable together let Back or a touch
        // outside close the window; on older Android versions, outside dismissal needs a
        // background.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the menu under v, or closes it when it is already showing. */
    public void showPopupWindow(View v) {
        // Calling it a second time while the menu shows closes it, so the "+" button acts as a
        // toggle.
        if (!isShowing()) {
            showAsDropDown(v, 0, 0);
        } else {
            dismiss();
        }
    }
}
