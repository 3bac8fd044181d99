/*
 * Reuses one static Toast for all messages, so a new message replaces the text on screen instead
 * of queueing another toast. hideToast cancels it.
 */
package com.evvalio.apps.calendar.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast;

    public static void hideToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * The first call creates the toast with this context; later calls only change its text and
     * show it again.
     */
    public static void showToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);

        } else {
            toast.setText(content);
        }
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);

        } else {
            toast.setText(resId);
        }
        toast.show();
    }
}
