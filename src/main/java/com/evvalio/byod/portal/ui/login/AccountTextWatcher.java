/*
 * Watches the account field of AwsResetPasswordActivity on every edit. It clears the reset message
 * once the text differs from a stored non-empty account, and it enables the verify-code action
 * only for mobile numbers.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AccountTextWatcher implements TextWatcher {
    final AwsResetPasswordActivity activity;
    AccountTextWatcher(AwsResetPasswordActivity activity)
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
        if(!TextUtils.isEmpty(activity.account) && !activity.account.equals(s.toString())){
            activity.resetToast.setText(null);
        }
        // Both checks must pass, so an 11-character string that isMobileNumber rejects keeps the
        // action disabled, and so does a 10-digit one.
        activity.setVerifyCodeEnable(s.length() == 11 && AwsResetPasswordActivity.isMobileNumber(s.toString()));
    }
}
