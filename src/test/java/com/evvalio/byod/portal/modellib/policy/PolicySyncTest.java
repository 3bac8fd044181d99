/*
 * Drives the portal's home screen through MDM policy sync against PlatformServer's in-process
 * store, then checks the device policy manager, the Wi-Fi manager, app files, preferences and the
 * policy reports the server recorded. Each test first calls login, which seeds the server store
 * and can make the admin component active. Any further store edits, or a stored old profile, are
 * put in place before ActivityHome is built, because building it starts the sync. Tests then poll
 * with MsgTestSession.waitFor until the expected report or device state appears, and report finds
 * those reports by state.
 */
package com.evvalio.byod.portal.modellib.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import server.PlatformServer;

/** MDM policy sync: a user of a server with MDM on logs in and the home screen fetches, stores, applies and reports
 * the profiles the server assigns to the device. */
@RunWith(RobolectricTestRunner.class)
public class PolicySyncTest {

    /**
     * A configuration profile in plist form with two payloads: a password policy with minimum
     * length 7 and 5 failed attempts, and a restriction with allowCamera false. The tests read
     * these numbers back from DevicePolicyManager, and the Wi-Fi test splices one more payload in
     * right after the opening array tag.
     */
    private static final String LOCK_RULES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<plist version=\"1.0\"><dict>"
            + "<key>PayloadType</key><string>Configuration</string><key>PayloadVersion</key><integer>3</integer>"
            + "<key>PayloadContent</key><array>"
            + "<dict><key>PayloadType</key><string>com.apple.mobiledevice.passwordpolicy</string>"
            + "<key>minLength</key><integer>7</integer><key>maxFailedAttempts</key><integer>5</integer></dict>"
            + "<dict><key>PayloadType</key><string>com.apple.applicationaccess</string>"
            + "<key>allowCamera</key><false/></dict>"
            + "</array></dict></plist>";

    /**
     * Set by login, so each test calls login before it touches app or dpm.
     */
    private Application app;
    private DevicePolicyManager dpm;
    /**
     * The admin component the policies are applied through; every dpm query passes it, and login
     * activates it only when asked.
     */
    private final ComponentName admin = new ComponentName("com.evvalio.byod.portal", ReceiverAdmin.class.getName());

