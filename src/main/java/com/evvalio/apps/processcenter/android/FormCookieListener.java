/*
 * Stores each non-empty cookie value reported by ASLP as the AppConfig token; a null or empty
 * value is ignored, so the previous token stays.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

class FormCookieListener implements AslpCookieUpdateListener {
    final FormActivity activity;

    FormCookieListener(FormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String value) {
        if (!TextUtils.isEmpty(value)) {
            AppConfig.getInstance().setToken(value);
        }
    }
}
