/*
 * Adds the AppItem carried in a message to the LocalAppManager singleton when the message's what
 * is 1, and ignores every other message.
 */
package com.evvalio.byod.portal.ui.login;

import android.os.Handler;
import android.os.Message;

import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.model.AppItem;

class AppItemAddHandler extends Handler {
    final LoginAwsActivity activity;

    AppItemAddHandler(LoginAwsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1)
            LocalAppManager.getInstance().addAppItem((AppItem) msg.obj);
    }
}
