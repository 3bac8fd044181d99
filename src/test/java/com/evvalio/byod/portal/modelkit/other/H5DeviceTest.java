/*
 * Drives device features requested by an H5 page through the web container: location tracking, the
 * map place picker and preview, face registration and verification, camera photos with upload, and
 * WPS editing. Each test opens the page with H5TestPage, makes a bridge call, and takes the
 * activity started for a result. It builds that activity with Robolectric and drives its views,
 * then passes the outcome back with page.result before reading the page's last answer.
 * PlatformServer's in-memory store holds the uploaded files, so uploads are checked by comparing
 * its file count before and after. Permissions are granted up front so that no permission prompt
 * comes before the screen under test.
 */
package com.evvalio.byod.portal.modelkit.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.FaceDetectActivity;
import com.cjt2325.cameralibrary.JCameraView;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.wps.AgentService;
import com.zxing.cameraapplication.CameraActivity;
import com.zxing.cameraapplication.IdResources;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.wps.moffice.documentmanager.PreStartActivity2;

import server.PlatformServer;

/** An H5 page asks the container for the location, a map place, the face, photos and WPS. */
@RunWith(RobolectricTestRunner.class)
public class H5DeviceTest {

    /** The page gets the device location, picks a place near it and previews a location. */
    @Test
    public void locationPickAndPreview() throws Exception {
        // The location code reads its fix from this system property, which is why the answers
        // below are 30.2775 and the preview's locate button returns to it.
        System.setProperty("amap.location", "30.2775,120.1650");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        ActivityCordovaWeb web = page.activity();

        // The answer is JSON whose locationresult field is itself a JSON string, so it is parsed
        // twice.
        JSONObject here = H5TestPage.json(H5TestPage.json(page.callAsync("geolocationGet", "{}")).getString("locationresult"));
        assertEquals(30.2775, here.getDouble("latitude"), 1e-6);
        assertEquals("杭州市", here.getString("city"));
        // tracking sends each fix as it comes; stopping it answers the stop call and ends it
        page.callAsync("geolocationStart", "{}");
        assertEquals("ok", H5TestPage.json(page.callAsync("geolocationStop", "{}")).getString("result"));
        // Stopping also runs a script that deletes a window property, which the last evaluated
        // script is checked for.
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("delete window."));

