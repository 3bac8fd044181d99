/*
 * Popup menu listener that sends the btnModels entry at the selected position to requestButton.
 */
package com.evvalio.apps.processcenter.android;

import com.evvalio.apps.processcenter.android.widget.PopupMenu;

class TabSelectListener implements PopupMenu.OnMenuSelectListener {

    final MainTabActivity activity;

    TabSelectListener(MainTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelected(int i)
    {
        // The index is not checked here, so menu positions must line up with btnModels entries.
        activity.requestButton(activity.btnModels.get(i));
    }
}
