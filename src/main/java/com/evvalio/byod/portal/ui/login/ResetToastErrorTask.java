/*
 * Shows a reset-password network error in the activity's reset message view, running on the UI
 * thread. The branches try the exception's message first, then its cause's message, then a generic
 * verify-code error string. After them, the text color is set to the reminder color and the
 * generic string is set.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.TextUtils;

import com.evvalio.byod.portal.R;

import java.io.IOException;

class ResetToastErrorTask implements Runnable {
    final ResetPasswordCallback owner;
    final IOException error;
    ResetToastErrorTask(ResetPasswordCallback owner,IOException error)
    {
        this.owner=owner;
        this.error=error;
    }
    @Override
    public void run() {
        if(error!=null){
            // An empty message, not just a null one, moves on to the cause; the cause check
            // rejects only null, so an empty cause message is still used.
            if (!TextUtils.isEmpty(error.getMessage())) {
                owner.activity.resetToast.setText(error.getMessage());
            }else if (error.getCause()!=null){
                if (error.getCause().getMessage()!=null)
                    owner.activity.resetToast.setText(error.getCause().getMessage());
                else
                    owner.activity.resetToast.setText(owner.activity.getString(R.string.aws_rce_verify_code_error));
            }else {
                owner.activity.resetToast.setText(owner.activity.getString(R.string.aws_rce_verify_code_error));
            }
        }else {
            owner.activity.resetToast.setText(owner.activity.getString(R.string.aws_rce_verify_code_error));
        }
        owner.activity.resetToast.setTextColor(owner.activity.getResources().getColor(R.color.color_remind));
        owner.activity.resetToast.setText(owner.activity.getString(R.string.aws_rce_verify_code_error));
    }
}
