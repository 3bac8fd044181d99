/*
 * Completes the JavaScript call without a value: the onResult string is ignored and
 * handler.complete() is called with no arguments, so the page only learns that the native call
 * finished.
 */
package com.evvalio.byod.portal.jsapi;

import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;

import org.apache.cordova.dsbridge.CompletionHandler;

class JsVoidResultCallback implements WebviewInterfaceCallback {
    final WebFragment2.JsBridge outer;
    final CompletionHandler handler ;

    JsVoidResultCallback( WebFragment2.JsBridge outer, CompletionHandler handler){
        this.outer=outer;
        this.handler=handler;
    }
    @Override
    public void onResult(String jsonObject) {
        handler.complete();
    }
}
