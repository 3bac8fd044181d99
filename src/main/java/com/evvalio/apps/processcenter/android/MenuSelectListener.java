/*
 * Menu listener that closes the activity's bottom menu on any selection; the selected index is
 * ignored.
 */
package com.evvalio.apps.processcenter.android;

import com.evvalio.apps.processcenter.android.widget.BottomMenu;

class MenuSelectListener implements BottomMenu.OnMenuSelectListener {

    final MainTabActivity activity;

    MenuSelectListener(MainTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelected(int i)
    {
        activity.menu.dismiss();
    }
}
