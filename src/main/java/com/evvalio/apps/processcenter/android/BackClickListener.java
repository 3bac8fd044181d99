/*
 * Routes a click on the view it is attached to into SelectNextActivity.performBack.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final SelectNextActivity activity;

  BackClickListener(SelectNextActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.performBack();
  }
}
