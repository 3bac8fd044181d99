/*
 * Lets modelkit code start the parent auto-login task with a modelkit AslpCallBack.
 * AslpAsyncTask.wrap translates it into the parent's callback type.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import android.content.Context;

import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpAsyncTask;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack;

/**
 * modelkit 入口: 会话过期时自动重新登录的请求, 即 modellib 的 AslpAutoLoginTask, 回调为 modelkit 类型。
 */
public class AslpAutoLoginTask extends com.evvalio.byod.portal.modellib.http.AslpAutoLoginTask {

    public AslpAutoLoginTask(AslpCallBack callBack, Context context) {
        // The callback is wrapped inline because Java allows nothing to run before super.
        super(AslpAsyncTask.wrap(callBack), context);
    }
}