        // the place picker lists the places around the given point; the first one goes back to the page
        page.call("aMapSearch", H5TestPage.json("{\"latitude\":30.2775,\"longitude\":120.1650,\"scope\":1000}"));
        // startedForResult takes the intent the page's activity started for that class, and the
        // same intent is later given back to page.result.
        Intent pick = page.startedForResult(AwsAmapLocationSearchActivity.class);
        AwsAmapLocationSearchActivity search = Robolectric.buildActivity(AwsAmapLocationSearchActivity.class, pick).setup().get();
        // Runs the tasks the picker posted while being set up, so the map and list can fill.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the map above, the places around the point listed below it one row each, the send button on top
        final ViewGroup places = search.findViewById(R.id.recyclerview);
        // More than one row means places around the point were listed, beyond a single entry.
        MsgTestSession.waitFor(() -> places.getChildCount() > 1);
        // Both the map and the send button must have been laid out with a size, not merely
        // inflated.
        assertTrue(search.findViewById(R.id.map).getHeight() > 0 && search.findViewById(R.id.bt_send).getWidth() > 0);
        // the search button opens the place search: a name no place has shows "no places found", back closes it
        MsgTestSession.tap(search.findViewById(R.id.iv_search));
        AwsAmapSearchActivity find = Robolectric.buildActivity(AwsAmapSearchActivity.class,
                shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
        EditText keyword = find.findViewById(R.id.et_search);
        keyword.setText("机场");
        // Search runs on an Enter key press in the field; the loading panel shows at once, before
        // any results.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, find.findViewById(R.id.search_loading_lay).getVisibility());
        // The keyword 机场 matches no place, so the wait ends when the empty panel has a height, and
        // the loading panel has been hidden by then.
        MsgTestSession.waitFor(() -> find.findViewById(R.id.search_none_lay).getHeight() > 0);
        assertEquals(View.GONE, find.findViewById(R.id.search_loading_lay).getVisibility());
        MsgTestSession.tap(find.findViewById(R.id.iv_back));
        assertTrue(find.isFinishing());
        // a name two places share lists each under its own title, none ticked; the tapped one is the picked place
        MsgTestSession.tap(search.findViewById(R.id.iv_search));
        // The intent is kept so that the search's result can be delivered to the picker under the
        // same request.
        Intent again = shadowOf(search).getNextStartedActivityForResult().intent;
        AwsAmapSearchActivity found = Robolectric.buildActivity(AwsAmapSearchActivity.class, again).setup().get();
        ((EditText) found.findViewById(R.id.et_search)).setText("广场");
        found.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        final ViewGroup rows = found.findViewById(R.id.recyclerview);
        // Waits for two laid-out rows, one for each place that shares the keyword 广场.
        MsgTestSession.waitFor(() -> rows.getChildCount() == 2 && rows.getHeight() > 0);
        assertEquals("西湖文化广场", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("武林广场", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        // Tapping the second row picks 武林广场 and finishes the search with it as its result.
        MsgTestSession.tap(rows.getChildAt(1));
        assertTrue(found.isFinishing());
        // Separately built Robolectric activities do not pass results to each other, so the
        // search's result code and intent are handed to the picker by hand.
        shadowOf(search).receiveResult(again, shadowOf(found).getResultCode(), shadowOf(found).getResultIntent());
        search.findViewById(R.id.bt_send).performClick();
        // Sending finishes the picker with the picked place, and page.result passes that back to
        // the page's pending aMapSearch call.
        page.result(pick, search);

        // The result field is again a JSON string and needs a second parse; its title is the row
        // tapped in the search, not the first place listed.
        JSONObject place = H5TestPage.json(H5TestPage.json(page.lastAnswer()).getString("result"));
        assertEquals("武林广场", place.getString("title"));

        page.call("aMapPreview", H5TestPage.json("{\"latitude\":30.2906,\"longitude\":120.2126,\"title\":\"Head office\"}"));
        Intent view = page.startedForResult(AwsAmapViewLocationActivity.class);
        AwsAmapViewLocationActivity preview = Robolectric.buildActivity(AwsAmapViewLocationActivity.class, view).setup().get();
        assertEquals("Head office", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        // locate goes to the device's position, navigate back to the place; back closes the map
        AMap map = ((MapView) preview.findViewById(R.id.map)).getMap();
        // Locate moves the map to the device fix of 30.2775 set by the system property; the move
        // can be asynchronous, so it is waited for.
        MsgTestSession.tap(preview.findViewById(R.id.iv_location));
        MsgTestSession.waitFor(() -> Math.abs(map.getTarget().latitude - 30.2775) < 1e-6);
        // Navigate returns the camera to the previewed place at 30.2906.
        MsgTestSession.tap(preview.findViewById(R.id.iv_navi));
        assertEquals(30.2906, map.getTarget().latitude, 1e-6);
        MsgTestSession.tap(preview.findViewById(R.id.backlay));
        assertTrue(preview.isFinishing());
    }

    /** The page registers the user's face, asks whether it is registered, then verifies it. */
    @Test
    public void registerAndVerifyFace() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        // the face service keys of the login answer's baiduFace
        Config.apiKey = "face-api-key";

        page.call("registerFace", "{}");
        Intent capture = page.startedForResult(FaceDetectActivity.class);
        FaceDetectActivity register = Robolectric.buildActivity(FaceDetectActivity.class, capture).setup().get();
        // Runs the capture screen's posted work before its result is taken.
        shadowOf(Looper.getMainLooper()).idle();
        page.result(capture, register);
        // Registration answers the page only after more main-looper work, so two seconds of looper
        // time are run before the answer is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("ok", H5TestPage.json(page.lastAnswer()).getString("result"));

        // isRegisterFace answers the string "true" in its content field, not a JSON boolean.
        assertEquals("true", H5TestPage.json(page.callAsync("isRegisterFace", "{}")).getString("content"));

        page.call("verifyFace", "{}");
        Intent verify = page.startedForResult(FaceDetectActivity.class);
        // The verification launch differs from registration by the "ve" extra set to true.
        assertTrue(verify.getBooleanExtra("ve", false));
        FaceDetectActivity check = Robolectric.buildActivity(FaceDetectActivity.class, verify).setup().get();
        // Verification finishes its screen by itself, with no view tapped.
        MsgTestSession.waitFor(check::isFinishing);
        page.result(verify, check);
        // The answer must be exactly this JSON text, with no other fields.
        assertEquals("{\"result\":\"ok\"}", page.lastAnswer());
    }

    /** The page takes a photo with the time watermark and the container uploads it to the server. */
    @Test
    public void takePhotoAndUpload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        // The count is taken before the call so that exactly one new upload can be checked.
        int files = PlatformServer.store().files.size();
        // sourceType camera opens the camera, and timeWaterFlag asks for the time watermark;
        // SERVER is the upload address relative to the portal's server.
        page.call("chooseImage", H5TestPage.json("{\"sourceType\":\"camera\",\"timeWaterFlag\":true,\"isSaveToAlbum\":\"0\",\"SERVER\":\"./uf\"}"));
        Intent take = page.startedForResult(CameraActivity.class);
        // The watermark request reaches the camera screen as the TIMEMARKER extra.
        assertTrue(take.getBooleanExtra("TIMEMARKER", false));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, take).setup().get();
        JCameraView view = (JCameraView) camera.findViewById(IdResources.jcameraview);
        view.capture();
        // A capture must be confirmed before the camera screen has a photo to return.
        view.confirmCapture();
        page.result(take, camera);

        // The upload is asynchronous, so this waits for the store to hold one file more than
        // before.
        MsgTestSession.waitFor(() -> PlatformServer.store().files.size() == files + 1);
        JSONObject answer = H5TestPage.json(page.lastAnswer());
        assertEquals("ok", answer.getString("result"));
        // images is a JSON array held as a string, and the first entry's downloadUrl names the
        // stored file.
        String downloadUrl = new org.json.JSONArray(answer.getString("images")).getJSONObject(0).getString("downloadUrl");
        // The file id is the text after "id=", so for ".../df?id=abc" the key checked is "abc".
        assertTrue(PlatformServer.store().files.containsKey(downloadUrl.substring(downloadUrl.indexOf("id=") + 3)));
    }

