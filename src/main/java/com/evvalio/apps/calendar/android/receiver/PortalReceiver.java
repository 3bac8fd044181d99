/*
 * Reacts to two portal broadcasts: an erase clears the calendar cache but writes the current uid
 * back into it, and a back-login kills this app's own process.
 */
package com.evvalio.apps.calendar.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvalio.apps.calendar.android.util.CacheUtil;
import com.evvalio.apps.calendar.android.util.PlatformInfo;

public class PortalReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.evvalio.byod.portal.Erase")) {

			CacheUtil.clearCache(context);

			// Runs after clearCache so that the uid survives the wipe.
			CacheUtil.saveUid(context, PlatformInfo.getInstance().getUid());
		}
		else if(intent.getAction().equals("com.evvalio.byod.portal.backlogin")){
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
	}
}
