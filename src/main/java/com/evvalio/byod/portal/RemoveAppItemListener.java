/*
 * Dialog button handler that closes the dialog and drops the given app item from the login
 * activity's item list, without uninstalling anything.
 */
package com.evvalio.byod.portal;

import android.content.DialogInterface;

import com.evvalio.byod.portal.modellib.model.AppItem;

class RemoveAppItemListener implements DialogInterface.OnClickListener {
    final AppItem item;

    final ActivityLogin login;

    RemoveAppItemListener(ActivityLogin login, AppItem item) {
        this.login = login;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        login.items.remove(item);
    }
}
