/*
 * Keeps AppConfig's token in step with ASLP cookie updates: any non-empty value replaces the
 * token, while a null or empty value leaves it unchanged.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

class MainCookieListener implements AslpCookieUpdateListener {
    final MainTabActivity activity;

    MainCookieListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String value) {
        if (!TextUtils.isEmpty(value)) {
            AppConfig.getInstance().setToken(value);
        }
    }
}
