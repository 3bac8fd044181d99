/*
 * Drives the portal's H5-related screens end to end under Robolectric against PlatformServer. A
 * test logs in through MsgTestSession, seeds the server store (PlatformServer.store()) with apps
 * or file bytes, starts an activity from an intent, and follows it to the next screen by reading
 * the intent it started. The server store and the login session are shared by every step of a
 * test, so seeding comes before the screen that reads it. Asynchronous outcomes are awaited with
 * MsgTestSession.waitFor before they are asserted, and H5TestPage carries the test's bridge calls
 * into a container page and returns their answers.
 */
package com.evvalio.byod.portal.modelkit.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.weex.WeexNavActivity;
import com.evvalio.byod.portal.modelkit.message.AwsCustomCacheFilePreviewActivity;
import com.evvalio.byod.portal.modelkit.message.AwsFilePreviewActivity;
import com.evvalio.byod.portal.modelkit.setting.CaptureActivity3;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modelkit.setting.AwsFilesManagerActivity;
import com.evvalio.byod.portal.modelkit.setting.AwsH5FilesManagerActivity;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import io.rong.message.FileMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;

import server.PlatformServer;

/** The screens around the H5 container (NFC reader, attachments, file manager, previews, Weex, QR). */
@RunWith(RobolectricTestRunner.class)
public class H5ScreensTest {

    /** A scanned text tag goes to the form service, whose form page opens in the container and reads the tag. */
    @Test
    public void nfcTagOpensItsForm() throws Exception {
        // The session set up here is what the reader's server request and the later form page run
        // under.
        MsgTestSession.login("alice", "alice123");
        // The message holds a single text record, and its payload "meeting-room-3" is what the
        // form page must later report as content.
        NdefMessage message = new NdefMessage(ActivityCordovaWeb.createTextRecord("meeting-room-3"));
        // These extras travel with the mock tag's only technology entry, and the message under
        // "ndefmsg" is the same object put into the intent below, so the tag and the intent agree.
        Bundle ndef = new Bundle();
        ndef.putParcelable("ndefmsg", message);
        ndef.putInt("ndefmaxlength", 256);
        ndef.putInt("ndefcardstate", 1);
        ndef.putInt("ndeftype", 2);
        // Tag.createMockTag is a hidden static factory, so it is reached through
        // ReflectionHelpers. Its technology and extras arrays pair up by index, with one entry
        // each here, and the id bytes given first are what both the server record and the page's
        // answer are checked against.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[] {0x04, (byte) 0xA1, (byte) 0xB2}),
                ClassParameter.from(int[].class, new int[] {6}), ClassParameter.from(Bundle[].class, new Bundle[] {ndef}),
                ClassParameter.from(long.class, 0L));
        // The intent copies a system NDEF dispatch: action, MIME type, the Tag itself and the
        // already parsed messages.
        Intent scanned = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
        // Setting the class makes the intent explicit, which gives Robolectric.buildActivity a
        // component that matches ActivityNFCReader.
        scanned.setClass(RuntimeEnvironment.getApplication(), ActivityNFCReader.class);
        ActivityNFCReader reader = Robolectric.buildActivity(ActivityNFCReader.class, scanned).setup().get();

