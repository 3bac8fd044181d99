// Stand-in for jauker's BadgeView (com.jauker.widget, not served by any registry): a small rounded
// count label laid over the top-right corner of its target view.
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int pad = dip(4);
        setPadding(pad, 0, pad, 0);
        setBackground(9, Color.RED);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP));
    }

    private int dip(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBackground(int dipRadius, int badgeColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dip(dipRadius));
        bg.setColor(badgeColor);
        setBackground(bg);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** Wraps the target in a FrameLayout at its place in the parent and lays this badge over it. */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this);
        parent.addView(frame, index, lp);
    }
}
