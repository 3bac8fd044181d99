/*
 * Runs off the UI thread. Only when the token given at construction and the stored push app ID are
 * both non-empty does it start HuaweiTokenDeleteThread2, passing the app ID as that thread's token
 * argument. Any exception is logged under the PushLog tag rather than thrown.
 */
package com.evvalio.byod.portal;

import android.text.TextUtils;
import android.util.Log;

import com.evvalio.byod.portal.util.PreferenceHelper;

class PushTokenCleanupThread extends Thread {
    final ReconnectOkListener owner;
    final String token;

    PushTokenCleanupThread(ReconnectOkListener owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(this.token) && !TextUtils.isEmpty(PreferenceHelper.getHuaweipushAppID(owner.activity))) {
                String appId = PreferenceHelper.getHuaweipushAppID(owner.activity);
                HuaweiTokenDeleteThread2 thread =
                        new HuaweiTokenDeleteThread2(PushTokenCleanupThread.this, appId);
                thread.start();

            }
        } catch (Exception ex) {
            Log.e("PushLog", "delete token exception, " + ex.toString());
        }
    }
}
