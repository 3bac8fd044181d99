/*
 * Listens for cookie updates and stores each non-empty cookie as the token in the AppConfig
 * singleton.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

class CookieUpdateHandler implements AslpCookieUpdateListener {
    final NewTaskActivity activity;

    CookieUpdateHandler(NewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String cookie) {
        // A null or empty cookie is ignored, so the stored token is kept.
        if (!TextUtils.isEmpty(cookie)) {
            AppConfig.getInstance().setToken(cookie);
        }
    }
}
