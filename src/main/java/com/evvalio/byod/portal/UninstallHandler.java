/*
 * Message handler that, for code 1, runs the login activity's uninstallAPK on the UI thread
 * through UninstallRunnable; any other code is ignored.
 */
package com.evvalio.byod.portal;

import android.os.Handler;
import android.os.Message;

class UninstallHandler extends Handler {
    final ActivityLogin login;

    UninstallHandler(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            login.runOnUiThread(new UninstallRunnable(this));
        }
    }
}
