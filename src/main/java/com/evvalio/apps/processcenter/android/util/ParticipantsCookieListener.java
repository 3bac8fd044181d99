/*
 * Registered by NextStepLoader.fetchNextParticipants; a non-empty cookie becomes the AppConfig
 * token, and null or empty ones are ignored.
 */
package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

class ParticipantsCookieListener implements AslpCookieUpdateListener {

    @Override
    public void onUpdate(String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            AppConfig.getInstance().setToken(cookie);
        }
    }

}
