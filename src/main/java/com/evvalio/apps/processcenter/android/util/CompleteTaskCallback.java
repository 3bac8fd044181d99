/*
 * Progress callback for task completion: after the base class handles success, it shows a short
 * toast and sends the user back to MainTabActivity.
 */
package com.evvalio.apps.processcenter.android.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.MainTabActivity;
import com.evvalio.apps.processcenter.android.StringIds;

class CompleteTaskCallback extends AslpProgressCallback {
	final Activity activity;

	CompleteTaskCallback(Activity progressActivity, int stringId,
			Activity activity) {
		super(progressActivity, stringId);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String jsonStr) {
		super.onSuccess(jsonStr);
		Toast.makeText(activity.getApplicationContext(),
				StringIds.p_send_next, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(activity, MainTabActivity.class);
		// With CLEAR_TOP plus SINGLE_TOP, activities above an existing MainTabActivity are closed
		// and that instance is reused rather than recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
