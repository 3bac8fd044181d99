package com.evvalio.byod.portal;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;

/**
 * Receives the total unread count (messages and IM) asked for by getMesCount and shows it on the badges.
 */
class TotalUnreadCountCallback extends AwsClient.ResultCallback<Integer> {
    final ActivityHome home;

    TotalUnreadCountCallback(ActivityHome home) {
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
