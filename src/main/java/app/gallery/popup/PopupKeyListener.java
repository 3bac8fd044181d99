/*
 * Consumes every key event on the folder list. The first event after a toggle only clears
 * ignoreNextKey. After that, Back or Menu close the window, and all other keys are swallowed
 * without effect.
 */
package app.gallery.popup;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
    final FolderPopupMenu popupMenu;

    PopupKeyListener(FolderPopupMenu menu) {
        this.popupMenu = menu;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (popupMenu.ignoreNextKey) {
            popupMenu.ignoreNextKey = false;
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popupMenu.popupWindow.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            popupMenu.popupWindow.dismiss();
        }
        return true;
    }
}
