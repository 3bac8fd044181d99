package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

/**
 * Copies a non-empty sid into the user name; mdmEnabled is never used here.
 */
class CompleteTaskSidListener implements AslpSidUpdateListener {

    @Override
    public void onUpdate(String sid, String mdmEnabled) {
        if (!TextUtils.isEmpty(sid)) {
            AppConfig.getInstance().setUserName(sid);
        }
    }

}
