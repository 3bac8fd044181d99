/*
 * Checks that logging in with the VPN switch on but no VPN account routes to the VPN configuration
 * screen, and that this screen starts the VPN from what is typed there.
 */
package com.evvalio.byod.portal.modelkit.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.sangfor.ssl.SangforAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

/** VPN login: with the VPN switched on but no VPN account, logging in opens the VPN screen, which
 * resolves the gateway, starts the VPN and logs in with the account typed there. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigActivityTest {

    @Test
    public void loginWithoutVpnAccountOpensVpnLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID and the phone-state permission are set before the login screen is
        // built, so both are in place when it starts.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceHelper.setDomain(app, PlatformServer.domain());
        PreferenceHelper.setYinsi(app, true);
        // Switching the VPN on with no stored VPN account is what sends the login to the VPN
        // screen instead of logging in.
        PreferenceHelper.setVpnEnable(app, true);
        LoginAwsActivity login = Robolectric.buildActivity(LoginAwsActivity.class).setup().get();
        login.findViewById(R.id.next_btn).performClick();
        final Intent[] open = {null};
        // The assignment inside the lambda keeps the first started intent; each poll removes what
        // it reads.
        MsgTestSession.waitFor(() -> (open[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(ServerConfigActivity.class.getName(), open[0].getComponent().getClassName());

        ServerConfigActivity vpn = Robolectric.buildActivity(ServerConfigActivity.class, open[0]).setup().get();
        ((EditText) vpn.findViewById(R.id.server_url)).setText(Uri.parse(PlatformServer.domain()).getHost());
        ((EditText) vpn.findViewById(R.id.vpn_name)).setText("alice");
        ((EditText) vpn.findViewById(R.id.vpn_pwd)).setText("vpn-secret");
        vpn.findViewById(R.id.btn_change_server).performClick();
        // Startup is asynchronous. The library's welcome toast marks its end, and the status query
        // must then report online.
        MsgTestSession.waitFor(() -> "welcome to sangfor sslvpn!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SangforAuth.VPN_STATUS_ONLINE, SangforAuth.getInstance().vpnQueryStatus());
    }
}
