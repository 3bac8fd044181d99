package com.evvalio.apps.processcenter.android;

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
        // Result code 0 is Activity.RESULT_CANCELED, so the caller gets no selected users.
        this.activity.setResult(0);
        this.activity.performBack();
    }
}
