/*
 * Calls a named JavaScript function in the activity's WebView through a javascript: URL, passing
 * the JSON object as its one string argument; for {"a":"it's"} the call text is
 * fn('{"a":"it\'s"}').
 */
package com.evvalio.apps.processcenter.android;

import com.alibaba.fastjson.JSONObject;

class JsCallbackRunnable2 implements Runnable {
    final FormOtherActivity.WebJsBridge host;
    final String functionName;
    final JSONObject data;

    JsCallbackRunnable2(FormOtherActivity.WebJsBridge bridge, String functionName, JSONObject data) {
        this.host = bridge;
        this.functionName = functionName;
        this.data = data;
    }

    @Override
    public void run() {
        // the JSON text is escaped so it stays one single-quoted JavaScript string
        host.activity.mWebView.loadUrl("javascript:" + this.functionName + "('" + this.data.toJSONString().replace("\\", "\\\\").replace("'", "\\'") + "')");
    }
}
