/*
 * Routes view clicks to the held SendActivity's back handling.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class SendBackClickListener implements View.OnClickListener {
  final SendActivity activity;

  SendBackClickListener(SendActivity activity) {
    this.activity = activity;
  }

  /**
   * The clicked view is ignored; every click calls performBack.
   */
  public void onClick(View v) {
    activity.performBack();
  }
}
