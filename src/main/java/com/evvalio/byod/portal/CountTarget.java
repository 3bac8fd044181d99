/*
 * Passes the count to the home activity's updateCount, showing a null count as 0; a failed request
 * leaves the badges unchanged.
 */
package com.evvalio.byod.portal;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;

/**
 * Receives the unread notification count asked for by updateMesCount and shows it on the badges.
 */
class CountTarget extends AwsClient.ResultCallback<Integer> {
    final ActivityCustomHome home;

    CountTarget(ActivityCustomHome home) {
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
