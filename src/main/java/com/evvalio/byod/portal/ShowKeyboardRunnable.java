/*
 * Shows the soft keyboard for the login screen's server address field through InputMethodManager
 * with no extra flags; the field needs focus for the request to take effect.
 */
package com.evvalio.byod.portal;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final ActivityLogin login;

    ShowKeyboardRunnable(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        //显示键盘
        InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(login.serverEditText, 0);
    }
}