        // The reader works asynchronously. Peeking leaves the intent queued, so
        // getNextStartedActivity on the next line takes it.
        MsgTestSession.waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent form = shadowOf(reader).getNextStartedActivity();
        // The scan is recorded in the server store under "nfcScans", and the tag id is stored as
        // its id bytes in hex joined by colons.
        assertEquals("04:A1:B2", PlatformServer.store().list("nfcScans").getJSONObject(0).getString("nfcId"));
        // Only the prefix is checked, so further query parameters on the form link do not affect
        // the test.
        assertTrue(form.getDataString().startsWith(PlatformServer.domain() + "/r/w?cmd=com.evvalio.apps.formui.nfc_form"));
        // The started intent is replayed into the H5 container, so the form page runs with exactly
        // what the reader put into that intent.
        H5TestPage page = new H5TestPage(Robolectric.buildActivity(ActivityCordovaWeb.class, form).setup());
        // callAsync waits for the bridge's asynchronous answer and returns its JSON text, which
        // must hold the same tag id and the text record's payload.
        JSONObject read = JSONObject.parseObject(page.callAsync("getNFCContent", "{}"));
        assertEquals("04:A1:B2", read.getString("id"));
        assertEquals("meeting-room-3", read.getString("content"));
    }

    /** An attachment link of the page is downloaded into the app's cache and opened; the settings
     * tab's downloaded files list the app, whose file manager lists the file, previews it and deletes it. */
    @Test
    public void attachmentDownloadedOpenedAndListed() throws Exception {
        // The callback receives the server store so the test can seed it while logging in. Here it
        // puts an installed H5-URL app first in the "apps" list so the work tab can open it by
        // appId.
        MsgTestSession.login("alice", "alice123", store -> {
            JSONObject h5 = new JSONObject();
            h5.put("appId", "com.evvalio.apps.h5demo");
            h5.put("name", "H5 demo");
            h5.put("resourceType", "h5url");
            h5.put("downloadUrl", PlatformServer.domain() + "/r/w?cmd=h5demo");
            h5.put("installed", true);
            store.list("apps").add(0, h5);
        });
        // openFromWorkTab yields the intent the work tab sends for the app, so the container runs
        // with that appId, which later names its download folder.
        H5TestPage page = new H5TestPage(Robolectric.buildActivity(ActivityCordovaWeb.class,
                MsgTestSession.openFromWorkTab("com.evvalio.apps.h5demo")).setup());
        ActivityCordovaWeb web = page.activity();
        // The bytes stored under "doc-2" are what the link below serves. "quarterly figures" is 17
        // bytes, which matches the content length passed to onDownloadStart.
        PlatformServer.store().files.put("doc-2", "quarterly figures".getBytes(StandardCharsets.UTF_8));
        String link = PlatformServer.domain() + "/r/df?id=doc-2&mobileAttachment=true&fileName=report.pdf";
        // Calling the WebView's registered download listener starts the same handling a download
        // link in the page would.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(link, "", "", "application/pdf", 17);

        // The download runs asynchronously, so the test waits for the view intent instead of
        // checking at once.
        MsgTestSession.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // Downloads are kept per app: the cache folder "tempDownload" holds a folder named by
        // appId, and the files manager later lists apps from these folders.
        File cached = new File(FileUtils.getDiskCacheDir(web, "tempDownload"), "com.evvalio.apps.h5demo");
        assertTrue(cached.isDirectory());

        // settings tab, its Downloaded files row: the app by its name; its row opens the app's files
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_settings).performClick();
        MsgTestSession.waitFor(() -> home.findViewById(R.id.setting_files) != null);
        // Earlier started activities are cleared, so the next intent read is the one the
        // Downloaded files row sends.
        shadowOf(home).clearNextStartedActivities();
        MsgTestSession.tap(home.findViewById(R.id.setting_files));
        AwsFilesManagerActivity apps = Robolectric.buildActivity(AwsFilesManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView appList = apps.findViewById(R.id.recyclerview);
        // Exactly one row is expected, the app that has a download folder, shown under its store
        // name "H5 demo".
        MsgTestSession.waitFor(() -> appList.getChildCount() == 1);
        assertEquals("H5 demo", ((TextView) appList.getChildAt(0).findViewById(R.id.aws_title)).getText().toString());
        // Tapping the row opens that app's files screen, and its intent is replayed into
        // AwsH5FilesManagerActivity.
        MsgTestSession.tap(appList.getChildAt(0).findViewById(R.id.file_lay));
        AwsH5FilesManagerActivity files = Robolectric.buildActivity(AwsH5FilesManagerActivity.class,
                shadowOf(apps).getNextStartedActivity()).setup().get();
        // Idling the main looper lets the file list load and bind before its size is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = files.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());

        // a tap on the file previews it; a long press, "Select" ticks it; delete removes it once confirmed
        View row = list.getChildAt(0).findViewById(R.id.file_lay);
        // A plain tap opens the preview for the cached copy, whose path arrives as the "path"
        // extra.
        MsgTestSession.tap(row);
        Intent preview = shadowOf(files).getNextStartedActivity();
        assertEquals(AwsCustomCacheFilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        File report = new File(preview.getStringExtra("path"));
        assertTrue(report.isFile());
        // A long press opens a sheet whose content layout comes from the taskmgt module's
        // resources.
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(com.evvalio.apps.taskmgt.android.R.id.lLayout_content);
        // The entry is taken by position, the last child, and its label is checked against
        // aws_opt_more, so adding entries after it would break this lookup.
        View select = sheet.getChildAt(sheet.getChildCount() - 1);
        assertEquals(files.getString(R.string.aws_opt_more), ((TextView) ((ViewGroup) select).getChildAt(0)).getText().toString());
        MsgTestSession.tap(select);
        CheckBox ticked = list.getChildAt(0).findViewById(R.id.file_check);
        // The checkbox must be both shown and checked, which proves that selection mode is on and
        // this row is picked.
        MsgTestSession.waitFor(() -> ticked.isShown() && ticked.isChecked());
        MsgTestSession.tap(files.findViewById(R.id.bottom_delete));
        // Deletion happens only after the positive button of the confirm dialog is pressed.
        MsgTestSession.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Waiting until the content area is laid out again marks the end of the delete and the
        // reload.
        MsgTestSession.waitFor(() -> files.findViewById(R.id.content_container).getHeight() > 0);
        // The cached file itself must be gone, and the selection bar (opt_lay) must be hidden
        // again.
        assertTrue(!report.exists());
        assertEquals(View.GONE, files.findViewById(R.id.opt_lay).getVisibility());
        // the downloaded files list loads again: no file is left
        MsgTestSession.waitFor(() -> appList.getAdapter().getItemCount() == 0 && apps.findViewById(R.id.content_container).isShown());
    }

    /** An attachment named with a date ("Minutes 3/15.pdf") cannot be saved under that name in the cache:
     * the download dialog closes and the user is told that the download failed. */
    @Test
    public void attachmentThatCannotBeSavedReportsTheFailedDownload() throws Exception {
        // Opens the demo page in the container, and its download listener receives the link below.
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        ActivityCordovaWeb web = page.activity();
        PlatformServer.store().files.put("doc-3", "minutes".getBytes(StandardCharsets.UTF_8));
        // Uri.encode turns the space and the slash into percent escapes, so the link keeps one
        // fileName parameter whose decoded value still contains a path separator.
        String link = PlatformServer.domain() + "/r/df?id=doc-3&mobileAttachment=true&fileName=" + Uri.encode("Minutes 3/15.pdf");
        // 7 is the byte length of "minutes".
        shadowOf(page.webView).getDownloadListener().onDownloadStart(link, "", "", "application/pdf", 7);

        // Waiting on the exact portal_down_fail text keeps an unrelated toast from satisfying the
        // test.
        MsgTestSession.waitFor(() -> web.getString(R.string.portal_down_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog shown for the download must be dismissed on failure rather than left over the
        // page.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The page previews its pictures (opening on the current one); a chat file is previewed,
     * downloaded and opened. */
    @Test
    public void previewImagesAndFile() throws Exception {
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        ActivityCordovaWeb web = page.activity();
        String pic = PlatformServer.domain() + "/r/df?id=pic-";
        // The bridge call passes three picture URLs and marks the second one as current.
        page.call("previewImage", "{\"urlArray\":[\"" + pic + "1\",\"" + pic + "2\",\"" + pic + "3\"],\"current\":\"" + pic + "2\"}");
        MsgTestSession.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        AwsImagePreviewActivity preview = Robolectric.buildActivity(AwsImagePreviewActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        // The current URL is the second of three, so the zero-based pager opens on index 1.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewpager)).getCurrentItem());
        // With three pictures the page indicator is visible.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.pageIndicator).getVisibility());

        // The "minutes" bytes are 7 long, which matches setSize(7) below.
        PlatformServer.store().files.put("doc-3", "minutes".getBytes(StandardCharsets.UTF_8));
        FileMessage file = new FileMessage();
        file.setName("minutes.txt");
        file.setSize(7);
        file.setMediaUrl(Uri.parse(PlatformServer.domain() + "/r/df?id=doc-3"));
        // The chat file preview is built from a FileMessage passed as the "FileMessage" extra,
        // apart from the page.
        AwsFilePreviewActivity filePreview = Robolectric.buildActivity(AwsFilePreviewActivity.class,
                new Intent(web, AwsFilePreviewActivity.class).putExtra("FileMessage", file)).setup().get();
        assertEquals("minutes.txt", ((TextView) filePreview.findViewById(R.id.rc_ac_tv_file_name)).getText().toString());
        // The download button fetches the media URL and then opens the file. The type text/plain
        // is expected from the .txt name.
        filePreview.findViewById(R.id.rc_ac_btn_download_button).performClick();
        MsgTestSession.waitFor(() -> shadowOf(filePreview).peekNextStartedActivity() != null);
        assertEquals("text/plain", shadowOf(filePreview).getNextStartedActivity().getType());
    }

    /** A Weex app of the grid opens its page; once rendered the loading views go away. */
    @Test
    public void weexPageRenders() {
        MsgTestSession.login("alice", "alice123");
        // The Weex container reads the page URL from the intent's data.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WeexNavActivity.class)
                .setData(Uri.parse(PlatformServer.domain() + "/weex/index.js?sid=x"));
        WeexNavActivity weex = Robolectric.buildActivity(WeexNavActivity.class, open).setup().get();
        // The progress bar turning GONE signals that rendering finished, and the tip view must
        // then be hidden too, with the activity still open.
        MsgTestSession.waitFor(() -> weex.findViewById(R.id.index_progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, weex.findViewById(R.id.index_tip).getVisibility());
        assertTrue(!weex.isFinishing());
    }

    /** The page scans a code and gets its text; a plain scan shows the text in the QR result screen;
     * the permission screen asks for what it is given and closes on the answer. */
    @Test
    public void scanResultAndPermission() throws Exception {
        // Granting the camera beforehand lets the scan start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        // The bridge's scan call starts CaptureActivity3 for a result, and startedForResult finds
        // that intent.
        page.call("scan", "{\"type\":\"qr\"}");
        Intent scan = page.startedForResult(CaptureActivity3.class);
        CaptureActivity3 capture = Robolectric.buildActivity(CaptureActivity3.class, scan).setup().get();
        // onDecoded delivers fixed text as if it had been decoded. page.result then passes the
        // capture's result back to the page, so lastAnswer carries it under "text".
        capture.onDecoded("WO-2024-001");
        page.result(scan, capture);
        assertEquals("WO-2024-001", JSONObject.parseObject(page.lastAnswer()).getString("text"));

        // Built without an intent, the capture screen has no caller waiting for a result, and it
        // opens QrDetailActivity with the text.
        CaptureActivity3 plain = Robolectric.buildActivity(CaptureActivity3.class).setup().get();
        plain.onDecoded("https://www.company.example/asset/17");
        QrDetailActivity detail = Robolectric.buildActivity(QrDetailActivity.class, shadowOf(plain).getNextStartedActivity()).setup().get();
        assertEquals("https://www.company.example/asset/17", ((TextView) detail.findViewById(R.id.temp1)).getText().toString());

        // The permission is denied first so the screen has something to request, and the request
        // it made is read from its shadow.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, new Intent(detail, PermissionActivity.class)
                .putExtra("permissions", new String[] {Manifest.permission.RECORD_AUDIO})).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
        // The answer grants the permission (0 is PackageManager.PERMISSION_GRANTED), and the
        // screen must finish on it.
        ask.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {0});
        assertTrue(ask.isFinishing());
    }
}
