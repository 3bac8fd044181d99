/*
 * Handles the cancel button next to the user search box. It returns RESULT_CANCELED and leaves the
 * screen through performBack.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;
import android.view.View;

/**
 * desc   : 点击搜索框旁边取消按钮点击
 */
class UserSearchCancelListener implements View.OnClickListener {
    final UserSearchActivity activity;

    UserSearchCancelListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The caller gets no selected users.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.performBack();
    }
}
