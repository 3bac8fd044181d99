/*
 * Parses the reset-password response JSON on the UI thread and updates AwsResetPasswordActivity. A
 * result of "ok" shows a success toast and closes the screen. Any other result shows the server
 * message in the reminder color, and error codes 1 and 2 also send the screen back to its first
 * step with a fixed message. Parse errors or missing fields end in a generic verify-code error.
 */
package com.evvalio.byod.portal.ui.login;

import android.view.View;
import android.widget.Toast;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.ui.model.ResetResult;
import com.alibaba.fastjson.JSON;

class ResetPasswordResponseTask implements Runnable {
    final ResetPasswordCallback owner;
    final String json;
    ResetPasswordResponseTask(ResetPasswordCallback owner,String json)
    {
        this.owner=owner;
        this.json=json;
    }
    @Override
    public void run() {
        try {
            ResetResult result = JSON.parseObject(json, ResetResult.class);
            // A null result field throws here and lands in the catch block, which shows the
            // generic error.
            if (result.getResult().equals("ok")) {
                Toast.makeText(owner.activity, R.string.aws_rce_reset_password_success, Toast.LENGTH_SHORT).show();
                owner.activity.finish();
            } else {
                if (result.getResult().equals("error") && result.getData() != null && result.getData().getErrorCode() != null) {
                    int code = result.getData().getErrorCode();
                    // Codes 1 and 2 reset the same views and state and differ only in their
                    // message string; any other code keeps the msg sent by the server.
                    if (code == 1) {
                        owner.activity.resetPasswordState = AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_INIT;
                        owner.activity.findViewById(R.id.ll_verifyCode).setVisibility(View.VISIBLE);
                        owner.activity.findViewById(R.id.ll_reset_password).setVisibility(View.GONE);
                        // Re-enables the verify-code action, relabels the action button to next
                        // and disables it, and sets the code text back to its send label.
                        owner.activity.setVerifyCodeEnable(true);
                        owner.activity.actionButton.setText(R.string.aws_rce_next);
                        owner.activity.actionButton.setEnabled(false);
                        owner.activity.verifyCodeTextView.setText(R.string.send_code);
                        result.setMsg(owner.activity.getString(R.string.aws_verfy_code_error1));
                    } else if (code == 2) {
                        owner.activity.resetPasswordState = AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_INIT;
                        owner.activity.findViewById(R.id.ll_verifyCode).setVisibility(View.VISIBLE);
                        owner.activity.findViewById(R.id.ll_reset_password).setVisibility(View.GONE);
                        owner.activity.setVerifyCodeEnable(true);
                        owner.activity.actionButton.setText(R.string.aws_rce_next);
                        owner.activity.actionButton.setEnabled(false);
                        owner.activity.verifyCodeTextView.setText(R.string.send_code);
                        result.setMsg(owner.activity.getString(R.string.aws_verfy_code_error2));
                    }

                }
                owner.activity.resetToast.setTextColor(owner.activity.getResources().getColor(R.color.color_remind));
                owner.activity.resetToast.setText(result.getMsg());
            }
        } catch (Exception e) {
            // Any exception ends here, including a JSON parse error or a missing result, and shows
            // the generic verify-code error in the reminder color.
            owner.activity.resetToast.setTextColor(owner.activity.getResources().getColor(R.color.color_remind));
            owner.activity.resetToast.setText(owner.activity.getString(R.string.aws_rce_verify_code_error));
        }
    }
}
