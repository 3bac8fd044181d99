/*
 * Success listener that also receives failures and errors; the callbacks check for it with
 * instanceof before forwarding them.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;

/**
 * 请求结果监听, 也收到失败和异常。
 */
public interface HttpWithErrorCallBack extends HttpCallBack {
    void onError(AslpError error);

    void onFailer(int errorCode, String errorMsg);
}
