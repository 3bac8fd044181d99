/*
 * Handles a dialog button for one AppItem by dismissing the dialog and then removing that item
 * from the items collection of LoginAwsActivity.
 */
package com.evvalio.byod.portal.ui.login;

import android.content.DialogInterface;

import com.evvalio.byod.portal.modellib.model.AppItem;

class DeleteAppDialogListener implements DialogInterface.OnClickListener {
    final LoginAwsActivity activity;
    final AppItem item;
    DeleteAppDialogListener(LoginAwsActivity activity,AppItem item)
    {
        this.activity=activity;
        this.item=item;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.items.remove(item);
    }
}
