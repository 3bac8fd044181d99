/*
 * Shows the loading preloader for a bridge call by passing the call's data and completion handler
 * to JSApiUtils.showPreloader, together with the fragment's UI handler and loading dialog.
 */
package com.evvalio.byod.portal.jsapi;

import com.evvalio.byod.portal.modelkit.common.util.JSApiUtils;
import com.evvalio.byod.portal.modelkit.widget.CenterLoadingDialog;

import org.apache.cordova.dsbridge.CompletionHandler;

class PreloaderTask implements Runnable {
    final WebFragment2.JsBridge host;
    final Object data;
    final CompletionHandler handler;

    PreloaderTask(WebFragment2.JsBridge _host, Object _data, CompletionHandler _handler){
        this.host = _host;
        this.data = _data;
        this.handler = _handler;
    }

    @Override public void run() {
        WebFragment2 fragment = this.host.fragment;
        // The dialog is created on first use and stored on the fragment, so later preloader calls
        // reuse the same instance.
        if (fragment.loadingDialogHolder == null) {
            fragment.loadingDialogHolder = CenterLoadingDialog.create(fragment.getActivity());
        }
        JSApiUtils.showPreloader(this.host.fragment.getActivity(), this.host.fragment.uiHandler, this.data, this.handler, this.host.fragment.loadingDialogHolder);
    }
}
