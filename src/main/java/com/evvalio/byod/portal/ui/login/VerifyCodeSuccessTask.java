/*
 * Parses the verify-code response on the handler thread. On "ok" it keeps the entered code, moves
 * the screen to RESET_PASSWORD_CHANGE_PASSWORD, clears both password fields, refreshes the views
 * and focuses the first password field. Any other result shows a message in the remind colour, and
 * error codes 1 and 2 also reset the state to the first step. Exceptions, including a null result
 * field, show the generic verification-code error.
 */
package com.evvalio.byod.portal.ui.login;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.ui.model.ResetResult;
import com.alibaba.fastjson.JSON;

class VerifyCodeSuccessTask implements Runnable {

    final VerifyCodeCallback callback;
    final String body;

    VerifyCodeSuccessTask(VerifyCodeCallback callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            ResetResult result = JSON.parseObject(body, ResetResult.class);
            if (result.getResult().equals("ok")) {
                // The entered code is stored on the activity before the inputs change. The value
                // kept is whatever getText returns for that field.
                callback.activity.verificationCode = callback.activity.verifyCodeAwsClearWriteEditText.getText();
                // The state is set and both password fields are emptied before
                // updateViewByResetPasswordState runs, so the refresh happens with the
                // change-password state in place and empty fields.
                callback.activity.resetPasswordState = AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_CHANGE_PASSWORD;
                callback.activity.passwordAwsClearWriteEditText.setText("");
                callback.activity.passwordConfirmAwsClearWriteEditText.setText("");
                callback.activity.updateViewByResetPasswordState();
                callback.activity.passwordAwsClearWriteEditText.requestFocus();
                // Setting null text removes any earlier prompt or error from resetToast.
                callback.activity.resetToast.setText(null);
                callback.activity.resetToast.setTextColor(callback.activity.getResources().getColor(R.color.color_remind));
            } else {
                if (result.getResult().equals("error")) {
                    if (result.getData() != null) {
                        if (result.getData().getErrorCode() != null) {
                            int code = result.getData().getErrorCode();
                            // Codes 1 and 2 reset the state, the code control and the action
                            // button in the same way and differ only in the message. Unlike the
                            // reset-password task, no row visibility is changed here.
                            if (code == 1) {
                                callback.activity.resetPasswordState = AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_INIT;
                                callback.activity.setVerifyCodeEnable(true);
                                callback.activity.actionButton.setText(R.string.aws_rce_next);
                                callback.activity.actionButton.setEnabled(false);
                                callback.activity.verifyCodeTextView.setText(R.string.send_code);
                                result.setMsg(callback.activity.getString(R.string.aws_verfy_code_error1));
                            } else if (code == 2) {
                                callback.activity.resetPasswordState = AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_INIT;
                                callback.activity.setVerifyCodeEnable(true);
                                callback.activity.actionButton.setText(R.string.aws_rce_next);
                                callback.activity.actionButton.setEnabled(false);
                                callback.activity.verifyCodeTextView.setText(R.string.send_code);
                                result.setMsg(callback.activity.getString(R.string.aws_verfy_code_error2));
                            }
                        }
                    }
                }
                // Every result other than "ok" ends here. The server's msg is shown unchanged
                // unless code 1 or 2 replaced it above.
                callback.activity.resetToast.setTextColor(callback.activity.getResources().getColor(R.color.color_remind));
                callback.activity.resetToast.setText(result.getMsg());
            }
        } catch (Exception e) {
            callback.activity.resetToast.setTextColor(callback.activity.getResources().getColor(R.color.color_remind));
            callback.activity.resetToast.setText(callback.activity.getString(R.string.aws_rce_verify_code_error));
        }
    }
}
