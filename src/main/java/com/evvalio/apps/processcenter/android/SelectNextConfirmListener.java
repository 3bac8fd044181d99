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
    int checkedId = activity.radioGroup.getCheckedRadioButtonId();
    // With no button checked, the click is ignored.
    if (checkedId == View.NO_ID) {
      return;
    }
    TaskActivity selectActivity = (TaskActivity) ((RadioButton) activity
      .findViewById(checkedId)).getTag();
    NextStepLoader.fetchNextParticipants(activity, activity.todoTask,
      selectActivity, activity.hasUserTask);
  }
}
