/*
 * Starts a user search when the keyboard's search action or Enter key fires. It then hides the
 * soft keyboard and reports the event as handled.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * desc   : 点击键盘上key事件监听
 */
class UserSearchEditorActionListener implements TextView.OnEditorActionListener {
    final UserSearchActivity activity;

    UserSearchEditorActionListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flase = false;
        // The event is null for plain editor actions, so it is checked before reading its key
        // code. Because && binds tighter than ||, the search action alone is enough.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            this.activity.search(v.getText().toString());
            ((InputMethodManager) this.activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.txtSearch.getWindowToken(), 0);
            // Returning true consumes the action. Any other action returns false and is left to
            // the default handling.
            flase = true;
        }
        return flase;
    }
}
