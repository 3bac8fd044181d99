/*
 * Handles the confirm button next to the user search box. It returns the adapter's selected users
 * under the "users" extra with RESULT_OK, and then leaves through performBack.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * desc   : 点击搜索框旁边确定按钮点击
 */
class UserSearchConfirmListener implements View.OnClickListener {
    final UserSearchActivity activity;

    UserSearchConfirmListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The returned list is whatever getSelected gives, including any users the screen was
        // opened with that are still selected.
        data.putParcelableArrayListExtra("users", this.activity.userAdapter.getSelected());
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.performBack();
    }
}
