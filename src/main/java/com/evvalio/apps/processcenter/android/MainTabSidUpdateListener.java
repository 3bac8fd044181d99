/*
 * Stores each non-empty sid passed to onUpdate as the user name in the shared AppConfig; a null or
 * empty sid leaves the stored value unchanged.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

class MainTabSidUpdateListener implements AslpSidUpdateListener {
    final MainTabActivity activity;

    MainTabSidUpdateListener(MainTabActivity activity) {
        this.activity = activity;
    }

    public void onUpdate(String sid, String mdmEnabled) {
        if (!TextUtils.isEmpty(sid)) {
            AppConfig.getInstance().setUserName(sid);
        }
    }
}
