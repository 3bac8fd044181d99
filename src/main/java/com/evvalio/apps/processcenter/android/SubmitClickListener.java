/*
 * Dialog button listener that passes a user task and the comment text to
 * FormTabActivity.SubmitToNext.
 */
package com.evvalio.apps.processcenter.android;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evvalio.apps.processcenter.android.model.UserTask;

class SubmitClickListener implements DialogInterface.OnClickListener {

    private final FormTabActivity activity;
    private final UserTask task;
    private final EditText text;
    SubmitClickListener(FormTabActivity activity, UserTask task, EditText text) {
        this.activity = activity;
        this.task = task;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read when the button is clicked, so it holds what the user typed by then;
        // which button was pressed is not checked.
        activity.SubmitToNext(task, text.getText().toString());
    }
}
