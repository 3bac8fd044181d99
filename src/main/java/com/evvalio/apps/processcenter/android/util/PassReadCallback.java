/*
 * Progress callback for the pass-read request: after the base class handles success, it shows a
 * confirmation toast and returns to MainTabActivity.
 */
package com.evvalio.apps.processcenter.android.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.MainTabActivity;
import com.evvalio.apps.processcenter.android.StringIds;

class PassReadCallback extends AslpProgressCallback {

	final Activity hostActivity;

	PassReadCallback(Activity sid, int dialogTxt, Activity hostActivity){
		super(sid, dialogTxt);
		this.hostActivity = hostActivity;
	}
	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		Toast.makeText(hostActivity.getApplicationContext(), StringIds.p_passread_suc, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(hostActivity, MainTabActivity.class);
		// CLEAR_TOP removes the activities above an existing MainTabActivity, and SINGLE_TOP
		// reuses that instance instead of creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		hostActivity.startActivity(intent);
	}

}
