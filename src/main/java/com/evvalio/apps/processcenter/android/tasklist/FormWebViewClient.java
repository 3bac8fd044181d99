/*
 * WebView client for the form page that keeps all navigation inside the view and ties a loading
 * dialog, held by the owner fragment, to page loads. A dialog is shown at each page start and
 * dismissed when the page finishes, on a load error, or on a certificate error, which also cancels
 * that load. A page start whose URL contains the close marker sets a result on the host activity
 * and finishes it.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;

class FormWebViewClient extends WebViewClient {
    final FormDataFragment owner;

    FormWebViewClient(FormDataFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in this same view and returning true keeps links from leaving the
        // WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (owner.loadingDialog!=null&&owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each page start replaces any earlier dialog with a new one; the finish, error and
        // certificate callbacks dismiss it.
        if (owner.loadingDialog!=null&&owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
        owner.loadingDialog = LoadingDialog2.show(owner.getActivity(), "", true);
        super.onPageStarted(view, url, favicon);
        // the form page asks to be closed through this pseudo URL
        if (!url.equals("") && url.indexOf("objc://closeFormPage/") > -1) {

            // The requestCode constant is what the caller receives as the result code.
            owner.getActivity().setResult(ResultCodes.requestCode);
            owner.getActivity().finish();
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (owner.loadingDialog!=null&&owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Cancelling stops loading a page whose certificate failed, instead of proceeding with it.
        handler.cancel();
        if (owner.loadingDialog!=null&&owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
    }
}
