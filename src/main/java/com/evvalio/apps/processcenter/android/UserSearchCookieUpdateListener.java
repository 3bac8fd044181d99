/*
 * Stores a refreshed cookie token in the AppConfig singleton for the user search screen. A null or
 * empty token is ignored, so the stored token is kept.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

/**
 * desc   : 当发生异常或者重新获取cookie时，替换成新的cookie
 */
class UserSearchCookieUpdateListener implements AslpCookieUpdateListener {
    final UserSearchActivity activity;

    UserSearchCookieUpdateListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String cookieToken) {
        if (!TextUtils.isEmpty(cookieToken)) {
            AppConfig.getInstance().setToken(cookieToken);
        }
    }
}
