package com.evvalio.apps.processcenter.android;

import android.view.View;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.model.ContactBean;
import com.evvalio.apps.processcenter.android.util.NextStepLoader;

import java.util.ArrayList;

class PassSubmitClickListener implements View.OnClickListener {
    final PassActivity activity;

    PassSubmitClickListener(PassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ContactBean> selected = activity.userAdapter.getSelected();
        // With nothing selected, only a toast is shown and no task is sent.
        if (selected.size() == 0) {
            Toast.makeText(activity, StringIds.p_pass_readonly, Toast.LENGTH_SHORT).show();
        } else {
            StringBuilder builder = new StringBuilder();
            // User ids are joined with single spaces and no trailing space. The ids a, b, c give
            // "a b c", because the last id is appended after the loop.
            for (int i = 0; i < selected.size() - 1; i++) {
                builder.append(selected.get(i).getUserId()).append(" ");
            }
            builder.append(selected.get(selected.size() - 1).getUserId());
            NextStepLoader.sendCcTask(activity, activity.todoTask, builder.toString());
        }
    }
}
