/*
 * On a click while the to-do task list fragment is current, turns off that fragment's loading
 * state and calls the activity's changeBtn; clicks on other fragments are ignored.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

import com.evvalio.apps.processcenter.android.tasklist.TodoTaskListFragment;

class MainTabCancelClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    MainTabCancelClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.curFragment instanceof TodoTaskListFragment) {
            ((TodoTaskListFragment) activity.curFragment).setLoading(false);
            activity.changeBtn();
        }
    }
}
