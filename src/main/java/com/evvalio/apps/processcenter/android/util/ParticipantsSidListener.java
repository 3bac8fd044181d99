package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

/**
 * Only a non-empty sid is stored, as the user name; mdmEnabled is ignored.
 */
class ParticipantsSidListener implements AslpSidUpdateListener {

    @Override
    public void onUpdate(String sid, String mdmEnabled) {
        if (!TextUtils.isEmpty(sid)) {
            AppConfig.getInstance().setUserName(sid);
        }
    }

}
