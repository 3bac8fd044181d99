/*
 * Tab change listener for FormTabActivity whose callback does nothing, so switching tabs triggers
 * no extra work.
 */
package com.evvalio.apps.processcenter.android;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
  final FormTabActivity activity;

  TabChangeListener(FormTabActivity activity) {
    this.activity = activity;
  }

  public void onTabChanged(String tabId) {
  }
}
