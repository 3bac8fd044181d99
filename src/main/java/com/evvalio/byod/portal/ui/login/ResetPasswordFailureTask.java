/*
 * Runs on the reset-password screen's handler after the password-reset request fails, and writes
 * an error into the activity's resetToast view. It picks the exception message, or else the
 * message of its cause, or else the generic verification-code error string. It then sets the
 * remind colour.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.TextUtils;

import com.evvalio.byod.portal.R;

import java.io.IOException;

class ResetPasswordFailureTask implements Runnable {

    final RsaResetPasswordCallback callback;
    final IOException error;

    ResetPasswordFailureTask(RsaResetPasswordCallback callback, IOException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // An empty or null message falls through to the cause. The cause is only tested for a null
        // message, so a cause with an empty message is shown as empty text.
        if (error != null) {
            if (!TextUtils.isEmpty(error.getMessage())) {
                callback.activity.resetToast.setText(error.getMessage());
            } else if (error.getCause() != null) {
                if (error.getCause().getMessage() != null) {
                    callback.activity.resetToast.setText(error.getCause().getMessage());
                } else {
                    callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_rce_verify_code_error));
                }
            } else {
                callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_rce_verify_code_error));
            }
        } else {
            callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_rce_verify_code_error));
        }
        callback.activity.resetToast.setTextColor(callback.activity.getResources().getColor(R.color.color_remind));
        callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_rce_verify_code_error));
    }
}
