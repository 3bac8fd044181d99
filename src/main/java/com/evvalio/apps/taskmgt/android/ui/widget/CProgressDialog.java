package com.evvalio.apps.taskmgt.android.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The shared waiting dialog of task management: a spinner, with a message when one is given.
 * Touching outside never closes it; cancelable decides whether Back does.
 */
public class CProgressDialog extends ProgressDialog {

	public CProgressDialog(Context context) {
		super(context);
	}

	public static CProgressDialog show(Activity activity, boolean cancelable) {
		return show(activity, null, cancelable);
	}

	public static CProgressDialog show(Context context, String progressMessage, boolean cancelable) {
		CProgressDialog dialog = new CProgressDialog(context);
		dialog.setIndeterminate(true);
		if (progressMessage != null) {
			dialog.setMessage(progressMessage);
		}
		dialog.show();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
