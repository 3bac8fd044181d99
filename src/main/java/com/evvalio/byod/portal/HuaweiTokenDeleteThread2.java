/*
 * Deletes a push token for the HCM scope on its own thread, using the cleanup listener's activity
 * as context; an ApiException is only printed.
 */
package com.evvalio.byod.portal;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

class HuaweiTokenDeleteThread2 extends Thread {
    final PushTokenCleanupThread parent;
    final String token;

    HuaweiTokenDeleteThread2(PushTokenCleanupThread parent, String token) {
        this.parent = parent;
        this.token = token;
    }

    @Override
    public void run() {
        try {
            HmsInstanceId.getInstance(parent.owner.activity).deleteToken(token, "HCM");
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
