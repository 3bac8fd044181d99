/*
 * Close-button handler for AttachActivity that destroys the activity's WebView, if it has one,
 * before finishing the activity.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final AttachActivity activity;

  CloseClickListener(AttachActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    // The null check covers the case where no WebView was ever assigned.
    if (activity.mWebView != null)
      activity.mWebView.destroy();
    activity.finish();
  }
}
