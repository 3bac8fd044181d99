/*
 * Click handler that dismisses the login screen's server-address popup, whatever view was clicked.
 */
package com.evvalio.byod.portal;

import android.view.View;

class ServerWindowCloseListener implements View.OnClickListener {
    final ActivityLogin login;

    ServerWindowCloseListener(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.serverWindow.dismiss();
    }
}
