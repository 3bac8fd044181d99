package com.evvalio.apps.processcenter.android;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvalio.apps.processcenter.android.model.OperateModel;

class InterceptWebViewClient extends WebViewClient {
  final OperateModel model;

  final int menuIndex;

  final FormTabActivity activity;

  InterceptWebViewClient(FormTabActivity activity, OperateModel model, int menuIndex) {
    this.activity = activity;
    this.model = model;
    this.menuIndex = menuIndex;
  }

  public void onLoadResource(WebView view, String url) {
    super.onLoadResource(view, url);
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Returning false makes the WebView load every URL itself rather than hand it to another app.
    return false;
  }

  public void onPageStarted(WebView view, String url, Bitmap bitmap) {
    super.onPageStarted(view, url, bitmap);
    if (!url.equals("")) {
      System.out.println("拦截的url" + url);
      if (url.indexOf("objc://") > -1) {
        System.out.println("执行了");
        // 拦截
        view.stopLoading();
        activity.continueMenuItemOnclick(model, menuIndex);
      } else {
        super.onLoadResource(view, url);
      }
    }
  }

  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    handler.cancel();
  }
}
