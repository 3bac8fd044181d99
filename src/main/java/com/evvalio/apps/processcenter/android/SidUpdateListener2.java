/*
 * Copies each non-empty sid received in onUpdate into AppConfig as the user name; a null or empty
 * sid keeps the previous value.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

class SidUpdateListener2 implements AslpSidUpdateListener {
    final CommentSubmitClickListener owner;

    SidUpdateListener2(CommentSubmitClickListener owner) {
        this.owner = owner;
    }

    public void onUpdate(String sid, String mdmEnabled) {
        if (!TextUtils.isEmpty(sid)) {
            AppConfig.getInstance().setUserName(sid);
        }
    }
}
