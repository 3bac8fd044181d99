/*
 * Fire-and-forget request helpers for the home screen, built on the apps.tools callback type
 * rather than the modelkit one.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import android.content.Context;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.byod.portal.modellib.http.RequestHelper;

/**
 * 首页共用的请求
 */
public class RequestCommon {

    /** 把联系人记入服务器的最近联系人(com.evvalio.apps.entaddress/settingHistoryRecords), 不提示结果 */
    public static void historyRecord(Context context, String uniqueId) {
        // Every event, including success, failure and cancellation, is ignored. Callers get no
        // signal and the user sees no UI whatever the outcome.
        RequestHelper.settingHistoryRecords(context, uniqueId, new AslpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailer(int errorCode, String msg) {
            }

            @Override
            public void onError(AslpError error) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onUpdateLoadProgressChanged(int progress) {
            }
        });
    }
}
