/*
 * Switches the login password between plain and masked text when the checkbox changes, and keeps
 * the cursor at the end of the text.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoginAwsActivity activity;
    PasswordVisibilityListener(LoginAwsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The length is read before the switch because setting a transformation method can reset
        // the selection, and restoring the selection afterwards puts the cursor back after the
        // last character.
        int index = activity.pwdEditText.getText().toString().length();
        if (isChecked) {
            activity.pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        activity.pwdEditText.setSelection(index);
    }
}
