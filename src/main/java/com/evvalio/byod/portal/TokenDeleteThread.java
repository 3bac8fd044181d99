/*
 * Deletes this app's HMS push token for the given app id with the HCM scope, reaching the activity
 * through PushTokenThread and LogoutClickListener; an ApiException only prints its stack trace.
 */
package com.evvalio.byod.portal;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

class TokenDeleteThread extends Thread {
    final String appId;

    final PushTokenThread owner;

    TokenDeleteThread(PushTokenThread owner, String appId) {
        this.owner = owner;
        this.appId = appId;
    }

    @Override
    public void run() {
        try {
            HmsInstanceId.getInstance(owner.owner.activity).deleteToken(appId, "HCM");
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
