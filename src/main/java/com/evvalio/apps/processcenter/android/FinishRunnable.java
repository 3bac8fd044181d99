/*
 * Runs the form page's stored closeWebviewCallBack text as a javascript: URL in the form web view.
 */
package com.evvalio.apps.processcenter.android;

class FinishRunnable implements Runnable {
    final FormActivity activity;

    FinishRunnable(FormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs the page's closeWebview listener (a script expression) as the form closes.
        activity.mWebView.loadUrl("javascript:" + activity.closeWebviewCallBack);
    }
}
