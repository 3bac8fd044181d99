package com.evvalio.apps.processcenter.android;

import android.view.View;
import android.widget.RadioButton;

import com.evvalio.apps.processcenter.android.model.TaskActivity;
import com.evvalio.apps.processcenter.android.util.NextStepLoader;

class SelectNextConfirmListener implements View.OnClickListener {
  final SelectNextActivity activity;

  SelectNextConfirmListener(SelectNextActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    TaskActivity selectActivity = (TaskActivity) ((RadioButton) activity
      .findViewById(activity.radioGroup.getCheckedRadioButtonId())).getTag();
    NextStepLoader.fetchNextParticipants(activity, activity.todoTask,
      selectActivity, activity.hasUserTask);
  }
}
