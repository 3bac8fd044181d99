/*
 * Runnable that, when run, makes the right button of the host FormActivity's title bar visible.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class ShowRightButtonTask implements Runnable {
  final FormActivity.TrackInterface host;

  ShowRightButtonTask(FormActivity.TrackInterface host) {
    this.host = host;
  }

  public void run() {
    host.activity.titleBar.getRightButton().setVisibility(View.VISIBLE);
  }
}
