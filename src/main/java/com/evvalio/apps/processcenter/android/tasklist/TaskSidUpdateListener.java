/*
 * Lets ASLP calls made for the task list push a refreshed sid into AppConfig, whose user name
 * later requests send as their sid.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

 /**
  * Stores a non-empty updated value as AppConfig's user name. mdmEnabled is ignored.
  */
 class TaskSidUpdateListener implements AslpSidUpdateListener{
        final ResultCodes owner;

        TaskSidUpdateListener(ResultCodes owner) {
            this.owner = owner;
        }

        @Override
        public void onUpdate(String sid, String mdmEnabled) {
            if(!TextUtils.isEmpty(sid)){
                AppConfig.getInstance().setUserName(sid);
            }
        }

    }
