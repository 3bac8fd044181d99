/*
 * Receiver of an AslpAsyncTask outcome: onStart first, then one of the other three methods.
 */
package com.evvalio.byod.portal.modellib.http.aslp;

/**
 * 门户ASLP请求回调
 */
public interface AslpCallBack {

    void onStart();

    /** result=ok 时的原始返回 */
    void onSuccess(String result);

    /** 业务失败: errorCode 与 msg */
    void onFailer(int errorCode, String msg);

    /** 网络或服务器异常 */
    void onError(AslpError error);
}
