/*
 * Colors the title divider lines of a dialog green. Each divider is looked up by its framework
 * resource name, and whichever of the two is found in the dialog's views gets the color.
 */
package com.evvalio.apps.taskmgt.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evvalio.apps.taskmgt.android.R;

public class CustomDialog {

	private static void dialogTitleLineColor(Context context, Dialog dialog, int lineColor) {
		//获取dialog的分割线，修改颜色
		String titleDividerId = "android:id/titleDivider";
		String titleDividerId_top = "android:id/titleDividerTop";
		String[]  dividerIds = new String[]{titleDividerId_top, titleDividerId};
		for (String titleDividerTopId : dividerIds) {
			int dividerId = context.getResources().getIdentifier(titleDividerTopId, null, null);
			View divider = dialog.findViewById(dividerId);
			if (divider != null) {
				divider.setBackgroundColor(lineColor);
			}
		}
	}

	/**
	 * Does nothing for a null dialog. The color comes from the app's green color resource.
	 */
	public static void dialogTitleLineColor(Context context, Dialog dialog) {
		if (dialog != null) {
			dialogTitleLineColor(context, dialog, context.getResources().getColor(R.color.green));
		}
	}

}
