/*
 * Runnable posted by PoliceResultWithMdmCallback after the policy result arrives. It shows the
 * forgot-password text when the stored SMS flag is on and removes the text from the layout
 * otherwise.
 */
package com.evvalio.byod.portal.ui.login;

import android.view.View;

import com.evvalio.byod.portal.util.PreferenceHelper;

class MdmForgetPwdVisibilityTask implements Runnable
{

    final PoliceResultWithMdmCallback callback;
    MdmForgetPwdVisibilityTask(PoliceResultWithMdmCallback callback)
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
