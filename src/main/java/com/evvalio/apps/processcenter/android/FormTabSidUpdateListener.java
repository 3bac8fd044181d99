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
    public void onUpdate(String sid, String mdmEnabled) {
        // Only the sid is stored, as the user name; the mdmEnabled argument is ignored, and an empty
        // sid keeps the previous one.
        if (!TextUtils.isEmpty(sid)) {
            AppConfig.getInstance().setUserName(sid);
        }
    }
}
