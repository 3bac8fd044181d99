package com.evvalio.apps.processcenter.android;

import android.view.View;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.model.ContactBean;
import com.evvalio.apps.processcenter.android.util.NextStepLoader;

import java.util.ArrayList;

class SendUsersClickListener implements View.OnClickListener {
  final SendActivity activity;

  SendUsersClickListener(SendActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    ArrayList<ContactBean> list = activity.userAdapter.getSelected();
    // An empty selection shows p_next_do and sends nothing.
    if (list.size() == 0) {
      Toast.makeText(activity, StringIds.p_next_do, Toast.LENGTH_SHORT).show();
      return;
    }
    StringBuilder next = new StringBuilder();

    // Every id except the last gets a trailing space, so u1, u2, u3 become "u1 u2 u3". The earlier
    // empty check keeps list.size() - 1 from being -1.
    for (int i = 0; i < list.size() - 1; i++) {
      next.append(list.get(i).getUserId()).append(" ");
    }
    next.append(list.get(list.size() - 1).getUserId());
    NextStepLoader.completeTask(activity, activity.todoTask,
      next.toString(), activity.nextActivity);
  }
}
