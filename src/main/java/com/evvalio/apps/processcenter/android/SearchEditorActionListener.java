/*
 * Runs a search when the search box reports the keyboard's search action or an Enter key event:
 * the list fragment gets a filter carrying the typed text, and the soft keyboard is hidden.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.tasklist.ResultCodes;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MainTabActivity activity;

    SearchEditorActionListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            ResultCodes listFragment = (ResultCodes) activity.getSupportFragmentManager().findFragmentById(IdRes.view_body);

            // Only the second argument is given; the other three are passed as null.
            listFragment.setFilter(null, activity.txtSearch.getEditableText().toString(), null, null);

            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.txtSearch.getWindowToken(), 0);

            // Returning true consumes the action; other actions return false, so the default
            // handling still runs.
            return true;
        }
        return false;
    }
}
