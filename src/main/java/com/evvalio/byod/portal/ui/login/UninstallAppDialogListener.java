package com.evvalio.byod.portal.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.model.AppItem;

/**
 * Dialog button that drops the item from the list and opens the system uninstall screen for its
 * package.
 */
class UninstallAppDialogListener implements DialogInterface.OnClickListener {
    final LoginAwsActivity activity;
    final AppItem item;
    UninstallAppDialogListener(LoginAwsActivity activity,AppItem item)
    {
        this.activity=activity;
        this.item=item;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.items.remove(item);
        // The package URI uses getRealAppId, else the app id, which must be the Android package
        // name for the uninstaller to find it.
        Uri packageURI = Uri.parse("package:"+(TextUtils.isEmpty(item.getRealAppId()) ? item.getAppId() : item.getRealAppId()));
        Intent uninstall = new Intent(Intent.ACTION_DELETE,packageURI);
        // NEW_TASK lets the system uninstaller run in its own task.
        uninstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(uninstall);
    }
}
