/*
 * Stores a refreshed cookie token in the shared AppConfig singleton. A null or empty token is
 * ignored, so the previously stored token stays in use.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

/**
 * desc   : 当发生异常或者重新获取cookie时，替换成新的cookie
 */
class CookieUpdateListener implements AslpCookieUpdateListener {

    final FormOtherActivity activity;

    CookieUpdateListener(FormOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String cookieToken) {
        if (!TextUtils.isEmpty(cookieToken)) {
            AppConfig.getInstance().setToken(cookieToken);
        }
    }
}
