/*
 * Closes the security-setup prompt built by SecurityDialogRunnable, leaving the user where they
 * were without opening any setup screen.
 */
package com.evvalio.byod.portal;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SecurityDialogRunnable parent;

    DismissDialogListener(SecurityDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
