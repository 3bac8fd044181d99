/*
 * Retry action for the error layout: hides the error view and the web view, then loads
 * activity.url again through the activity's loadUrl.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class ErrorLayClickListener implements View.OnClickListener {

    final FormOtherActivity activity;

    ErrorLayClickListener(FormOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showErrorlay(false);
        activity.mWebView.setVisibility(View.GONE);

        activity. loadUrl(activity.url);
    }
}
