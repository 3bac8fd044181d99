/*
 * Forwards ASLP calls to the parent utility with every argument unchanged, wrapping only the
 * modelkit callback.
 */
package com.evvalio.byod.portal.modelkit.common.http.aslp;

/**
 * modelkit 的ASLP请求工具: 同门户 modellib 的 AslpUtil, 回调为 modelkit 类型。
 */
public class AslpUtil {

    /**
     * 异步调用 aslp://{appId}/{aslpName}; params 为 JSON 参数, authentication 为会话。
     */
    public static void requestAslp(String domain, String sourceAppId, String appId, String aslpName,
                                   String params, String authentication, AslpCallBack callBack) {
        // Errors reach the modelkit callback as rebuilt modelkit AslpErrors, as done in
        // AslpAsyncTask.wrap.
        com.evvalio.byod.portal.modellib.http.aslp.AslpUtil.requestAslp(domain, sourceAppId, appId, aslpName, params,
                authentication, AslpAsyncTask.wrap(callBack));
    }
}
