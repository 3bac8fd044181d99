/*
 * Builds its content in code as an XPopup view: a white vertical strip holding one text entry.
 * Tapping the entry closes the popup and opens NewTaskActivity.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.NewTaskActivity;
import com.evvalio.apps.processcenter.android.StringIds;
import com.lxj.xpopup.core.BasePopupView;

/**
 * The drawer of the task lists (the title's left button): its entry starts a new process
 * (NewTaskActivity, the startable processes of the workbench).
 */
public class MenuPopupView extends BasePopupView {

    public MenuPopupView(final Context context) {
        super(context);
        LinearLayout drawer = new LinearLayout(context);
        drawer.setOrientation(LinearLayout.VERTICAL);
        drawer.setBackgroundColor(Color.WHITE);
        TextView newProcess = new TextView(context);
        newProcess.setText(StringIds.p_flow_new);
        newProcess.setTextColor(Color.BLACK);
        // This padding is in raw pixels, unlike the density-scaled drawer width below.
        newProcess.setPadding(40, 40, 40, 40);
        newProcess.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before starting the activity, so the drawer is already closed when the
                // user comes back.
                dismiss();
                context.startActivity(new Intent(context, NewTaskActivity.class));
            }
        });
        drawer.addView(newProcess);
        // The drawer is 260 dp wide, converted by display density (780 px at density 3.0). It
        // fills the height and sits at the start edge.
        addView(drawer, new FrameLayout.LayoutParams((int) (260 * context.getResources().getDisplayMetrics().density),
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));
    }
}
