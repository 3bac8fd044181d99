/*
 * Passes every change in the new-password field to
 * AwsResetPasswordActivity.handlePasswordTextChanged, and that method decides how the screen
 * reacts; the other two watcher hooks are empty.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class NewPasswordTextWatcher implements TextWatcher {
    final AwsResetPasswordActivity activity;
    NewPasswordTextWatcher(AwsResetPasswordActivity activity )
    {
        this.activity=activity;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.handlePasswordTextChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
