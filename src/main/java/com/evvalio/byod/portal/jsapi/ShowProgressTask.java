/*
 * Creates the fragment's loading dialog and ties cancelling it to aborting the pending download
 * through CancelDialogListener.
 */
package com.evvalio.byod.portal.jsapi;

import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;

class ShowProgressTask implements  Runnable{

    final WebFragment2 outer;

    ShowProgressTask(WebFragment2 outer) {
        this.outer=outer;
    }

    @Override
    public void run() {
        // Creates a dialog, so it has to run on the UI thread.
        outer.loadingDialog = CProgressDialog.show(outer.getActivity(), "",
                true);
        outer.loadingDialog
                .setOnCancelListener(new CancelDialogListener(this));
    }
}
