/*
 * Chrome client for the form WebView; progress changes only get the default handling, with nothing
 * else done here.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FormChromeClient extends WebChromeClient {
    final FormDataFragment owner;

    FormChromeClient(FormDataFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
