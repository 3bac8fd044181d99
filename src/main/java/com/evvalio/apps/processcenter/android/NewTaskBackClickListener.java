/*
 * Finishes NewTaskActivity without setting a result, so a caller waiting for one receives
 * RESULT_CANCELED.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

/**
 * The back button of the new-process screen: closes it.
 */
class NewTaskBackClickListener implements View.OnClickListener {
    final NewTaskActivity activity;

    NewTaskBackClickListener(NewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
