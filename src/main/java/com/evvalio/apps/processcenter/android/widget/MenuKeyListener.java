/*
 * Attached to PopupMenu's list, it consumes the release of the menu key to close the menu.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes PopupMenu when the menu key is pressed while its list has focus.
 */
class MenuKeyListener implements View.OnKeyListener {
    final PopupMenu menu;

    MenuKeyListener(PopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of the menu key acts, and only while the menu's shown flag is set.
        // Clearing the flag afterwards keeps it in step with the dismissed window. Returning false
        // lets every other key pass on.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP && menu.shown) {
            menu.dismiss();
            menu.shown = false;
            return true;
        }
        return false;
    }
}
