/*
 * Runs on the activity's handler when sending a verification code fails. It shows the exception
 * message, or else the cause's message, or else the generic send-code error. It then cancels the
 * countdown and re-enables the code control so the user can ask again.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.TextUtils;

import com.evvalio.byod.portal.R;

import java.io.IOException;

class SendCodeFailureTask implements Runnable {

    final SendCodeCallback callback;
    final IOException error;

    SendCodeFailureTask(SendCodeCallback callback, IOException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (error != null) {
            // A cause is only tested for a null message, so a cause whose message is empty shows
            // empty text.
            if (!TextUtils.isEmpty(error.getMessage())) {
                callback.activity.resetToast.setText(error.getMessage());
            } else if (error.getCause() != null) {
                if (error.getCause().getMessage() != null) {
                    callback.activity.resetToast.setText(error.getCause().getMessage());
                } else {
                    callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_send_code_error));
                }
            } else {
                callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_send_code_error));
            }
        } else {
            callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_send_code_error));
        }
        // Stopping the countdown, enabling the control and restoring its label together put the
        // send-code control back in its idle state.
        callback.listener.cancel();
        callback.activity.setVerifyCodeEnable(true);
        callback.activity.verifyCodeTextView.setText(R.string.aws_send_code);
    }
}
