package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One shared Toast for the portal screens: a new message replaces the text of the one showing
 * instead of queuing another.
 */
public class ToastUtil {
    private static Toast toast = null;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
