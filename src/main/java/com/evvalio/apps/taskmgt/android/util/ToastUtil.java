/*
 * Keeps one static Toast and reuses it, so each showToast call changes that Toast's text and shows
 * it again instead of making a new one. Both overloads share it, and hideToast cancels it.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 控制一个对象的Toast， 避免覆盖
 * 
 */
public class ToastUtil {

    /**
     * Created with the Context of the first call; Contexts passed in later calls are not used.
     */
    private static Toast toast = null;

    public static void showToast(Context c, String text) {
        // 重用toast
        if (toast == null) {
            toast = Toast.makeText(c, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * showToast 显示一个文本切换过的Toast,避免覆盖
     * 
     * @Title: ToastUtil.java
     * @param c
     * @param resId
     *            文本id
     */
    public static void showToast(Context c, int resId) {
        // 重用toast
        if (toast == null) {
            toast = Toast.makeText(c, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    /**
     * hide 隐藏原来的显示
     * 
     * @Title: ToastUtil.java
     * 
     */
    public static void hideToast() {
        // Does nothing until a toast has been shown at least once.
        if(toast != null)
        	toast.cancel();
    }
}
