/*
 * Background step of logout on HMS devices: when both a saved push token and a saved HMS app id
 * are non-empty, it starts TokenDeleteThread; otherwise it does nothing. Exceptions while reading
 * these values are logged, not thrown.
 */
package com.evvalio.byod.portal;

import android.text.TextUtils;
import android.util.Log;

import com.evvalio.byod.portal.util.PreferenceHelper;

class PushTokenThread extends Thread {
    final String token;

    final LogoutClickListener owner;

    PushTokenThread(LogoutClickListener owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(token)) {
                if (!TextUtils.isEmpty(PreferenceHelper.getHuaweipushAppID(owner.activity))) {
                    String appId = PreferenceHelper.getHuaweipushAppID(owner.activity);
                    new TokenDeleteThread(this, appId).start();
                }
            }
        } catch (Exception e) {
            Log.e("PushLog", "delete token exception, " + e.toString());
        }
    }
}
