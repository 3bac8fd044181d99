package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

/**
 * desc   : 当发生异常或者重新获取sid时，重新设置user
 */
class UserSearchSidUpdateListener implements AslpSidUpdateListener {
    final UserSearchActivity activity;

    UserSearchSidUpdateListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String sid, String mdmEnabled) {
        // Only the sid is saved, as the user name; mdmEnabled is ignored, and an empty sid leaves the
        // stored one unchanged.
        if (!TextUtils.isEmpty(sid)) {
            AppConfig.getInstance().setUserName(sid);
        }
    }
}
