package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast in the middle of the screen for the JS API's toast: a duration above 2 seconds shows the
 * long toast.
 */
public class ToastCenterUtil {

    public static void showToast(Context context, String text, long duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
