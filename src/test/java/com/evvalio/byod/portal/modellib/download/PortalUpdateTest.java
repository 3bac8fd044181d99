/*
 * Checks that the portal's own update check offers a newer version and that confirming it
 * registers a download for that version's URL. Before each test, logIn resets the platform server,
 * stores a device id and the server domain, and logs in through AwsClient. It then waits on the
 * main looper until the callback reports success. The test seeds the server's update entry, runs
 * the check from a plain activity and waits for the alert dialog. It then verifies that the
 * DownloadManager has nothing registered for the URL until the positive button is clicked.
 */
package com.evvalio.byod.portal.modellib.download;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.PlatformServer;

/** Update check of the portal itself (RequestHelper.checkUPdate) and the download it starts. */
@RunWith(RobolectricTestRunner.class)
public class PortalUpdateTest {

    /**
     * Runs at most 500 rounds, each idling the main looper and then sleeping 10 ms, so it gives up
     * after about 5 s. It returns quietly on timeout, so every caller asserts the condition again
     * afterwards.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void logIn() throws Exception {
        PlatformServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setDeviceId(app, "6c1f0e9a8b7d6c5e4f3a2b1c0d9e8f7a6b5c4d3e");
        PreferenceHelper.setDomain(app, PlatformServer.domain());
        // The device that PortalEnv uses is taken from MyApplication, so it is set before
        // AwsClient.login runs.
        PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
        // A one-element array lets the anonymous callback write the flag. onError leaves it false,
        // so a failed login ends the wait only by timeout, and the assertTrue that follows then
        // fails.
        final boolean[] ok = {false};
        AwsClient.login(app, PlatformServer.domain(), "alice", "alice123", new AwsClient.LoginCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ok[0] = true;
            }

            @Override
            public void onError(AslpError error) {
            }
        });
        await(() -> ok[0]);
        assertTrue(ok[0]);
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadRegistered() throws Exception {
        String url = PlatformServer.domain() + "/r/df?id=portal-apk";
        // The file id matches the id query in the URL above, so the server answers that URL with
        // these three bytes.
        PlatformServer.store().files.put("portal-apk", new byte[]{1, 2, 3});
        JSONObject update = PlatformServer.store().seed.getJSONObject("portalUpdate");
        // The version is set far above any installed one, so the check has a newer release to
        // offer.
        update.put("version", "99.0.0");
        update.put("downloadUrl", url);
        update.put("releaseNotes", "Faster start");

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RequestHelper.checkUPdate(screen, true);
        // The check answers asynchronously, so the wait ends only once the latest dialog is an
        // AlertDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The download must not exist before the user confirms. Without this, the assertion after
        // the click would prove nothing.
        assertNull(DownloadManager.getInstance().getDownload(url));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click may post its work to the main looper, so the looper is drained before the
        // registry is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(DownloadManager.getInstance().getDownload(url));
    }
}
