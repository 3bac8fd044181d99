/*
 * Shows a dialog that lists two photo choices, take a photo and pick from pictures, in a ListView.
 * Taps go to a CameraHost, which is given the dialog so it can close it.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

class UploadPhotoRunnable implements Runnable {
    final FormOtherActivity.WebJsBridge owner;

    UploadPhotoRunnable(FormOtherActivity.WebJsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
            ListView listView = new ListView(owner.activity);
            String[] arrString = new String[]{owner.activity.getApplicationContext().getString(StringIds.app_photo_take),
                    owner.activity.getApplicationContext().getString(StringIds.app_photo_pics)};
            // Each choice is drawn with the item_reply_menu layout, with its text placed in the
            // view whose id is name.
            ListAdapter adapter = new ArrayAdapter(owner.activity, LayoutIds.item_reply_menu, IdRes.name, arrString);
            listView.setAdapter(adapter);
            builder.setView(listView);
            final Dialog dialog = builder.show();
            // The listener is set after show() because CameraHost needs the Dialog that show()
            // returns.
            listView.setOnItemClickListener(new CameraHost(this, dialog));

        } catch (Exception e) {
            // Any exception while building the dialog is only logged, and no menu appears.
            e.printStackTrace();
        }

    }
}
