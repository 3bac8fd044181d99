/*
 * Shows a dialog built from a ListView with two rows, the take-photo and pictures strings. The
 * item click listener is attached only after the dialog is shown because it is given the shown
 * AlertDialog. Any exception is printed and swallowed.
 */
package com.evvalio.apps.processcenter.android;

import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

class PhotoMenuTask implements Runnable {

    final FormActivity.WebAppInterface host;
    PhotoMenuTask(FormActivity.WebAppInterface host) {
        this.host = host;
    }

    public void run() {
        try {
            final AlertDialog.Builder menuDialog = new AlertDialog.Builder(host.activity);

            ListView menuList = new ListView(host.activity);

            // Row positions follow this array: 0 is the take-photo string and 1 is the pictures
            // string.
            String[] values = new String[] { host.activity.getApplicationContext().getString(StringIds.app_photo_take),
                    host.activity.getApplicationContext().getString(StringIds.app_photo_pics) };
            ArrayAdapter<String> adapter = new ArrayAdapter(host.activity, LayoutIds.item_reply_menu,
                    IdRes.name, values);
            menuList.setAdapter(adapter);
            menuDialog.setView(menuList);

            final AlertDialog dialog = menuDialog.show();
            menuList.setOnItemClickListener(new PhotoSourceItemClickListener(this, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
