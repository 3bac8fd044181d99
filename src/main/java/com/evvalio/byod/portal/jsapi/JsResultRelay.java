/*
 * Relays WebviewInterfaceCallback results to a dsbridge CompletionHandler; every message is handed
 * as-is to complete, which returns it to the JavaScript caller.
 */
package com.evvalio.byod.portal.jsapi;

import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;

import org.apache.cordova.dsbridge.CompletionHandler;

class JsResultRelay implements WebviewInterfaceCallback {
    final WebFragment2.JsBridge host;
    final CompletionHandler handler;

    JsResultRelay(WebFragment2.JsBridge _host, CompletionHandler _handler){
        this.host = _host;
        this.handler = _handler;
    }

    @Override public void onResult(String message) {
        this.handler.complete(message);
    }
}
