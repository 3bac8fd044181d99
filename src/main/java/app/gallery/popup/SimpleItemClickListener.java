/*
 * Handles a row tap in SimplePopupMenu. It reports the position to the select listener when one is
 * set and then closes the window; no row highlight is kept.
 */
package app.gallery.popup;

import android.view.View;
import android.widget.AdapterView;

class SimpleItemClickListener implements AdapterView.OnItemClickListener {
    final SimplePopupMenu menu;

    SimpleItemClickListener(SimplePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (menu.selectListener != null) {
            menu.selectListener.onSelected(position);
        }
        menu.dismiss();
    }
}
