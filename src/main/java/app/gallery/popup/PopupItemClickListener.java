/*
 * Handles a row tap in FolderPopupMenu. The select listener, if set, gets the position first. The
 * row is then highlighted and the window closes, so the highlight is still there on the next show.
 */
package app.gallery.popup;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final FolderPopupMenu menu;

    PopupItemClickListener(FolderPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (menu.selectListener != null) {
            menu.selectListener.onSelected(position);
        }
        menu.adapter.setSelected(position);
        menu.dismiss();
    }
}
