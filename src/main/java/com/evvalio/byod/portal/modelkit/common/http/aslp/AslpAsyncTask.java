/*
 * Adapts the modelkit callback and error types to the parent task: wrap returns a parent callback
 * that forwards each event one to one.
 */
package com.evvalio.byod.portal.modelkit.common.http.aslp;

/**
 * modelkit 的ASLP异步请求: 传输与结果判断同门户 modellib 的 AslpAsyncTask,
 * 只把回调换成 modelkit 的 AslpCallBack / AslpError。
 */
public class AslpAsyncTask extends com.evvalio.byod.portal.modellib.http.aslp.AslpAsyncTask {

    public AslpAsyncTask(AslpCallBack callBack) {
        super(wrap(callBack));
    }

    /** 把 modelkit 回调包装成 modellib 回调, 错误保留原因(getCause)和信息 */
    public static com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack wrap(final AslpCallBack callBack) {
        return new com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack() {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailer(int errorCode, String msg) {
                callBack.onFailer(errorCode, msg);
            }

            @Override
            public void onError(com.evvalio.byod.portal.modellib.http.aslp.AslpError error) {
                // When a cause exists, the error is rebuilt with AslpError(cause), which gives
                // code -1 and the cause's message, so the original code is lost. Callers check
                // getCause to pick the network-failure text.
                if (error.getCause() != null) {
                    callBack.onError(new AslpError(error.getCause()));
                } else {
                    // Without a cause, code and message are copied as they are, e.g. (500, "error
                    // 500").
                    callBack.onError(new AslpError(error.getErrorCode(), error.getErrorMsg()));
                }
            }
        };
    }
}
