/*
 * Reuses one static Toast, so a new message replaces the visible text instead of queueing; the
 * first call's Context is kept for later toasts, and hideToast cancels without discarding the
 * object.
 */
package com.evvalio.apps.notepad.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast;
	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param msgID
	 */
	public static void showToast(Context context, int msgID) {
		if (toast == null) {
			toast = Toast.makeText(context, msgID, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msgID);
		}
		
		toast.show();
	}
	
	public static void hideToast(){
		if(toast != null){
			toast.cancel();
		}
	}
}
