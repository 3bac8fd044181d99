package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

/**
 * Copies a non-empty userId into the user name; pwd is never used here.
 */
class CompleteTaskSidListener implements AslpSidUpdateListener {

    @Override
    public void onUpdate(String userId, String pwd) {
        if (!TextUtils.isEmpty(userId)) {
            AppConfig.getInstance().setUserName(userId);
        }
    }

}
