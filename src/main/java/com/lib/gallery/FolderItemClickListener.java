/*
 * Passes a tapped row's position to FolderSelectListener2.onSelected and ignores the view and id;
 * the activity goes to the parent constructor.
 */
package com.lib.gallery;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks of MultiActivity's folder menu (FolderPopupWindow): the tapped row's position is the
 * album chosen, handled as FolderSelectListener2 does.
 */
class FolderItemClickListener extends FolderSelectListener2 implements AdapterView.OnItemClickListener {

    FolderItemClickListener(MultiActivity activity) {
        super(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onSelected(position);
    }
}
