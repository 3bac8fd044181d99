/*
 * Drives the login form from the keyboard: Next on the account field moves to the password field,
 * and Go on the password field submits through the login button.
 */
package com.evvalio.byod.portal;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final ActivityLogin login;

    LoginEditorActionListener(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == login.txtAccount) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                login.txtPwd.performClick();
                login.txtPwd.requestFocus();
                return true;
            }
        } else if (v == login.txtPwd) {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                login.btnLogin.performClick();
                return true;
            }
        }
        // Other fields or actions return false, so the system applies its default handling.
        return false;
    }
}
