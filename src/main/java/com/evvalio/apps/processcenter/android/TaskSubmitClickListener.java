/*
 * Dialog button handler for FormTabActivity. Without a user task it calls getNext; with one, it
 * submits that task through SubmitToNext with a null second argument. Every button triggers this,
 * since which is not checked.
 */
package com.evvalio.apps.processcenter.android;

import android.content.DialogInterface;

import com.evvalio.apps.processcenter.android.model.UserTask;

class TaskSubmitClickListener implements DialogInterface.OnClickListener {
    final UserTask userTask;
    final FormTabActivity activity;

    TaskSubmitClickListener(FormTabActivity activity, UserTask userTask) {
        this.activity = activity;
        this.userTask = userTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (userTask == null) {
            activity.getNext();
        } else {
            activity.SubmitToNext(userTask, null);
        }
    }
}
