/*
 * Holds the icon and label settings in fields, and each update method stores a setting and applies
 * it to its view. show applies both stored settings before displaying, so settings made with the
 * plain setters before show still take effect. The dialog cannot be cancelled by the user and
 * closes only through code.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading box in the middle of the screen that an H5 page shows and hides through the JS API
 * (showPreloader / hidePreloader): an optional spinner over a label.
 */
public class CenterLoadingDialog extends Dialog {
    private final ProgressBar icon;
    private final TextView label;
    /**
     * Pending state; the plain setters change only these fields, not the views.
     */
    private boolean showIcon = true;
    /**
     * Never null: setDetailLabel turns null into an empty string, which hides the label.
     */
    private String detailLabel = "";

    private CenterLoadingDialog(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC333333);
        icon = new ProgressBar(context);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        box.addView(icon);
        box.addView(label);
        setContentView(box);
        if (getWindow() != null) {
            // Makes the window background transparent, so only the dark box shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back cannot close it, so the H5 page's hide call or other code must dismiss it.
        setCancelable(false);
    }

    public static CenterLoadingDialog create(Context context) {
        return new CenterLoadingDialog(context);
    }

    public CenterLoadingDialog setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public CenterLoadingDialog setDetailLabel(String text) {
        this.detailLabel = text == null ? "" : text;
        return this;
    }

    public void updateDetailLabel(String text) {
        setDetailLabel(text);
        label.setText(detailLabel);
        // An empty label is hidden, so only the spinner shows.
        label.setVisibility(detailLabel.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void updateShowIcon(boolean showIcon) {
        setShowIcon(showIcon);
        icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        // Applies the stored state each time it is shown, which keeps a reused dialog in step with
        // its fields.
        updateShowIcon(showIcon);
        updateDetailLabel(detailLabel);
        super.show();
    }
}
