// Stand-in for the in-house ext.widget.popup title menu (not served by any registry): only its selection
// callback is used, and the project's own app.gallery.popup.SimplePopupMenu (the same menu under
// another name) is what shows the list, so the callback is that menu's listener.
package ext.widget.popup;

import app.gallery.popup.SimplePopupMenu;

public class TitlePopMenu {
    public interface OnSelectedListener extends SimplePopupMenu.SimpleSelectListener {
    }
}
