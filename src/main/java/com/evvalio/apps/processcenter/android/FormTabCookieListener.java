/*
 * Receives cookie updates from the ASLP layer and saves any non-empty cookie as the token in the
 * shared AppConfig singleton; a null or empty cookie leaves the stored token unchanged.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

class FormTabCookieListener implements AslpCookieUpdateListener {

    private final FormTabActivity activity;
    FormTabCookieListener(FormTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String cookie) {
        if(!TextUtils.isEmpty(cookie)) {
            AppConfig.getInstance().setToken(cookie);
        }
    }
}
