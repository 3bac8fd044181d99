/*
 * Connects the photo menu dialog's rows to FormActivity's camera and album actions.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/** The form's photo menu: row 0 takes a photo, row 1 picks from the album; the menu then closes. */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final FormActivity activity;
    final Dialog dialog;

    MenuItemClickListener(FormActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == 0) {
            activity.openCamera();
        } else if (i == 1) {
            activity.openAlbum();
        }
        // The dialog is dismissed for every row; positions other than 0 and 1 do nothing else.
        dialog.dismiss();
    }
}
