/*
 * Enables the reset screen's action button only while the verify-code step is active and the code
 * field holds text; in any other state, edits are ignored.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyCodeTextWatcher implements TextWatcher {
    final AwsResetPasswordActivity activity;
    VerifyCodeTextWatcher(AwsResetPasswordActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.resetPasswordState.equals(AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_VERIFY_CODE)) {
            if (s.length() > 0) {
                activity.actionButton.setEnabled(true);
                // Each non-empty edit also refreshes the views for the current state, while
                // clearing the field only disables the button.
                activity.updateViewByResetPasswordState();
            } else {
                activity.actionButton.setEnabled(false);
            }
        }
    }
}
