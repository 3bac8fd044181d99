/*
 * Parses the body of a password-reset response on the handler thread and updates the
 * reset-password screen. A result of "ok" shows a success toast and closes the screen. Any other
 * result shows a message in resetToast. Error codes 1 and 2 also return the screen to its first
 * step, with the verification-code row shown again. Any exception while parsing or handling,
 * including a missing result field, shows the generic verification-code error instead.
 */
package com.evvalio.byod.portal.ui.login;

import android.view.View;
import android.widget.Toast;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.ui.model.ResetResult;
import com.alibaba.fastjson.JSON;

class ResetPasswordSuccessTask implements Runnable {

    final RsaResetPasswordCallback callback;
    final String body;

    ResetPasswordSuccessTask(RsaResetPasswordCallback callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            ResetResult result = JSON.parseObject(body, ResetResult.class);
            // If the parsed result field is null, equals throws NullPointerException, which the
            // catch below turns into the generic error text.
            if (result.getResult().equals("ok")) {
                Toast.makeText(callback.activity, R.string.aws_rce_reset_password_success, Toast.LENGTH_SHORT).show();
                callback.activity.finish();
            } else {
                if (result.getResult().equals("error")) {
                    if (result.getData() != null) {
                        if (result.getData().getErrorCode() != null) {
                            int code = result.getData().getErrorCode();
                            // Codes 1 and 2 reset the same state and views and differ only in the
                            // message. Any other code keeps the server's own msg.
                            if (code == 1) {
                                callback.activity.resetPasswordState = AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_INIT;
                                // Going back to RESET_PASSWORD_INIT shows the code row and hides
                                // the password row, so the user has to request and verify a code
                                // again before resetting.
                                callback.activity.findViewById(R.id.ll_verifyCode).setVisibility(View.VISIBLE);
                                callback.activity.findViewById(R.id.ll_reset_password).setVisibility(View.GONE);
                                callback.activity.setVerifyCodeEnable(true);
                                callback.activity.actionButton.setText(R.string.aws_rce_next);
                                callback.activity.actionButton.setEnabled(false);
                                callback.activity.verifyCodeTextView.setText(R.string.send_code);
                                // The server's msg is replaced so that the shared display below
                                // shows the localized text for this code.
                                result.setMsg(callback.activity.getString(R.string.aws_verfy_code_error1));
                            } else if (code == 2) {
                                callback.activity.resetPasswordState = AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_INIT;
                                callback.activity.findViewById(R.id.ll_verifyCode).setVisibility(View.VISIBLE);
                                callback.activity.findViewById(R.id.ll_reset_password).setVisibility(View.GONE);
                                callback.activity.setVerifyCodeEnable(true);
                                callback.activity.actionButton.setText(R.string.aws_rce_next);
                                callback.activity.actionButton.setEnabled(false);
                                callback.activity.verifyCodeTextView.setText(R.string.send_code);
                                result.setMsg(callback.activity.getString(R.string.aws_verfy_code_error2));
                            }
                        }
                    }
                }
                // Reached for every result except "ok", including results other than "error" and
                // error codes other than 1 and 2, which show the server's msg unchanged.
                callback.activity.resetToast.setTextColor(callback.activity.getResources().getColor(R.color.color_remind));
                callback.activity.resetToast.setText(result.getMsg());
            }
        } catch (Exception e) {
            callback.activity.resetToast.setTextColor(callback.activity.getResources().getColor(R.color.color_remind));
            callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_rce_verify_code_error));
        }
    }
}
