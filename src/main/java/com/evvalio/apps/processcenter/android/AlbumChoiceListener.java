/*
 * Maps a tap in the photo-source dialog list to an action on FormOtherActivity: row 0 opens the
 * camera and row 1 opens the album.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class AlbumChoiceListener implements  AdapterView.OnItemClickListener {
    final FormOtherActivity activity;
    final Dialog dialog;
    AlbumChoiceListener(FormOtherActivity activity, Dialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position == 0) {
            activity.openCamera();
        } else if (position == 1) {
            activity.openAlbum();
        }

        // Any tapped row closes the dialog, including rows past position 1 that start nothing.
        dialog.dismiss();
    }
}
