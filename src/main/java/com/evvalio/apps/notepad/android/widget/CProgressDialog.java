/*
 * Builds a progress dialog with a custom look: show() creates it with the CProgressDialog style,
 * shows it, then replaces the window's content with a layout whose txtMessage text view carries
 * the message.
 */
package com.evvalio.apps.notepad.android.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.R;

public class CProgressDialog extends ProgressDialog {

	public CProgressDialog(Context context) {
		super(context);
	}

	public CProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CProgressDialog show(Context context,
			String content,boolean cancelable) {
		CProgressDialog mDialog = new CProgressDialog(context, R.style.CProgressDialog);
		// Showing first runs the dialog's own onCreate, which installs ProgressDialog's default
		// content; setting the custom layout afterwards replaces that content instead of being
		// overwritten by it.
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.notepad_view_progress_dialog);
		TextView txtMessage = ((TextView) window.findViewById(R.id.txtMessage));
		txtMessage.setText(content);
		mDialog.setCancelable(cancelable);
		// Touches outside never dismiss the dialog, even when cancelable is true; only the back
		// key follows the cancelable flag.
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}
	
}
