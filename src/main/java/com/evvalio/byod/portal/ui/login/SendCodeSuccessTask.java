/*
 * Parses the send-code response on the handler thread. On "ok" it records in isRsa whether the
 * server reports RSA, shows the sent prompt in the primary colour and moves the screen to
 * RESET_PASSWORD_VERIFY_CODE. Any other result, or any exception, shows an error, cancels the
 * countdown and restores the send-code control so the user can retry.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.TextUtils;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.ui.model.ResetResult;
import com.alibaba.fastjson.JSON;

class SendCodeSuccessTask implements Runnable {

    final SendCodeCallback callback;
    final String body;

    SendCodeSuccessTask(SendCodeCallback callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            ResetResult result = JSON.parseObject(body, ResetResult.class);
            if (result.getResult().equals("ok")) {
                // When the response has no data, isRsa keeps the value it had before.
                if (result.getData() != null) {
                    callback.activity.isRsa = result.getData().isRSA();
                }
                callback.activity.resetToast.setText(R.string.aws_rce_verify_code_sent_prompt);
                callback.activity.resetToast.setTextColor(callback.activity.getResources().getColor(R.color.color_primary_other));
                callback.activity.resetPasswordState = AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_VERIFY_CODE;
            } else {
                // A null result already threw at the equals call above and went to the catch, so
                // this only handles an empty result.
                if (TextUtils.isEmpty(result.getResult())) {
                    callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_send_code_error));
                } else {
                    callback.activity.resetToast.setText(result.getMsg());
                }
                callback.listener.cancel();
                callback.activity.setVerifyCodeEnable(true);
                callback.activity.verifyCodeTextView.setText(R.string.send_code);
            }
        } catch (Exception e) {
            callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_send_code_error));
            callback.listener.cancel();
            callback.activity.setVerifyCodeEnable(true);
            callback.activity.verifyCodeTextView.setText(R.string.send_code);
        }
    }
}
