/*
 * Stores each non-empty cookie passed to onUpdate as the token in the shared AppConfig; a null or
 * empty cookie leaves the current token unchanged.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

class CookieUpdateListener2 implements AslpCookieUpdateListener {
    final CommentSubmitClickListener owner;

    CookieUpdateListener2(CommentSubmitClickListener owner) {
        this.owner = owner;
    }

    public void onUpdate(String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            AppConfig.getInstance().setToken(cookie);
        }
    }
}
