/*
 * Runnable that calls a named JavaScript function in FormActivity's WebView, passing a JSON object
 * as one single-quoted string.
 */
package com.evvalio.apps.processcenter.android;

import com.alibaba.fastjson.JSONObject;

class JsCallTask implements Runnable {
  final JSONObject json;

  final FormActivity.WebAppInterface bridge;

  final String functionName;

  JsCallTask(FormActivity.WebAppInterface bridge, String functionName, JSONObject json) {
    this.bridge = bridge;
    this.functionName = functionName;
    this.json = json;
  }

  public void run() {
    // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
    // doubled again. For example, it's becomes it\'s inside the literal.
    String arg = json.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
    bridge.activity.mWebView.loadUrl("javascript:" + functionName + "('" + arg + "')");
  }
}
