/*
 * Has LoginAwsActivity re-evaluate whether login is enabled each time the watched password text
 * changes; the other two hooks are empty.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final LoginAwsActivity activity;
    PasswordTextWatcher(LoginAwsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.setLoginEnable();
    }
}
