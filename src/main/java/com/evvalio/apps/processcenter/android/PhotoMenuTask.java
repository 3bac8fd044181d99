package com.evvalio.apps.processcenter.android;

import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Shows a two-item chooser, take a photo or pick from pictures, on the activity of the given
 * bridge.
 */
class PhotoMenuTask implements Runnable {

    private final FormActivity.WebAppInterface holder;
    PhotoMenuTask(FormActivity.WebAppInterface holder) {
        this.holder = holder;
    }

    public void run() {
        try {
            final AlertDialog.Builder menuDialog = new AlertDialog.Builder(holder.activity);

            ListView menuList = new ListView(holder.activity);

            String[] values = new String[] { holder.activity.getApplicationContext().getString(StringIds.app_photo_take),
                    holder.activity.getApplicationContext().getString(StringIds.app_photo_pics) };
            ArrayAdapter<String> adapter = new ArrayAdapter(holder.activity, LayoutIds.item_reply_menu,
                    IdRes.name, values);
            menuList.setAdapter(adapter);
            menuDialog.setView(menuList);

            // The listener is set after show() so it can be handed the live dialog.
            final AlertDialog dialog = menuDialog.show();
            menuList.setOnItemClickListener(new PhotoSourceItemClickListener(this, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
