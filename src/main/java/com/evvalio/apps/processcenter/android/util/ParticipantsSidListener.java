package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

/**
 * Only a non-empty userId is stored, as the user name; pwd is ignored.
 */
class ParticipantsSidListener implements AslpSidUpdateListener {

    @Override
    public void onUpdate(String userId, String pwd) {
        if (!TextUtils.isEmpty(userId)) {
            AppConfig.getInstance().setUserName(userId);
        }
    }

}
