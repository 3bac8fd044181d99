/*
 * Returns a JavaScript bridge argument unchanged: syn returns it directly, and asyn passes it to
 * the completion handler.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.webkit.JavascriptInterface;

import org.apache.cordova.dsbridge.CompletionHandler;
import org.json.JSONException;

public class JsEchoApi {

  @JavascriptInterface //must add
  public Object syn(Object msg) throws JSONException {
    return msg;
  }

  @JavascriptInterface
  public void asyn(Object msg, CompletionHandler handler) {
    handler.complete(msg);
  }
}
