/*
 * Bridges a WebviewInterfaceCallback onto a dsbridge CompletionHandler, passing each message
 * unchanged to complete so the waiting JavaScript call gets its answer.
 */
package com.evvalio.byod.portal.jsapi;

import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;

import org.apache.cordova.dsbridge.CompletionHandler;

class JsResultForwarder implements WebviewInterfaceCallback {
    final WebFragment2.JsBridge host;
    final CompletionHandler callback;

    JsResultForwarder(WebFragment2.JsBridge _host, CompletionHandler _callback){
        this.host = _host;
        this.callback =_callback;
    }

    @Override public void onResult(String message) {
        this.callback.complete(message);
    }
}
