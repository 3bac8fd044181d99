package com.evvalio.byod.portal.modelkit.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Colours the status bar of the web container screens; with darkText the icons turn dark for a
 * light bar (Android 6 and later).
 */
public class StatusBarUtil {

    public static void setStatusBarMode(Activity activity, boolean darkText, int colorRes) {
        Window window = activity.getWindow();
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
