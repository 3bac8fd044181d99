/*
 * Registered by NextStepLoader.completeTask; it saves a non-empty cookie as the AppConfig token
 * and ignores null or empty ones.
 */
package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

class CompleteTaskCookieListener implements AslpCookieUpdateListener {

    @Override
    public void onUpdate(String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            AppConfig.getInstance().setToken(cookie);
        }
    }

}
