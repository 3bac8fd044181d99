/*
 * Forwards each text change in a watched field to the reset-password screen's
 * handlePasswordTextChanged; the before and after callbacks do nothing.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本内容监听类，文本变化时通知 AwsResetPasswordActivity
 */
class ConfirmPasswordTextWatcher implements TextWatcher {

    final AwsResetPasswordActivity activity;

    ConfirmPasswordTextWatcher(AwsResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs during every edit, so the activity sees each new version of the text as it is typed
        // or deleted.
        activity.handlePasswordTextChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
