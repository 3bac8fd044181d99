/*
 * Same bridge as the auto-login task, for the parent re-login task: the modelkit callback reaches
 * the parent only through AslpAsyncTask.wrap.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import android.content.Context;

import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpAsyncTask;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack;

/**
 * modelkit 入口: modellib 的 AslpReLoginTask, 回调为 modelkit 类型。
 */
public class AslpReLoginTask extends com.evvalio.byod.portal.modellib.http.AslpReLoginTask {

    public AslpReLoginTask(AslpCallBack callBack, Context context) {
        super(AslpAsyncTask.wrap(callBack), context);
    }
}
