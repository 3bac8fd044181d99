package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, for the JS API's getPhoneInfo.
 */
public class ScreenUtils {

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
