/*
 * Reacts to a lost connection. If the application reports a current activity, the home screen
 * shows its reconnect dialog; otherwise a flag is saved, and SplashRouteRunnable then sends the
 * next launch to login.
 */
package com.evvalio.byod.portal;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.util.PreferenceHelper;

class ReconnectRunnable implements Runnable {
    final ActivityHome.ConnectStatusHandler holder;

    ReconnectRunnable(ActivityHome.ConnectStatusHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            holder.home.showReconnectDialog(holder.home);
        } else {
            PreferenceHelper.setOtherClintLogin(MyApplication.getInstance(), true);
        }
    }
}
