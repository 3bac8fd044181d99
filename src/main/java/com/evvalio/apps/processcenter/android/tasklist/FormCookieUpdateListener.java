/*
 * Stores a non-empty cookie passed back by an ASLP call as AppConfig's token; a null or empty
 * cookie leaves the stored token unchanged.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

class FormCookieUpdateListener implements AslpCookieUpdateListener{
	final ApprovalRecordFragment owner;

    FormCookieUpdateListener(ApprovalRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(String cookie) {
        if(!TextUtils.isEmpty(cookie)){
            AppConfig.getInstance().setToken(cookie);
        }
    }

}
