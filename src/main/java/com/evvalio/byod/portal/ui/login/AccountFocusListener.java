/*
 * Highlights the underline of whichever login field, account or password, gains focus and resets
 * the other one, moving the cursor to the end of the focused text. Each focus gain then has
 * LoginAwsActivity recompute whether login is enabled; losing focus changes nothing.
 */
package com.evvalio.byod.portal.ui.login;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

import com.evvalio.byod.portal.R;

class AccountFocusListener implements View.OnFocusChangeListener {
    final LoginAwsActivity activity;
    AccountFocusListener(LoginAwsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            EditText et = (EditText) v;
            // Selecting at the text length puts the cursor after the last character, so length 5
            // places it at index 5 and empty text gives 0.
            int length = et.getText().toString().length();
            et.setSelection(length);
            if (v.getId() == R.id.txtAccount) {
                activity.pwdLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
                activity.accountLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line_select));
            } else if (v.getId() == R.id.txtPwd) {
                activity.accountLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
                activity.pwdLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line_select));
            }
            activity.setLoginEnable();
        }
    }
}
