/*
 * Logs in as alice before each test, then drives the account screens against PlatformServer and
 * checks the results in the server store or in the portal's saved preferences. Each test starts a
 * screen, presses its buttons, then uses await to run the main looper until an asynchronous
 * outcome appears: the screen finishing, a session leaving the store, or a new user in PortalEnv.
 */
package com.evvalio.byod.portal.modelkit.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.model.Org;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

/** Account screens of a logged-in user against the platform server: change password, unregister the device. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {

    /**
     * The logged-in context set in logIn, which the PreferenceHelper calls need.
     */
    private Application app;

    /**
     * Polls done up to 500 times, idling the main looper and sleeping 10 ms each round, so it
     * gives up after about 5 seconds. It does not fail by itself, so the assertion after each call
     * is what reports a timeout.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void logIn() throws Exception {
        // login returns a Context, and the cast relies on it being the Application.
        app = (Application) MsgTestSession.login("alice", "alice123");
    }

    @Test
    public void changePasswordOnTheServer() throws Exception {
        ChangePwdActivity2 screen = Robolectric.buildActivity(ChangePwdActivity2.class).setup().get();
        ((EditText) screen.findViewById(R.id.old_pwd)).setText("alice123");
        ((EditText) screen.findViewById(R.id.new_pwd)).setText("alice456");
        ((EditText) screen.findViewById(R.id.confirm_pwd)).setText("alice999");
        // Mismatched new and confirm passwords are rejected with the change_pwd_not_equal toast.
        screen.findViewById(R.id.change_pwd_btn).performClick();
        assertEquals(screen.getString(R.string.change_pwd_not_equal), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.confirm_pwd)).setText("alice456");
        // With matching fields the change goes to the server, the screen must finish, and the
        // server's user record must then hold the new password.
        screen.findViewById(R.id.change_pwd_btn).performClick();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("alice456", PlatformServer.store().user("alice").getString("password"));
    }

    @Test
    public void unregisterEndsTheSessionOnTheServer() throws Exception {
        // Unregistering is allowed through the preference, and the button is expected to be
        // enabled.
        PreferenceHelper.setAllowUnregister(app, true);
        String sid = PortalEnv.getInstance().getSid();
        // The current sid must have a live server session beforehand, which makes its later
        // removal meaningful.
        assertNotNull(PlatformServer.store().sessions.get(sid));
        DeviceUnregisterActivity2 screen = Robolectric.buildActivity(DeviceUnregisterActivity2.class).setup().get();
        assertTrue(screen.findViewById(R.id.unregister_device).isEnabled());
        screen.findViewById(R.id.unregister_device).performClick();
        // The click opens a confirm dialog of the support library's AlertDialog type.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the server drops the session keyed by this sid.
        await(() -> PlatformServer.store().sessions.get(sid) == null);
        assertFalse(PlatformServer.store().sessions.containsKey(sid));
    }

    @Test
    public void switchingToAnotherSavedOrganisationLogsInThere() throws Exception {
        // With passwords kept, org entries are saved together with their password, and the last
        // assertion checks that alice's password is not stored in plain text.
        PreferenceHelper.SetKeepPassword(app, true);
        // The other org reaches PlatformServer's port through a localhost URL with bob's
        // credentials, so switching to it logs in as bob.
        Org other = new Org();
        other.setUrl("http://localhost:" + PlatformServer.port());
        other.setName("Other");
        other.setUid("bob");
        other.setUserPassword("bob123");
        // Only the URL of the current org is set, and it equals the domain alice logged into.
        Org current = new Org();
        current.setUrl(PlatformServer.domain());
        // Both orgs are saved as the JSON list that the organisations screen reads.
        PreferenceHelper.setMutipleOrg(app, com.alibaba.fastjson.JSON.toJSONString(java.util.Arrays.asList(current, other)));
        // home, settings tab, Organisations
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_settings).performClick();
        await(() -> home.findViewById(R.id.setting_org) != null);
        home.findViewById(R.id.setting_org).performClick();
        Intent open = null;
        // Drains every started activity and keeps the last ActivityMulOrgList intent, because the
        // settings tab may start others as well.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (ActivityMulOrgList.class.getName().equals(next.getComponent().getClassName())) {
                open = next;
            }
        }
        // Idling after setup lets the org rows bind before they are searched.
        final ActivityMulOrgList list = Robolectric.buildActivity(ActivityMulOrgList.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the other organisation's row shows its name and is tapped
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        View row = null;
        // Scans the visible rows for the one named "Other" and takes its clickable layout. A
        // missing row leaves null and fails assertNotNull.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_mulorg);
            if (name != null && "Other".contentEquals(name.getText())) {
                row = rows.getChildAt(i).findViewById(R.id.rl_mulorg);
            }
        }
        assertNotNull(row);
        MsgTestSession.tap(row);
        // Selecting the org closes the list. Afterwards the current user must be bob and the saved
        // domain must be the other org's URL.
        await(list::isFinishing);
        assertTrue(list.isFinishing());
        assertEquals("bob", PortalEnv.getInstance().getUser().getUid());
        assertEquals(other.getUrl(), PreferenceHelper.getDomain(app));
        // the entry saved for the organisation left keeps its password encrypted
        assertFalse(PreferenceHelper.getMutipleOrg(app).contains("alice123"));
    }
}
