// Stand-in for TwinklingRefreshLayout's Sina-style header (not served by any registry): an arrow and a
// "pull to refresh" text line.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SinaRefreshView extends LinearLayout {

    private final ImageView arrow;
    private final TextView text;

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        text = new TextView(context);
        // This text never changes here, unlike the library's header, which changes its text while
        // pulling and refreshing.
        text.setText("\u4e0b\u62c9\u5237\u65b0");
        addView(arrow);
        addView(text);
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }
}
