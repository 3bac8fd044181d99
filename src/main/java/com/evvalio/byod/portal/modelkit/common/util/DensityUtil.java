package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;

/**
 * Screen width and dp to pixels, for sizing the gesture pad.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