    /** Logs alice in on a server with MDM on that assigns the lock rules profile (this app an active device admin,
     * if asked). */
    private void login(boolean adminActive) {
        // The lambda edits the server store while the session is set up, so the login reply
        // carries mdmEnabled and the policy list already holds the profile.
        app = (Application) MsgTestSession.login("alice", "alice123", store -> {
            store.seed.getJSONObject("loginConfig").put("mdmEnabled", true);
            // The profile bytes are served under the name lockrules, which the policy's url names
            // in its id parameter.
            store.files.put("lockrules", LOCK_RULES.getBytes(StandardCharsets.UTF_8));
            JSONObject p = new JSONObject();
            p.put("id", "p-lock");
            p.put("name", "lockrules");
            // Version 3 is what the installed report must echo back.
            p.put("version", 3);
            p.put("lastModified", 1);
            p.put("url", "/r/df?id=lockrules");
            store.list("policies").add(p);
        });
        // Granted before any test builds the home screen, so the sync runs with phone-state and
        // storage permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (adminActive) {
            // Left inactive, the home screen asks for device admin instead of syncing, as the last
            // test checks.
            shadowOf(dpm).setActiveAdmin(admin);
        }
    }

    /**
     * Returns the first report in the server's policyReports list whose state matches, or null
     * when none matches yet. Tests call it repeatedly while polling, so null means not reported so
     * far.
     */
    private JSONObject report(String state) {
        for (Object o : PlatformServer.store().list("policyReports")) {
            if (state.equals(((JSONObject) o).getString("state"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void anAssignedPolicyIsStoredAppliedAndReported() throws Exception {
        login(true);
        // Building the activity with setup starts the sync; the wait needs both the installed
        // report and the camera restriction, so every later assertion reads settled state.
        Robolectric.buildActivity(ActivityHome.class).setup();
        MsgTestSession.waitFor(() -> report("installed") != null && dpm.getCameraDisabled(admin));

        assertEquals("p-lock", report("installed").getString("policyId"));
        assertEquals(3, report("installed").getIntValue("version"));
        // The profile sets only a length and an attempt count, yet the test expects numeric
        // password quality on the admin.
        assertEquals(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC, dpm.getPasswordQuality(admin));
        assertEquals(7, dpm.getPasswordMinimumLength(admin));
        // The profile's maxFailedAttempts of 5 is expected as the failed-password wipe threshold.
        assertEquals(5, dpm.getMaximumFailedPasswordsForWipe(admin));
        // kept encrypted: the app's file is not the profile's plain text
        assertFalse(new String(app.openFileInput("lockrules.mobileconfig").readAllBytes(), StandardCharsets.UTF_8)
                .contains("passwordpolicy"));
    }

    @Test
    public void aWpa2NetworkOfAProfileIsAddedWithItsPassword() throws Exception {
        login(true);
        // Replaces the served bytes after login but before the home screen fetches them; the
        // inserted Wi-Fi dict becomes the first payload of the array.
        PlatformServer.store().files.put("lockrules", LOCK_RULES.replace("<array>", "<array>"
                + "<dict><key>PayloadType</key><string>com.apple.wifi.managed</string><key>SSID_STR</key><string>Office</string>"
                + "<key>EncryptionType</key><string>WPA2</string><key>Password</key><string>secret123</string></dict>")
                .getBytes(StandardCharsets.UTF_8));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Robolectric.buildActivity(ActivityHome.class).setup();
        // Polls until any network is configured; the profile carries one Wi-Fi payload, so get(0)
        // reads that network.
        MsgTestSession.waitFor(() -> !wifi.getConfiguredNetworks().isEmpty());

        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration keeps the SSID and the WPA key in double quotes, so Office and
        // secret123 come back quoted.
        assertEquals("\"Office\"", added.SSID);
        assertEquals("\"secret123\"", added.preSharedKey);
    }

    @Test
    public void aPolicyNoLongerAssignedIsRemovedAndReported() throws Exception {
        // the device holds the profile of policy "old"; the server now assigns only the lock rules
        login(true);
        // Stored before the home screen starts, so the sync finds p-old in preferences while the
        // server assigns p-lock.
        File oldProfile = storeOldProfile();

        Robolectric.buildActivity(ActivityHome.class).setup();
        // Waits for both reports: the removal of p-old and the install of p-lock.
        MsgTestSession.waitFor(() -> report("uninstalled") != null && report("installed") != null);

        assertFalse(oldProfile.exists());
        assertEquals("p-old", report("uninstalled").getString("policyId"));
        // After this sync the MDM-update flag reads false, while the last test expects it true
        // when no admin is active and nothing is requested.
        assertFalse(PreferenceHelper.isMdmUpdate(app));
    }

    @Test
    public void aStoredPolicyIsRemovedAndReportedWhenTheServerAssignsNone() throws Exception {
        // the device holds the profile of policy "old"; the server now assigns no policy at all
        login(true);
        // Empties the list that login seeded, so the server assigns no policy at all; the device's
        // held profile must still be removed.
        PlatformServer.store().list("policies").clear();
        File oldProfile = storeOldProfile();

        Robolectric.buildActivity(ActivityHome.class).setup();
        MsgTestSession.waitFor(() -> report("uninstalled") != null);

        assertFalse(oldProfile.exists());
        assertEquals("p-old", report("uninstalled").getString("policyId"));
    }

    @Test
    public void aPolicyRemovedBecauseTheServerAssignsNoneIsNoLongerStored() throws Exception {
        login(true);
        PlatformServer.store().list("policies").clear();
        storeOldProfile();

        Robolectric.buildActivity(ActivityHome.class).setup();
        MsgTestSession.waitFor(() -> report("uninstalled") != null);

        // The stored list that storeOldProfile wrote must no longer mention p-old; contains checks
        // the preference's JSON text.
        assertFalse(PreferenceHelper.getPolicies(app).contains("p-old"));
    }

    @Test
    public void withoutAnActiveDeviceAdminTheHomeAsksForItAndRequestsNothing() {
        login(false);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        Intent asked = null;
        // Drains every started activity, because the admin request need not be the first one
        // started; the last matching intent is kept.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(next.getAction())) {
                asked = next;
            }
        }
        assertNotNull(asked);
        // Without an active admin the MDM-update flag stays set.
        assertTrue(PreferenceHelper.isMdmUpdate(app));
    }

    /** The device holds the profile of policy "old" (id p-old). */
    private File storeOldProfile() throws Exception {
        // Creates an empty file in the app's files directory and records it in the stored policy
        // list as p-old, with sdPath pointing at it; removal tests then check that this file is
        // gone.
        File oldProfile = new File(app.getFilesDir(), "old.mobileconfig");
        // createNewFile returns false when the file already exists, so this also asserts that the
        // test starts without it.
        assertTrue(oldProfile.createNewFile());
        JSONObject stored = new JSONObject();
        stored.put("id", "p-old");
        stored.put("name", "old");
        stored.put("sdPath", oldProfile.getAbsolutePath());
        JSONArray storedList = new JSONArray();
        storedList.add(stored);
        PreferenceHelper.setPolicies(app, storedList.toJSONString());
        return oldProfile;
    }
}
