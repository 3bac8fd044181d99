/*
 * Passes ASLP session id updates into the AppConfig singleton through setUserName, so anything
 * that later reads getUserName receives the new id.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

/**
 * Stores a non-empty session id from the ASLP layer. mdmEnabled is ignored.
 */
class FormTabSidListener implements AslpSidUpdateListener {

    private final FormTabActivity activity;
    FormTabSidListener(FormTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String sid, String mdmEnabled) {
        // A null or empty id is skipped, so the previous value stays.
        if(!TextUtils.isEmpty(sid)) {
            AppConfig.getInstance().setUserName(sid);
        }
    }
}
