package com.evvalio.byod.portal;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;

/**
 * Receives the unread notification count asked for by updateMesCount and shows it on the badges.
 */
class NotifyUnreadCountCallback extends AwsClient.ResultCallback<Integer> {
    final ActivityHome home;

    NotifyUnreadCountCallback(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onSuccess(Integer count) {
        home.updateCount(count == null ? 0 : count);
    }

    @Override
    public void onError(AslpError e) {
    }
}
