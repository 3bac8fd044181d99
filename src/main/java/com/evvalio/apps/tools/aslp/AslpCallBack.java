package com.evvalio.apps.tools.aslp;

/**
 * 异步ASLP请求回调
 */
public interface AslpCallBack {

    /** 请求开始 */
    void onStart();

    /** 请求成功, result 为服务器返回的原始JSON */
    void onSuccess(String result);

    /** 业务失败: 服务器返回 result!=ok 时的 errorCode 与 msg */
    void onFailer(int errorCode, String msg);

    /** 网络或服务器异常 */
    void onError(AslpError error);

    /** 请求被取消 */
    void onCancelled();

    /** 进度(0-100) */
    void onUpdateLoadProgressChanged(int progress);
}
