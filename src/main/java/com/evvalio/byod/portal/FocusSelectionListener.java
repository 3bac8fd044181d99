/*
 * When an EditText on the login screen gains focus, moves its cursor to the end of the current
 * text, so typing appends instead of inserting; losing focus changes nothing.
 */
package com.evvalio.byod.portal;

import android.view.View;
import android.widget.EditText;

class FocusSelectionListener implements View.OnFocusChangeListener {
    final ActivityLogin login;

    FocusSelectionListener(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            //管理输入框选中位置
            if (v instanceof EditText) {
                EditText tmp_editText = (EditText) v;
                tmp_editText.setSelection(tmp_editText.getText().toString().length());
            }
        }
    }
}
