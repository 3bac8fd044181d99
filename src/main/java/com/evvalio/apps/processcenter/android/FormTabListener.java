/*
 * Popup-menu item selection listener that keeps a reference to the form tab activity it was
 * created for.
 */
package com.evvalio.apps.processcenter.android;

import com.evvalio.apps.processcenter.android.widget.ItemPopupMenu;

class FormTabListener implements ItemPopupMenu.ItemSelectListener {

    private final FormTabActivity activity;
    FormTabListener(FormTabActivity activity) {
        this.activity = activity;
    }
}
