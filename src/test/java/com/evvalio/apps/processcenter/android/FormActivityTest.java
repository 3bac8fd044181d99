package com.evvalio.apps.processcenter.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.wps.moffice.documentmanager.PreStartActivity2;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.AuthAgent;
import server.PlatformServer;

/**
 * The native form page (FormActivity), opened by the portal's app-detail link
 * "com.evvalio.apps.processcenter.android:{form url}" (WebFragment.openAppDetail), and its JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class FormActivityTest {

    private FormActivity form;
    private String sid;
    private String formUrl;

    @Before
    public void setUp() {
        Context app = MsgTestSession.login("alice", "alice123");
        sid = PortalEnv.getInstance().getSid();
        // as the login screen keeps the account for the portal's SessionProvider
        PreferenceHelper.setUID(app, "alice");
        PreferenceHelper.setPasswordEncrypt(app, Crypto.encrypt(app,
                MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), "alice123"));
        formUrl = PlatformServer.domain() + "/r/w?sid=" + sid + "&cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN&processInstId=pi-1";
        // the intent WebFragment.openAppDetail sends for a process-center detail link
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("com.evvalio.apps.processcenter.android:" + formUrl));
        view.putExtra("sid", sid);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertNotNull("nothing opens the process center's detail link", target);
        assertEquals(FormActivity.class.getName(), target.activityInfo.name);
        view.setClassName(app, target.activityInfo.name);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        form = Robolectric.buildActivity(FormActivity.class, view).setup().get();
    }

    private ShadowWebView web() {
        return shadowOf(form.mWebView);
    }

    private FormActivity.WebAppInterface bridge() {
        return (FormActivity.WebAppInterface) web().getJavascriptInterface("webview");
    }

    @Test
    public void detailLinkLoadsTheFormPage() {
        assertEquals(formUrl, form.url);
        assertEquals(formUrl, web().getLastLoadedUrl());
    }

    @Test
    public void sessionTimeoutRenewsTheSidOfThePage() {
        bridge().sessionTimeout();
        MsgTestSession.waitFor(() -> !web().getLastLoadedUrl().equals(formUrl));
        String renewed = PortalEnv.getInstance().getSid();
        assertNotEquals(sid, renewed);
        assertEquals(formUrl.replace("sid=" + sid, "sid=" + renewed), web().getLastLoadedUrl());
    }

    @Test
    public void signTokenAndCertificateGoBackToThePage() {
        AuthAgent.start();
        bridge().getSignToken("form-42", "onToken");
        MsgTestSession.waitFor(() -> web().getLastLoadedUrl().startsWith("javascript:onToken("));
        String signed = web().getLastLoadedUrl();
        bridge().getCertInfo("1", "onCert");
        MsgTestSession.waitFor(() -> web().getLastLoadedUrl().startsWith("javascript:onCert("));
        assertEquals("javascript:onCert(\"0001\")", web().getLastLoadedUrl());
        // another document's text gets its own signature
        bridge().getSignToken("form-43", "onToken");
        MsgTestSession.waitFor(() -> web().getLastLoadedUrl().startsWith("javascript:onToken("));
        assertNotEquals(signed, web().getLastLoadedUrl());
    }

    @Test
    public void pickedPhotosAreUploadedAndHandedToThePage() throws Exception {
        bridge().chooseImage("{\"success\":\"onPhotos\",\"fail\":\"onFail\",\"sourceType\":\"album\","
                + "\"SERVER\":\"" + PlatformServer.domain() + "/r/uf\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(form.getCacheDir(), "leave.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        ImageItem item = new ImageItem();
        item.name = photo.getName();
        item.path = photo.getPath();
        item.size = photo.length();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(form).receiveResult(pick.intent, 1004, new Intent().putExtra("extra_result_items", items));
        MsgTestSession.waitFor(() -> web().getLastLoadedUrl().startsWith("javascript:onPhotos("));
        assertTrue(web().getLastLoadedUrl(), web().getLastLoadedUrl().contains("leave.jpg"));
        assertTrue(web().getLastLoadedUrl(), web().getLastLoadedUrl().contains("./df?id="));
    }

    @Test
    public void attachmentIsDownloadedAndOpened() throws Exception {
        String id = "att-1";
        PlatformServer.store().files.put(id, "minutes".getBytes(StandardCharsets.UTF_8));
        String link = PlatformServer.domain() + "/r/df?id=" + id + "&mobileAttachment=true&fileName=minutes.txt";
        web().getDownloadListener().onDownloadStart(link, "agent", "", "text/plain", 7);
        MsgTestSession.waitFor(() -> shadowOf(form.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(form.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File file = new File(open.getData().getPath());
        assertEquals("minutes.txt", file.getName());
        assertEquals("minutes", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void attachmentNamedWithoutQuotesKeepsItsNameAfterThePageLoaded() throws Exception {
        // the page has loaded (it sets no cookie), then offers a file named by a bare filename=
        web().getWebChromeClient().onProgressChanged(form.mWebView, 100);
        web().getWebViewClient().onPageFinished(form.mWebView, formUrl);
        PlatformServer.store().files.put("att-2", "agenda".getBytes(StandardCharsets.UTF_8));
        web().getDownloadListener().onDownloadStart(PlatformServer.domain() + "/r/df?id=att-2", "agent",
                "attachment; filename=agenda.txt", "text/plain", 6);
        MsgTestSession.waitFor(() -> shadowOf(form.getApplication()).peekNextStartedActivity() != null);
        File file = new File(shadowOf(form.getApplication()).getNextStartedActivity().getData().getPath());
        assertEquals("agenda.txt", file.getName());
        assertEquals("agenda", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void secondaryPageEditsAnAttachmentInWpsAndSavesItBack() throws Exception {
        String page = PlatformServer.domain() + "/r/w?sid=" + sid + "&cmd=CLIENT_BPM_FORM_ATTACHMENT";
        bridge().openWebview(page, true);
        FormOtherActivity other = Robolectric.buildActivity(FormOtherActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ShadowWebView otherWeb = shadowOf(other.mWebView);
        assertEquals(page, otherWeb.getLastLoadedUrl());
        // WPS installed, the portal's WPS key, the blank template an earlier edit copied from the assets
        PreferenceHelper.setWpsAppKey(form, "wps-key");
        PackageInfo wps = new PackageInfo();
        wps.packageName = "com.kingsoft.moffice_pro";
        wps.applicationInfo = new ApplicationInfo();
        wps.applicationInfo.packageName = wps.packageName;
        shadowOf(form.getPackageManager()).installPackage(wps);
        Files.write(new File(form.getExternalCacheDir(), "2.docx").toPath(), new byte[] {0});
        PlatformServer.store().files.put("doc-1", "draft".getBytes(StandardCharsets.UTF_8));
        PlatformServer.store().fileNames.put("doc-1", "Vendor contract 2027.docx");
        ((FormOtherActivity.WebJsBridge) otherWeb.getJavascriptInterface("webview")).editDoc(
                PlatformServer.domain() + "/r/df?id=doc-1", PlatformServer.domain() + "/r/uf?fileName=x",
                "{\"boItemName\":\"ATT\",\"boId\":\"bo-1\",\"groupValue\":\"g\",\"fileValue\":\"f\",\"repositoryName\":\"r\"}",
                "onSaved", "0", "true");
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(other).getNextStartedActivity();
        assertEquals("cn.wps.moffice.documentmanager.PreStartActivity2", edit.getComponent().getClassName());
        assertEquals("EditMode", edit.getStringExtra("OpenMode"));
        assertEquals("wps-key", edit.getStringExtra("SerialNumberOther"));
        assertTrue(edit.getDataString(), edit.getDataString().endsWith("/2.docx")); // a document opens as one
        // the WPS stand-in opens the document through the process center's agent, then closes it saving
        PreStartActivity2 office = Robolectric.buildActivity(PreStartActivity2.class,
                new Intent(edit).setClass(form, PreStartActivity2.class)).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) office.findViewById(android.R.id.content)).getChildAt(0);
        MsgTestSession.waitFor(() -> "opened".contentEquals(((TextView) screen.getChildAt(1)).getText()));
        int files = PlatformServer.store().files.size();
        office.onBackPressed();
        MsgTestSession.waitFor(() -> otherWeb.getLastLoadedUrl().startsWith("javascript:onSaved("));
        assertTrue(otherWeb.getLastLoadedUrl(), otherWeb.getLastLoadedUrl().startsWith("javascript:onSaved('Vendor contract 2027.docx',"));
        assertTrue(otherWeb.getLastLoadedUrl(), otherWeb.getLastLoadedUrl().contains("'ATT','bo-1'"));
        assertEquals(files + 1, PlatformServer.store().files.size());
    }

    @Test
    public void secondaryPageReportsAnAttachmentThatCannotBeFetched() {
        bridge().openWebview(PlatformServer.domain() + "/r/w?sid=" + sid + "&cmd=CLIENT_BPM_FORM_ATTACHMENT", true);
        FormOtherActivity other = Robolectric.buildActivity(FormOtherActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // nothing answers at this address, so the request fails
        shadowOf(other.mWebView).getDownloadListener().onDownloadStart(
                "http://127.0.0.1:1/r/df?id=att-9&mobileAttachment=true&fileName=minutes.txt", "agent", "", "text/plain", 7);
        MsgTestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(other.getString(StringIds.p_download_faile), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondaryPageClosesTheDownloadDialogOnceTheAttachmentOpens() {
        bridge().openWebview(PlatformServer.domain() + "/r/w?sid=" + sid + "&cmd=CLIENT_BPM_FORM_ATTACHMENT", true);
        FormOtherActivity other = Robolectric.buildActivity(FormOtherActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        PlatformServer.store().files.put("att-3", "minutes".getBytes(StandardCharsets.UTF_8));
        shadowOf(other.mWebView).getDownloadListener().onDownloadStart(PlatformServer.domain()
                + "/r/df?id=att-3&mobileAttachment=true&fileName=minutes.txt", "agent", "", "text/plain", 7);
        MsgTestSession.waitFor(() -> shadowOf(other.getApplication()).peekNextStartedActivity() != null);
        MsgTestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondaryPageOpensEachOfTwoAttachments() throws Exception {
        bridge().openWebview(PlatformServer.domain() + "/r/w?sid=" + sid + "&cmd=CLIENT_BPM_FORM_ATTACHMENT", true);
        FormOtherActivity other = Robolectric.buildActivity(FormOtherActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        for (String name : new String[] {"minutes", "agenda"}) {
            PlatformServer.store().files.put("att-" + name, name.getBytes(StandardCharsets.UTF_8));
            shadowOf(other.mWebView).getDownloadListener().onDownloadStart(PlatformServer.domain() + "/r/df?id=att-"
                    + name + "&mobileAttachment=true&fileName=" + name + ".txt", "agent", "", "text/plain", name.length());
            MsgTestSession.waitFor(() -> shadowOf(other.getApplication()).peekNextStartedActivity() != null);
            File file = new File(shadowOf(other.getApplication()).getNextStartedActivity().getData().getPath());
            assertEquals(name, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    /** The page closes itself while it is still loading, calling from the web view's bridge thread as a page
     * script does: the bar goes and the form finishes, and so does the secondary page. */
    @Test
    public void pageClosingItselfWhileStillLoading() throws Exception {
        bridge().openWebview(PlatformServer.domain() + "/r/w?sid=" + sid + "&cmd=CLIENT_BPM_FORM_ATTACHMENT", true);
        FormOtherActivity other = Robolectric.buildActivity(FormOtherActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        Runnable[] scripts = {() -> bridge().closeWebview(),
                () -> ((FormOtherActivity.WebJsBridge) shadowOf(other.mWebView).getJavascriptInterface("webview")).closeWebview()};
        android.app.Activity[] pages = {form, other};
        for (int i = 0; i < pages.length; i++) {
            View bar = pages[i].findViewById(IdRes.processBar);
            assertEquals(View.VISIBLE, bar.getVisibility());
            Thread script = new Thread(scripts[i]);
            script.start();
            script.join();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, bar.getVisibility());
            assertTrue(pages[i].isFinishing());
        }
    }
}
