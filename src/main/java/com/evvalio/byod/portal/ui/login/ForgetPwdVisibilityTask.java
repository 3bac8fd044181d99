/*
 * Runnable posted by PoliceResultCallback after the SMS flag is stored. It shows the
 * forgot-password text when SMS is enabled and removes the text from the layout otherwise.
 */
package com.evvalio.byod.portal.ui.login;

import android.view.View;

import com.evvalio.byod.portal.util.PreferenceHelper;

class ForgetPwdVisibilityTask implements Runnable
{
    final PoliceResultCallback callback;
    ForgetPwdVisibilityTask(PoliceResultCallback callback)
    {
        this.callback=callback;
    }


    @Override
    public void run() {
        if (PreferenceHelper.isSmsEnabled(callback.activity)) {
            callback.activity.forgeetPwdText.setVisibility(View.VISIBLE);
        } else {
            callback.activity.forgeetPwdText.setVisibility(View.GONE);
        }
    }
}
