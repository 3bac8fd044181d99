/*
 * Reaches the home activity through the ConnectStatusCallback it was given. When an activity is
 * current, it shows the reconnect dialog on that home activity, which serves as both target and
 * context.
 */
package com.evvalio.byod.portal;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.util.PreferenceHelper;

/**
 * Runs when another client logs in with the same account (ActivityCustomHome).
 */
class KickedOfflineRunnable implements Runnable {
    final ActivityCustomHome.ConnectStatusCallback holder;

    KickedOfflineRunnable(ActivityCustomHome.ConnectStatusCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // With no activity in front, a flag is stored instead, and the next launch routes to
        // login.
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            holder.home.showReconnectDialog(holder.home);
        } else {
            PreferenceHelper.setOtherClintLogin(MyApplication.getInstance(), true);
        }
    }
}
