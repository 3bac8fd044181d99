package com.evvalio.byod.portal;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;

/**
 * Result of the IM connect started by ActivityCustomHome.connect: once connected, the unread count
 * is read for the message tab badge.
 */
class MesCountConnectCallback extends AwsClient.ConnectCallback {
    final ActivityCustomHome home;

    MesCountConnectCallback(ActivityCustomHome home) {
        this.home = home;
    }

    @Override
    public void onSuccess(Boolean connected) {
        if (home.isFinishing()) {
            return;
        }
        home.getMesCount();
    }

    @Override
    public void onError(AslpError e) {
    }
}
