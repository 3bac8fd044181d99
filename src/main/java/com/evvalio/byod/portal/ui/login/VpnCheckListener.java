/*
 * Shows the VPN settings group on the server screen when the checkbox is ticked and hides it with
 * GONE when unticked, so the hidden group takes up no layout space.
 */
package com.evvalio.byod.portal.ui.login;

import android.view.View;
import android.widget.CompoundButton;

class VpnCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AwsServerActivity activity;

    VpnCheckListener(AwsServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            activity.vpnLay.setVisibility(View.VISIBLE);
        } else {
            activity.vpnLay.setVisibility(View.GONE);
        }
    }
}
