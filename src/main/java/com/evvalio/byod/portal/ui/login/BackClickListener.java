/*
 * Handles the back button of AwsResetPasswordActivity by first hiding the soft keyboard tied to
 * the account field and then running the activity's normal back navigation.
 */
package com.evvalio.byod.portal.ui.login;

import android.view.View;

import com.evvalio.byod.portal.common.KeyboardUtil;

class BackClickListener implements View.OnClickListener {
    final AwsResetPasswordActivity activity;
    BackClickListener(AwsResetPasswordActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(activity, activity.accountAwsClearWriteEditText);
        activity.onBackPressed();
    }
}
