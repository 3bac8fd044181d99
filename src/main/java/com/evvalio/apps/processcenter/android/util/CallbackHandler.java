/*
 * Delivers AssetCopier results on the looper it is built with: what 1 calls onSuccess, and what 0
 * calls onFailed with the message object as text. Messages that arrive while no callback is set
 * are dropped.
 */
package com.evvalio.apps.processcenter.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackHandler extends Handler {
    final AssetCopier owner;

    CallbackHandler(AssetCopier assetCopier, Looper looper) {
        super(looper);
        owner = assetCopier;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (owner.callback != null) {
            if (msg.what == 1) {
                owner.callback.onSuccess();
            }
            if (msg.what == 0) {
                // obj must be non-null here because toString is called on it.
                owner.callback.onFailed(msg.obj.toString());
            }
        }
    }
}
