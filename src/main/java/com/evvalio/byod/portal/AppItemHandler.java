/*
 * Receives messages on this handler's thread and, for message code 1, registers the carried
 * AppItem with the shared LocalAppManager; any other code is ignored.
 */
package com.evvalio.byod.portal;

import android.os.Handler;
import android.os.Message;

import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.model.AppItem;

class AppItemHandler extends Handler {
    final ActivityLogin login;

    AppItemHandler(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            LocalAppManager.getInstance().addAppItem((AppItem) msg.obj);
        }
    }
}
