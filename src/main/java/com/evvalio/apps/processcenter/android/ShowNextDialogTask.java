/*
 * Runnable that passes its next-task list to FormTabActivity.showNextDialog when run, so the call
 * can be queued on a thread such as the UI thread.
 */
package com.evvalio.apps.processcenter.android;

import java.util.ArrayList;

class ShowNextDialogTask implements Runnable {
  final FormTabActivity activity;

  final ArrayList nextTasks;

  ShowNextDialogTask(FormTabActivity activity, ArrayList nextTasks) {
    this.activity = activity;
    this.nextTasks = nextTasks;
  }

  public void run() {
    activity.showNextDialog(nextTasks);
  }
}
