/*
 * Stores a non-empty cookie from the ASLP layer as the AppConfig token; a null or empty cookie
 * leaves the token unchanged.
 */
package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

class ActivityCookieListener implements AslpCookieUpdateListener {

    @Override
    public void onUpdate(String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            AppConfig.getInstance().setToken(cookie);
        }
    }

}
