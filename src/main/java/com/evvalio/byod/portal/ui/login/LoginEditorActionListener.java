/*
 * Handles editor actions on the login screen without ever consuming them, so returning false
 * leaves the keyboard's default behavior in place.
 */
package com.evvalio.byod.portal.ui.login;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginAwsActivity activity;
    LoginEditorActionListener(LoginAwsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
