/*
 * Keeps one static Toast: the first call creates it from that context, and later calls only change
 * the text, ignoring their context.
 */
package com.evvalio.apps.processcenter.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2
{
	private static Toast toast;

	/**
	 * 短暂显示Toast提示(来自字符串资源)
	 * 
	 * @param text 字符串资源ID
	 */
	public static void showToast(Context context, int text)
	{
		if (toast == null)
		{
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		else
		{
			toast.setText(text);
		}
		toast.show();
	}

}
