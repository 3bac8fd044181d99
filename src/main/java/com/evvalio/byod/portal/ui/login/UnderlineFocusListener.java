/*
 * Shows the focus underline in place of the plain underline while the field has focus, and swaps
 * them back when it loses focus, so exactly one of the two is visible.
 */
package com.evvalio.byod.portal.ui.login;

import android.view.View;

class UnderlineFocusListener implements View.OnFocusChangeListener {
    final AwsResetPasswordActivity activity;
    UnderlineFocusListener(AwsResetPasswordActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.underline.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        activity.underlineFocus.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }
}
