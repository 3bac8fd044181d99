/*
 * Drives the work tab's native-app path end to end against the test server, whose store the tests
 * edit and read directly. A login seeds a package-type app whose download URL names a stored file,
 * and the home grid is searched for that app's cell; taps then move it from download to an install
 * request. The shadow package manager and the package broadcasts play the system installer's part,
 * and the server's appReports list is read back for the installed and uninstalled reports. A
 * second test seeds a partly written file and a stored pending download, then checks that a tap
 * completes it with the full content. Each wait depends on the steps before it having run in
 * order.
 */
package com.evvalio.byod.portal.modelkit.fragment.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.PlatformServer;

/** Native apps of the work tab: tapping an app that is not on the device downloads its APK from the
 * server and asks the system to install it; the system's package broadcasts then report the install and the
 * removal to the server (ReceiverAppInstall). */
@RunWith(RobolectricTestRunner.class)
public class AppInstallTest {

    /**
     * Depth-first search for the view whose tag is the AppItem with this id. A tagged view is
     * checked before its children, so the cell itself is returned rather than a child of it. A
     * subgroup is searched recursively, and its result is returned when it is non-null. Null means
     * the grid has not drawn the app yet, which is why the waits use this lookup as their
     * condition.
     */
    private static View cell(ViewGroup group, String appId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v.getTag() instanceof AppItem && appId.equals(((AppItem) v.getTag()).getAppId())) {
                return v;
            }
            if (v instanceof ViewGroup && cell((ViewGroup) v, appId) != null) {
                return cell((ViewGroup) v, appId);
            }
        }
        return null;
    }

    /** Logs alice in with the work tab on and the native app "Meeting" first in the list, its APK apk. */
    private static Context loginWithMeetingApp(byte[] apk) {
        // The lambda edits the server's store before the session starts. It turns the work tab on
        // so the grid exists, stores the APK under the key meeting-apk, and inserts the app at
        // index 0 so it becomes the first cell. The download URL's id parameter names that same
        // key, so the server serves these bytes.
        return MsgTestSession.login("alice", "alice123", store -> {
            store.seed.getJSONObject("loginConfig").put("workTab", "1");
            store.files.put("meeting-apk", apk);
            JSONObject item = new JSONObject();
            item.put("appId", "com.evvalio.apps.meeting.android");
            item.put("realAppId", "com.evvalio.apps.meeting.android");
            item.put("name", "Meeting");
            item.put("resourceType", "package");
            item.put("version", "2.0");
            item.put("iconUrl", "");
            item.put("downloadUrl", PlatformServer.domain() + "/r/df?id=meeting-apk");
            store.list("apps").add(0, item);
        });
    }

    /**
     * Filters the server's appReports by their state field. The store is read fresh on every call,
     * so a wait can poll this method. An empty array means no report in that state has arrived
     * yet.
     */
    private static JSONArray reports(String state) {
        JSONArray found = new JSONArray();
        for (Object o : PlatformServer.store().list("appReports")) {
            if (state.equals(((JSONObject) o).getString("state"))) {
                found.add(o);
            }
        }
        return found;
    }

    @Test
    public void downloadsInstallsAndReportsANativeApp() throws Exception {
        final String meeting = "com.evvalio.apps.meeting.android";
        // Short content that the test compares byte for byte with the downloaded file.
        final byte[] apk = {0x50, 0x4b, 3, 4, 9, 9};
        Context app = loginWithMeetingApp(apk);
        // as the application does at its start when the privacy consent is stored
        PreferenceHelper.setYinsi(app, true);
        AwsClient.initApplication(app);
        final ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_home).performClick();
        // The grid fills asynchronously after the tab switch. The cell is therefore looked up
        // again after the wait instead of being kept, so the test never holds a view that the grid
        // may have replaced.
        MsgTestSession.waitFor(() -> cell((ViewGroup) home.findViewById(R.id.pageGridView), meeting) != null);
        cell((ViewGroup) home.findViewById(R.id.pageGridView), meeting).performClick();
        // The confirmation dialog appears only on some network states. The test accepts it when it
        // is present and otherwise carries on. Checking isShowing avoids clicking an earlier
        // dialog that was already dismissed.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            // on mobile data the download is confirmed first
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }

        // the APK comes from the server; a tap on the downloaded app asks the system to install it
        MsgTestSession.waitFor(() -> DownloadManager.getInstance().getDownload(meeting).getState() == Downloader.COMPLETED);
        // This second tap on the same cell, now with a completed download, is what starts the
        // install request.
        cell((ViewGroup) home.findViewById(R.id.pageGridView), meeting).performClick();
        final ShadowActivity shadow = shadowOf(home);
        // A one-element array lets the lambda keep what it found, since a lambda cannot assign a
        // local variable. Each poll consumes the next started activity, so starts that are not
        // ACTION_VIEW are skipped until the install intent arrives.
        final ShadowActivity.IntentForResult[] install = {null};
        MsgTestSession.waitFor(() -> (install[0] = shadow.getNextStartedActivityForResult()) != null
                && Intent.ACTION_VIEW.equals(install[0].intent.getAction()));
        assertEquals(Intent.ACTION_VIEW, install[0].intent.getAction());
        assertEquals("application/vnd.android.package-archive", install[0].intent.getType());
        // The install is started for a result with REQUEST_INSTALL. That request code is what lets
        // the home activity react when the installer returns below.
        assertEquals(ActivityHome.REQUEST_INSTALL, install[0].requestCode);
        // The folder string and the file name are joined with no separator added. This lookup
        // therefore relies on the folder value already ending with one.
        File file = new File(DownloadManager.getDefaultDownloadFolder(app) + DownloadManager.getFileName(meeting));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // the system installs the package
        PackageInfo info = new PackageInfo();
        info.packageName = meeting;
        info.versionName = "2.0";
        // The package is registered with the shadow package manager before the broadcast is sent.
        // Whatever handles ACTION_PACKAGE_ADDED will then find it present when it checks.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + meeting)));
        // Waits for the installed report. The asserts after it check that the report carries the
        // package name, that the local app list marks the app installed, and that the finished
        // download entry was dropped.
        MsgTestSession.waitFor(() -> !reports("installed").isEmpty());
        assertEquals(meeting, reports("installed").getJSONObject(0).getString("appId"));
        assertTrue(LocalAppManager.getInstance().getAppById(meeting).isInstalled());
        assertNull(DownloadManager.getInstance().getDownload(meeting));
        // then the installer returns to the home screen, which finds the install already done
        shadow.receiveResult(install[0].intent, android.app.Activity.RESULT_OK, null);
        // Called with a condition that holds at once, only for its side effect before the report
        // count is read.
        MsgTestSession.waitFor(() -> true);
        assertEquals(1, reports("installed").size());

        // the user removes it in the system settings
        shadowOf(app.getPackageManager()).deletePackage(meeting);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + meeting)));
        MsgTestSession.waitFor(() -> !reports("uninstalled").isEmpty());
        assertEquals(meeting, reports("uninstalled").getJSONObject(0).getString("appId"));
        // The uninstall report must carry a device id as well as the app id.
        assertNotNull(reports("uninstalled").getJSONObject(0).getString("deviceId"));
    }

    @Test
    public void aDownloadTakenUpAfterARestartResumesOnATapAndEndsAtTheFileSize() throws Exception {
        final String meeting = "com.evvalio.apps.meeting.android";
        // Eight bytes, so the three written before the restart are a strict prefix; the final
        // compare then proves the remaining bytes were fetched.
        final byte[] apk = {0x50, 0x4b, 3, 4, 9, 9, 7, 7};
        Context app = loginWithMeetingApp(apk);
        final ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_home).performClick();
        MsgTestSession.waitFor(() -> cell((ViewGroup) home.findViewById(R.id.pageGridView), meeting) != null);

        // an earlier session stored the download and wrote its first 3 bytes; a login takes it up, paused
        File file = new File(DownloadManager.getDefaultDownloadFolder(app) + DownloadManager.getFileName(meeting));
        // Writes the first 3 bytes as the leftover partial file, at the exact path the download
        // manager uses.
        Files.write(file.toPath(), java.util.Arrays.copyOf(apk, 3));
        JSONObject stored = new JSONObject();
        stored.put("appId", meeting);
        stored.put("downloadUrl", PlatformServer.domain() + "/r/df?id=meeting-apk");
        // The stored list is a JSON array whose entries are themselves JSON strings. Each object
        // is serialized before it is added, and then the whole array is serialized again.
        JSONArray downloads = new JSONArray();
        downloads.add(stored.toJSONString());
        PreferenceHelper.setDownloadingApps(app, downloads.toJSONString());
        // Rebuilds live downloads from the stored list. The assert after it shows the entry comes
        // back PAUSED rather than restarting on its own.
        DownloadManager.getInstance().initLocalDownload(app);
        final Downloader download = DownloadManager.getInstance().getDownload(meeting);
        assertEquals(Downloader.PAUSED, download.getState());

        // a tap resumes it; the server sends the whole file, which the download writes from its start
        cell((ViewGroup) home.findViewById(R.id.pageGridView), meeting).performClick();
        // A tap on a paused download resumes it. The wait is on the Downloader captured above, so
        // this same object must be the one that finishes.
        MsgTestSession.waitFor(() -> download.getState() == Downloader.COMPLETED);
        // The file holds exactly the 8 bytes, not 3 plus 8, so the full response was written from
        // offset 0 over the partial file. Progress ends at exactly 100.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(100f, download.getProgress(), 0f);
    }
}
