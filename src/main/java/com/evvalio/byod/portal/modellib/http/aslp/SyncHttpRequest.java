/*
 * Blocking request helper; through the imports, AslpAsyncTask and AslpResponse here are the tools
 * library's classes, not this package's.
 */
package com.evvalio.byod.portal.modellib.http.aslp;

import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpResponse;

/**
 * 同步请求(在调用线程上执行, 不能在主线程调用)。
 */
public class SyncHttpRequest {

    public static AslpResponse syncRequest(String url) {
        return AslpAsyncTask.post(url, null);
    }
}
