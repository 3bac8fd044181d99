/*
 * Saves a non-empty session id from the service layer as the user name in the shared AppConfig,
 * and FormTabActivity later sends that value as sid. An empty or null id leaves the stored value
 * unchanged.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

/**
 * Sid更新监听
 */
class SidUpdateListener implements AslpSidUpdateListener {

    final NewTaskActivity activity;

    SidUpdateListener(NewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String sid, String mdmEnabled) {
        if(!TextUtils.isEmpty(sid)) {
            AppConfig.getInstance().setUserName(sid);
        }
    }
}
