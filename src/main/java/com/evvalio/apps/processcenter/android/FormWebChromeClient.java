/*
 * WebChromeClient tied to a FormTabActivity. Its progress callback adds nothing to the default
 * behaviour.
 */
package com.evvalio.apps.processcenter.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FormWebChromeClient extends WebChromeClient {
	final FormTabActivity activity;
  
  FormWebChromeClient(FormTabActivity activity) {
    this.activity = activity;
  }

  public void onProgressChanged(WebView view, int progress) {
    super.onProgressChanged(view, progress);
  }
}
