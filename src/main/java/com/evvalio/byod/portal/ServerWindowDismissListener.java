/*
 * Validates the server address when the popup closes. Empty input or input ending in a slash shows
 * an error and leaves the domain unchanged; otherwise the address becomes the login domain and the
 * server logo is loaded. The server title and view are shown again in every case.
 */
package com.evvalio.byod.portal;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.util.PortalEnv;

class ServerWindowDismissListener implements PopupWindow.OnDismissListener {
    final ActivityLogin login;

    ServerWindowDismissListener(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        if (TextUtils.isEmpty(login.serverEditText.getText().toString())) {
            login.setError(login.getString(R.string.portal_serveraddress_tip));
        } else if (login.serverEditText.getText().toString().endsWith("/")) {
            login.setError(login.getString(R.string.portal_serveraddress_tip1));
        } else {
            login.domain = login.serverEditText.getText().toString();
            // The logo URL is built from PortalEnv's domain, not directly from the text just
            // accepted.
            String path = PortalEnv.getInstance().getDomain(login.getApplicationContext()) + "/apps/com.evvalio.apps.byod.helper/images/logo/logo.jpg";
            OAImageLoader.getInstance().displayImage(login.getApplicationContext(), path, login.appIconImage);
        }
        login.findViewById(R.id.server_title).setVisibility(View.VISIBLE);
        login.findViewById(R.id.server_view).setVisibility(View.VISIBLE);
    }
}
