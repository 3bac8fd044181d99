/*
 * Consumes every key event on the SimplePopupMenu list. The first event after toggle only clears
 * ignoreNextKey; later Back or Menu presses close the window, and other keys do nothing.
 */
package app.gallery.popup;

import android.view.KeyEvent;
import android.view.View;

class SimpleKeyListener implements View.OnKeyListener {
    final SimplePopupMenu menu;

    SimpleKeyListener(SimplePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (menu.ignoreNextKey) {
            menu.ignoreNextKey = false;
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            menu.popupWindow.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            menu.popupWindow.dismiss();
        }
        return true;
    }
}
