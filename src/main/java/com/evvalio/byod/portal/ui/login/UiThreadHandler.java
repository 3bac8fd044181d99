/*
 * On a message whose what is 1, hands an EmptyUiTask to the UI thread of LoginAwsActivity, and
 * ignores all other codes.
 */
package com.evvalio.byod.portal.ui.login;

import android.os.Handler;
import android.os.Message;

class UiThreadHandler extends Handler {
    final LoginAwsActivity activity;
    UiThreadHandler(LoginAwsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1){
            activity.runOnUiThread(new EmptyUiTask(this));
        }
    }
}
