/*
 * Finishes LoginAwsActivity whichever dialog button is pressed, because the button index is never
 * checked.
 */
package com.evvalio.byod.portal.ui.login;

import android.content.DialogInterface;

class ExitAppDialogListener implements DialogInterface.OnClickListener {
    final LoginAwsActivity activity;
    ExitAppDialogListener(LoginAwsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
