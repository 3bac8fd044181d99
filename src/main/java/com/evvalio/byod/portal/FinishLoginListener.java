/*
 * Dialog button handler that closes the login activity it was given, whatever button it is
 * attached to.
 */
package com.evvalio.byod.portal;

import android.content.DialogInterface;

class FinishLoginListener implements DialogInterface.OnClickListener {
    final ActivityLogin login;

    FinishLoginListener(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
        login.finish();
    }
}
