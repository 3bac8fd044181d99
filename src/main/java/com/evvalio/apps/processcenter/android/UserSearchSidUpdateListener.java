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
    public void onUpdate(String username, String sid) {
        // Only the user name is saved; sid is ignored, and an empty name leaves the stored one
        // unchanged.
        if (!TextUtils.isEmpty(username)) {
            AppConfig.getInstance().setUserName(username);
        }
    }
}
