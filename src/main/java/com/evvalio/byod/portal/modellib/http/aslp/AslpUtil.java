/*
 * Builds the portal's ASLP call URL and runs it on the shared thread pool, so several calls can
 * run in parallel instead of one after another.
 */
package com.evvalio.byod.portal.modellib.http.aslp;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * 门户ASLP请求工具
 */
public class AslpUtil {

    /**
     * 异步调用 aslp://{appId}/{aslpName}; params 为 JSON 参数, authentication 为会话。
     */
    public static void requestAslp(String domain, String sourceAppId, String appId, String aslpName,
                                   String params, String authentication, AslpCallBack callBack) {
        // Only params is URL-encoded; domain, ids, name and authentication are inserted as given.
        String url = domain + "/r/jd?cmd=API_CALL_ASLP&sourceAppId=" + sourceAppId + "&aslp=aslp://" + appId + "/" + aslpName
                + "&params=" + Uri.encode(params) + "&authentication=" + authentication;
        new AslpAsyncTask(callBack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
}
