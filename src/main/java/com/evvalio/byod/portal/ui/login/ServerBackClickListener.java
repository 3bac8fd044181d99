/*
 * Passes a click on the server screen's back control to the activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.evvalio.byod.portal.ui.login;

import android.view.View;

class ServerBackClickListener implements View.OnClickListener {

    final AwsServerActivity activity;

    ServerBackClickListener(AwsServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
