/*
 * Runs the script held in closeWebviewCallBack inside the activity's web view by loading it as a
 * javascript: URL.
 */
package com.evvalio.apps.processcenter.android;

class CloseWebviewRunnable implements Runnable {
    final FormOtherActivity activity;

    CloseWebviewRunnable(FormOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mWebView.loadUrl("javascript:" + activity.closeWebviewCallBack);
    }
}
