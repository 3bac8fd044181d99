/*
 * Handles portal broadcasts. The erase action wipes all local note tables and the last-update time
 * through DBUtil.clearSavedData, and the backlogin action kills the app's own process.
 */
package com.evvalio.apps.notepad.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.evvalio.apps.notepad.android.util.DBUtil;

public class PortalReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.evvalio.byod.portal.Erase")) {
			DBUtil.clearSavedData(context);
		} else if (intent.getAction().equals("com.evvalio.byod.portal.backlogin")) {
			Process.killProcess(Process.myPid());
		}
	}
}
