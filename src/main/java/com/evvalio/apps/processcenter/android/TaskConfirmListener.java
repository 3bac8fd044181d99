/*
 * Positive-button handler for the FormTabActivity dialog that lists next steps as radio buttons.
 * It reads the TaskActivity tag of the checked button and requests that step's participants from
 * NextStepLoader.
 */
package com.evvalio.apps.processcenter.android;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvalio.apps.processcenter.android.model.TaskActivity;
import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.apps.processcenter.android.util.NextStepLoader;

class TaskConfirmListener implements DialogInterface.OnClickListener {
  final RadioGroup radioGroup;

  final FormTabActivity activity;

  final View view;

  TaskConfirmListener(FormTabActivity activity, View view, RadioGroup radioGroup) {
    this.activity = activity;
    this.view = view;
    this.radioGroup = radioGroup;
  }

  public void onClick(DialogInterface dialog, int which) {
    int checkedId = radioGroup.getCheckedRadioButtonId();
    // With no button checked, the dialog action does nothing.
    if (checkedId == View.NO_ID) {
      return;
    }
    // The checked id is looked up within the view passed to the constructor, not within the
    // activity's own layout.
    TaskActivity taskActivity = (TaskActivity) ((RadioButton) view.findViewById(checkedId))
      .getTag();
    NextStepLoader.fetchNextParticipants(activity, (TodoTask) activity.task,
      taskActivity, true);
  }
}