    /** The form's attachment field (webview.uploadPhoto): the photo taken from the menu is uploaded and
     * handed to the form's saveFile. */
    @Test
    public void formPhotoFromMenuIsSavedIntoTheForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        int files = PlatformServer.store().files.size();
        // The form's attachment API is the JavaScript interface named "webview", called by
        // reflection because only the web view holds it.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("webview");
        bridge.getClass().getMethod("uploadPhoto", String.class).invoke(bridge, "{\"SERVER\":\"./uf\",\"boItemName\":\"PHOTO\","
                + "\"boId\":\"bo-9\",\"groupValue\":\"g\",\"fileValue\":\"f\",\"repositoryName\":\"r\"}");
        // The call shows a menu dialog by posting to the main thread, so the looper is run first.
        shadowOf(Looper.getMainLooper()).idle();
        String take = page.activity().getString(R.string.app_photo_take);
        // The menu item is found by its label in the dialog's view tree, since it has no id to
        // look it up by.
        android.view.View item = findText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), take);
        ((android.view.View) item.getParent()).performClick();
        Intent shot = page.startedForResult(CameraActivity.class);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shot).setup().get();
        JCameraView view = (JCameraView) camera.findViewById(IdResources.jcameraview);
        view.capture();
        view.confirmCapture();
        page.result(shot, camera);
        // String.valueOf turns a null last URL into "null", so the wait does not throw before
        // anything has loaded.
        MsgTestSession.waitFor(() -> String.valueOf(shadowOf(page.webView).getLastLoadedUrl()).startsWith("javascript:saveFile("));
        // boItemName and boId from the uploadPhoto parameters are passed to saveFile in quotes.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("'PHOTO','bo-9'"));
        assertEquals(files + 1, PlatformServer.store().files.size());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text, descending into
     * nested groups; returns null if there is none.
     */
    private static android.view.View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View v = group.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
            // A group is searched and then searched again to return its match, so the first match
            // in tree order is the one returned.
            if (v instanceof ViewGroup && findText((ViewGroup) v, text) != null) {
                return findText((ViewGroup) v, text);
            }
        }
        return null;
    }

    /** The page edits an attachment in WPS; on close the saved document goes to the page's upload address. */
    @Test
    public void editDocumentInWps() throws Exception {
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        ActivityCordovaWeb web = page.activity();
        // The container checks for the WPS package before it starts an edit, so the package must
        // be registered first.
        installWps(web);
        // The document is put in the store under doc-1, and its name is stored separately;
        // saveFile later reports that name.
        PlatformServer.store().files.put("doc-1", "draft".getBytes(StandardCharsets.UTF_8));
        PlatformServer.store().fileNames.put("doc-1", "Vendor contract 2027.docx");
        int files = PlatformServer.store().files.size();

        Intent edit = editDoc(page, "doc-1");
        // The edit intent asks WPS for EditMode and names AgentService as the agent to bind.
        assertEquals("EditMode", edit.getStringExtra("OpenMode"));
        assertEquals(AgentService.class.getName(), edit.getStringExtra("agentClassName"));

        // the WPS stand-in binds the portal's agent and client services, opens the attachment and saves it on close
        PreStartActivity2 office = Robolectric.buildActivity(PreStartActivity2.class, new Intent(edit).setClass(web, PreStartActivity2.class)).setup().get();
        // The screen's root layout is read directly; its second child shows the status text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) office.findViewById(android.R.id.content)).getChildAt(0);
        MsgTestSession.waitFor(() -> "opened".contentEquals(((TextView) screen.getChildAt(1)).getText()));
        // Going back closes the document, which saves it and uploads the saved file to the page's
        // upload address.
        office.onBackPressed();
        MsgTestSession.waitFor(() -> shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:saveFile("));
        // saveFile receives the stored file name, then ATT and bo-1 from the editDoc parameters.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:saveFile('Vendor contract 2027.docx','5','ATT','bo-1'"));
        assertEquals(files + 1, PlatformServer.store().files.size());
    }

    /** A document the server does not have: WPS gets no data and the page's user is told the download failed. */
    @Test
    public void editingADocumentTheServerDoesNotHaveReportsTheFailedDownload() throws Exception {
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        ActivityCordovaWeb web = page.activity();
        installWps(web);

        Intent edit = editDoc(page, "doc-gone");
        // doc-gone is not in the store, so the download fails and the container shows the
        // portal_down_fail toast instead of opening the file.
        Robolectric.buildActivity(PreStartActivity2.class, new Intent(edit).setClass(web, PreStartActivity2.class)).setup();
        MsgTestSession.waitFor(() -> web.getString(R.string.portal_down_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page's editDoc call on the document, with saveFile as its save callback; answers the WPS start it makes. */
    private static Intent editDoc(H5TestPage page, String docId) throws Exception {
        Object bridge = shadowOf(page.webView).getJavascriptInterface("webview");
        // editDoc takes six strings: the download URL, the upload URL, the form parameters as
        // JSON, the name of the save callback, and two flags.
        bridge.getClass().getMethod("editDoc", String.class, String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge, PlatformServer.domain() + "/r/df?id=" + docId, PlatformServer.domain() + "/r/uf?fileName=x",
                        "{\"boItemName\":\"ATT\",\"boId\":\"bo-1\",\"groupValue\":\"g\",\"fileValue\":\"f\",\"repositoryName\":\"r\"}",
                        "saveFile", "0", "false");
        // Peeking leaves the intent queued until getNextStartedActivity takes it off, so the same
        // intent is both waited for and returned.
        MsgTestSession.waitFor(() -> shadowOf(page.activity()).peekNextStartedActivity() != null);
        return shadowOf(page.activity()).getNextStartedActivity();
    }

    /**
     * Registers a package with this name and a matching ApplicationInfo with the shadow package
     * manager, so lookups for it succeed.
     */
    private static void installWps(ActivityCordovaWeb web) {
        PackageInfo wps = new PackageInfo();
        wps.packageName = "com.kingsoft.moffice_pro";
        wps.applicationInfo = new ApplicationInfo();
        wps.applicationInfo.packageName = wps.packageName;
        shadowOf(web.getPackageManager()).installPackage(wps);
    }
}
