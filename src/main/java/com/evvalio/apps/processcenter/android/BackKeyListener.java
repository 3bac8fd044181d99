/*
 * Dialog key listener that turns a Back key press into a dialog cancel and consumes it; any other
 * key returns false so the dialog handles it as usual.
 */
package com.evvalio.apps.processcenter.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    private final FormTabActivity activity;
    BackKeyListener(FormTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
