/*
 * Forwards any click on the view it is attached to to the user task activity's performBack method.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final UserTaskActivity activity;

    BackClickListener2(UserTaskActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.performBack();
    }
}
