/*
 * Builds the title view in code and centres it in the layout, so no layout resource is needed;
 * setTitle only changes its text.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the plain web screen: a centred title.
 */
public class CTitleBar extends RelativeLayout {
    private final TextView titleView;

    public CTitleBar(Context context) {
        this(context, null);
    }

    public CTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // The single-argument setTextSize uses sp, so the title follows the user's font scale.
        titleView.setTextSize(18);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
