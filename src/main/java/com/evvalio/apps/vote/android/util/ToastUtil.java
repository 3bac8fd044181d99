/*
 * Keeps one static Toast per process and updates its text on each call, so rapid calls show the
 * latest text in place.
 */
package com.evvalio.apps.vote.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类，提供单例模式调用Toast，避免Toast的连续显示
 */
public class ToastUtil {
	private static Toast toast = null;

	/*
	 * 无论调用多少次显示，只显示一次Toast
	 */
	public static void showToast(Context context, int resId) {
		// The Context of the first call creates the Toast and stays held by it.
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}

	/*
	 * 无论调用多少次显示，只显示一次Toast
	 */
	public static void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/*
	 * 隐藏Toast
	 */
	public static void hideToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

}
