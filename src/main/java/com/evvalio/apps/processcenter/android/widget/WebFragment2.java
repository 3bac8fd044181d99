/*
 * Handles a row tap in PopupMenu's list by passing the row position to the menu's listener, if one
 * is set, and then dismissing the menu.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click of PopupMenu (the name PopupMenu gives it): reports the row and closes the menu.
 */
class WebFragment2 implements AdapterView.OnItemClickListener {
    final PopupMenu menu;

    WebFragment2(PopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (menu.listener != null) {
            menu.listener.onSelected(position);
        }
        // Dismisses even when no listener is set, so a tap always closes the menu.
        menu.dismiss();
    }
}
