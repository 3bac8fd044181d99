/*
 * Gives the form tab screen an object that holds its ItemSelectListener and that is handed the
 * anchor and x and y offsets when the operate button is pressed.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.app.Activity;
import android.view.View;

/**
 * The operate menu's anchor on the form tab screen: FormTabActivity lists the operations in its
 * own operate dialog, so this only takes the selection listener and the anchor.
 */
public class ItemPopupMenu {

    private ItemSelectListener listener;

    public ItemPopupMenu(Activity activity) {
    }

    /**
     * Replaces any earlier listener; null is accepted.
     */
    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, int xOff, int yOff) {
    }

    /** Implemented by the host of the menu. */
    public interface ItemSelectListener {
    }
}
