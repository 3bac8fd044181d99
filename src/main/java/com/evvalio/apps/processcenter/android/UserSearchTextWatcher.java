/*
 * Reruns the user search on every text change in the search box, using the field's full current
 * text.
 */
package com.evvalio.apps.processcenter.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * desc   : 对自定义输入框输入事件进行监听
 */
class UserSearchTextWatcher implements TextWatcher {
    final UserSearchActivity activity;

    UserSearchTextWatcher(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from txtSearch rather than from s, so the search always uses the
        // field's whole content, including "" when it is cleared.
        String key = this.activity.txtSearch.getText().toString();
        this.activity.search(key);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
