package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;

/**
 * dp to pixels for the app grid cells.
 */
public class PixelUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
