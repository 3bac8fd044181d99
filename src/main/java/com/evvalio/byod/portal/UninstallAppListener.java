/*
 * Dialog button handler that closes the dialog, drops the app item from the login list, and then
 * asks the system to uninstall the package named by its real app id. The uninstall screen opens in
 * a new task.
 */
package com.evvalio.byod.portal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evvalio.byod.portal.modellib.model.AppItem;

class UninstallAppListener implements DialogInterface.OnClickListener {
    final AppItem item;

    final ActivityLogin login;

    UninstallAppListener(ActivityLogin login, AppItem item) {
        this.login = login;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        login.items.remove(item);
        Uri packageURI = Uri.parse("package:" + item.getRealAppId());
        Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        login.startActivity(intent);
    }
}
