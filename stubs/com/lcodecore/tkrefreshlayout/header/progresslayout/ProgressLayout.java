// Stand-in for TwinklingRefreshLayout's progress header (not served by any registry): a centred
// indeterminate progress wheel.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressLayout extends FrameLayout {

    public ProgressLayout(Context context) {
        super(context);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
