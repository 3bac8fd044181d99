/*
 * Key listener for FormTabActivity dialogs that cancels the dialog when the back key is pressed.
 */
package com.evvalio.apps.processcenter.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
  final FormTabActivity activity;

  BackKeyDismissListener(FormTabActivity activity) {
    this.activity = activity;
  }

  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Key code 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it, while every other key
    // returns false so the dialog handles it as usual.
    if (keyCode == 4) {
      dialog.cancel();
      return true;
    }
    return false;
  }
}
