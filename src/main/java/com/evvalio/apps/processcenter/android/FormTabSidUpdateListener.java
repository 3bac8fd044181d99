package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

/**
 * desc   : 当发生异常或者重新获取sid时，重新设置user
 */
class FormTabSidUpdateListener implements AslpSidUpdateListener {

    final FormTabActivity activity;

    FormTabSidUpdateListener(FormTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String userName, String sid) {
        // Only the user name is stored; the sid argument is ignored, and an empty name keeps the
        // previous one.
        if (!TextUtils.isEmpty(userName)) {
            AppConfig.getInstance().setUserName(userName);
        }
    }
}
