/*
 * After any successful connect, whatever the connected flag says, it asks for the message count
 * unless the activity is finishing. Connect errors are ignored and the badge stays as it was.
 */
package com.evvalio.byod.portal;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;

/**
 * Result of the IM connect started by ActivityHome.connect: once connected, the unread count is
 * read so the tab badge shows it.
 */
class AwsConnectCallback extends AwsClient.ConnectCallback {
    final ActivityHome home;

    AwsConnectCallback(ActivityHome home) {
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
