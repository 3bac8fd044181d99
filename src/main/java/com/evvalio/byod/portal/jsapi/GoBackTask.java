/*
 * Steps the fragment's WebView back one page if it has history, then reports {"result":"ok"} to
 * the fragment's result callback every time, even when there was no page to go back to.
 */
package com.evvalio.byod.portal.jsapi;

import com.alibaba.fastjson.JSONObject;

class GoBackTask implements Runnable {
    final WebFragment2.JsBridge host;

    GoBackTask(WebFragment2.JsBridge _host){
        this.host = _host;
    }

    @Override public void run() {
        if (this.host.fragment.webView.canGoBack()) {
            this.host.fragment.webView.goBack();
        }
        JSONObject returnInfo = new JSONObject();
        returnInfo.put("result", "ok");
        this.host.fragment.resultCallback.onResult(returnInfo.toJSONString());
    }
}
