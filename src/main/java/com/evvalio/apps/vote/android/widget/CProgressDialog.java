/*
 * Factories for a ProgressDialog whose window content is replaced by a custom layout each time it
 * is shown. Each factory builds an anonymous subclass, shows it, then applies the cancel rules;
 * the progress methods are empty, so these dialogs report no progress.
 */
package com.evvalio.apps.vote.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TextView;

import com.evvalio.apps.vote.android.R;

public abstract class CProgressDialog extends ProgressDialog {

	public CProgressDialog(Context context) {
		super(context);
	}

	public CProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	abstract public void incrementProgress();

	abstract public void setProgress(int value);

	public static CProgressDialog show(Activity activity, boolean cancelable) {
		CProgressDialog dialog = new CProgressDialog(activity,
		R.style.SimpleProgressDialog) {
			@SuppressLint("NewApi")
			@Override
			public void show() {
				// Content is set after super.show() because the dialog builds its own views during
				// the first show; set any earlier, this layout would be replaced.
				super.show();
				Window window = getWindow();
				window.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.view_progress, null));
			}

			@Override
			public void incrementProgress() {

			}

			@Override
			public void setProgress(int value) {

			}

		};
		dialog.show();
		// Cancelling with the back key follows the flag, while touches outside never dismiss the
		// dialog.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static CProgressDialog show(Context context,
			final String progressMessage, boolean cancelable) {
		// Uses the CProgressDialog style, and each show writes progressMessage into the txtMessage
		// view.
		CProgressDialog dialog = new CProgressDialog(context,
				R.style.CProgressDialog) {
			@Override
			public void show() {
				super.show();
				Window window = getWindow();
				window.setContentView(R.layout.view_progress_without_speed_dialog);
				TextView m = (TextView) window.findViewById(R.id.txtMessage);
				m.setText(progressMessage);
			}

			@Override
			public void incrementProgress() {

			}

			@Override
			public void setProgress(int value) {

			}

		};
		dialog.show();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

}
