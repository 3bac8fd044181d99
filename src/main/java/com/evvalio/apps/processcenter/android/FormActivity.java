/*
 * Hosts a server form page in a Cordova web view and connects it to native features: photo picking
 * and upload, file choosers, attachment download and caching, signing helpers and sub-window
 * navigation. initView picks the URL from the launching intent, syncs the login token cookie and
 * loads the page. Page events come back through onMessage and the two client classes, which drive
 * the progress bar, the error layout and relogin on session timeout. JavaScript reaches native
 * code through the "androidForm" and "webview" bridges. Their results return either as
 * startActivityForResult results routed by request code in onActivityResult, or as broadcasts
 * handled by the three receivers registered in onCreate. Shared fields such as photoJson, the
 * pending file-chooser callbacks, process and cookieStr carry state between these steps.
 */
package com.evvalio.apps.processcenter.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.constant.ResultCodes;
import com.evvalio.apps.processcenter.android.net.RequestUrl;
import com.evvalio.apps.processcenter.android.net.FetchTask;
import com.evvalio.apps.processcenter.android.net.ResultCallback;
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.upload.AidlUploadTask;
import com.evvalio.apps.processcenter.android.upload.UploadConstants;
import com.evvalio.apps.processcenter.android.upload.UploadParams;
import com.evvalio.apps.processcenter.android.upload.UploadTask2;
import com.evvalio.apps.processcenter.android.util.DiskCache;
import com.evvalio.apps.processcenter.android.util.FileOpener;
import com.evvalio.apps.processcenter.android.util.FileUtil;
import com.evvalio.apps.processcenter.android.util.MimeUtil;
import com.evvalio.apps.processcenter.android.util.UriFileCopier;
import com.evvalio.apps.processcenter.android.util.UriHelper;
import com.evvalio.apps.processcenter.android.util.UrlUtil;
import com.evvalio.apps.processcenter.android.util.WebViewCache;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;
import com.evvalio.apps.processcenter.android.widget.MenuActionListener;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;
import com.evvalio.apps.tools.aslp.AslpReLoginAsyncTask;
import com.evvalio.byod.portal.http.HttpResponseListener;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSONArray;
import com.cn.watermark.MarkConst;
import com.example.administrator.myapplication.model.AuthHelper;
import com.example.administrator.myapplication.model.CertInfo;
import com.gun0912.tedpermission.TedPermission;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own CordovaInterface: getActivity returns this and getThreadPool hands out
 * the local pool. The permission and plugin activity-result methods of that interface do nothing
 * here.
 */
public class FormActivity extends BaseCordovaActivity implements MenuActionListener, CordovaInterface {

    SystemWebView mWebView;
    private ProgressBar progressbar;
    /**
     * mHandler, handler and uihandler are all created during construction of the activity on the
     * main thread, so they are bound to the main looper. Work posted to them from the JavaScript
     * bridge threads therefore runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    CTitleBar titleBar;
    Task task;
    String url;

    /**
     * Exposed to Cordova through getThreadPool. A cached pool creates threads on demand and reuses
     * idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    LoadingDialog2 progressDialog;
    private boolean isFinished = false;

    ArrayList<ImageItem> selItems;
    JSONObject photoJson = null;
    /**
     * Mirrors the web view's load progress (0 to 100), set in onProgressChanged. closeProcess
     * resets it to -1, and onMessage only treats "onPageFinished" as a completed load while it
     * equals 100.
     */
    private int process = -1;
    /**
     * Request code for the chooser started by the openFileChooser overloads; onActivityResult uses
     * it to deliver the picked file to whichever pending upload callback is set.
     */
    public final static int FILECHOOSER_RESULTCODE = 10001;

    /**
     * Pending file-upload callback for API levels below 21. The array variant below is used from
     * 21 on. Each is set to null as soon as a value, or null, has been delivered, so the web
     * view's request is answered once.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessagesAboveL;

    /**
     * Extensions, dot included, compared case-insensitively with the file-name suffix in
     * FileDownloadListener. A match opens the attachment in PhotoViewActivity instead of
     * downloading it.
     */
    private final String[] imgTypes = new String[]{".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000",
            ".psd", ".png", ".svg", ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga", ".jpeg"};

    private final String[] docTypes = new String[]{
            ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt"
    };

    /**
     * Names of page JavaScript functions read from the "success" and "fail" keys of the
     * chooseImage argument. Each keeps its previous value when a later call omits the key.
     */
    String chooseImageSucCallBack;
    String chooseImageFailCallBack;
    DiskCache mDiskLruCache = null;
    private Handler handler = new Handler();

    /**
     * Request codes for the picker activities. onActivityResult only acts on them when the result
     * code is 1004.
     */
    static final int REQUEST_CAMERA = 5601;
    static final int REQUEST_PHOTOS = 5602;
    static final int REQUEST_MUL = 5603;

    /**
     * Set each time createCameraIntent builds a chooser. When the camera returns RESULT_OK with no
     * intent, onActivityResult looks for the captured photo at this path.
     */
    String mCameraFilePath = "";

    String editUploadUrl = "";
    String editDownloadUrl = "";
    String editDocPath = "";
    /**
     * Set by editDoc. ResultReceiver reads its boItemName, boId, groupValue, fileValue and
     * repositoryName keys when an "ok" result arrives; while it is null, no save function is
     * called.
     */
    JSONObject editJson = null;
    private String saveFunc;
    CloseReceiver closeReceiver = null;
    private RelativeLayout errorLay;
    Handler uihandler = new Handler();
    String lastUrl = null;
    /**
     * Set to true by chooseImage and to false by uploadPhoto, recording which bridge entry started
     * the current photo flow.
     */
    boolean ischooseImageCallback = false;

    JSONArray imgs = new JSONArray();

    /**
     * Reset to "1" on every chooseImage call unless its JSON supplies "isSaveToAlbum".
     */
    String isSaveToAlbum = "1";

    /**
     * True between a "saving" result and the next "ok" or unrecognised result in ResultReceiver.
     * While it is true, CloseReceiver leaves the progress dialog open.
     */
    boolean isSave = false;

    SaveReceiver saveReceiver = null;
    ResultReceiver reReceiver = null;

    /**
     * Matches the EXIF TAG_DATETIME layout, which uses colons in the date part. The parse uses the
     * device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

    /**
     * Set through addAWSEventListener("closeWebview"). While it is non-empty, finish posts
     * FinishRunnable before closing.
     */
    String closeWebviewCallBack = "";

    /**
     * Copied from the CookieManager when a page finishes at 100 percent and sent as the Cookie
     * header by downloadCacheFileByCookie. It stays empty until the first completed load.
     */
    private String cookieStr = "";

    @Override
    protected void createViews() {
        // Gives the web view focus even in touch mode, so form fields can receive input without an
        // extra tap.
        appView.getView().requestFocusFromTouch();
    }

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(closeWebviewCallBack)) {
            // The runnable is only posted, so it runs on a later pass of the main loop, after
            // super.finish below has returned.
            handler.post(new FinishRunnable(this));

        }
        super.finish();
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Uses the web view from the activity layout instead of creating one, so findViewById only
        // finds it once the layout holding IdRes.webview is set. The same engine instance feeds
        // both client classes and the returned CordovaWebViewImpl.
        mWebView = (SystemWebView) findViewById(IdRes.webview);
        mWebView.setVisibility(View.VISIBLE);
        SystemWebViewEngine wvEngine = new SystemWebViewEngine(mWebView);
        mWebView.setWebChromeClient(new CustomWebChromeClient(wvEngine));
        mWebView.setDownloadListener(new FileDownloadListener());
        // Only methods marked @JavascriptInterface are callable from page script. Under
        // "androidForm" that is showTrack alone; the rest live under "webview".
        mWebView.addJavascriptInterface(new TrackInterface(), "androidForm");
        mWebView.addJavascriptInterface(new WebAppInterface(), "webview");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, an HTTPS page in this view cannot load HTTP subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String agent = mWebView.getSettings().getUserAgentString();
        // Every request from this view carries the default agent followed by "; awsMobilePortal
        // /0".
        mWebView.getSettings().setUserAgentString(agent + "; awsMobilePortal /0");
        mWebView.setWebViewClient(new CustomWebViewClient(wvEngine));
        return new CordovaWebViewImpl(wvEngine);
    }

    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        return super.makeWebViewEngine();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_form);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 24) {
            builder.detectFileUriExposure();
        }
        // The page starts loading here, before and regardless of the storage and location
        // permission result requested below.
        initView();


        // Asks for external storage write and fine location. If either is denied, TedPermission
        // shows denyMsg with cancel and go-to-settings buttons, and StoragePermissionListener
        // receives the outcome.
        StoragePermissionListener storage = new StoragePermissionListener(this);
        String denyMsg = getApplicationContext().getString(StringIds.permission_grant_needed) + "\n\n" +
                getApplicationContext().getString(StringIds.permission_rationale_write_storage_hint);
        new TedPermission(this)
                .setDeniedCloseButtonText(StringIds.permission_dialog_go_cancel)
                .setGotoSettingButtonText(StringIds.permission_dialog_go)
                .setPermissionListener(storage)
                .setDeniedMessage(denyMsg)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION)
                .check();

        // Each receiver registered here is unregistered in onDestroy, so adding or removing one
        // means changing both places. The third action delivers the "result" and "detail" extras
        // that ResultReceiver handles.
        closeReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.wps.moffice.broadcast.AfterClosed");
        registerReceiver(closeReceiver, filter);

        saveReceiver = new SaveReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("cn.wps.moffice.broadcast.AfterSaved");
        registerReceiver(saveReceiver, filter2);

        reReceiver = new ResultReceiver();
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("com.evvalio.apps.processcenter.android.re1");
        registerReceiver(reReceiver, filter3);


    }

    @Override
    public void onDestroy() {

        // Form pages get a chance to run their unload handler
        if (url != null && (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start") || url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
                || url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
                || url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")
                || url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))) {
            // For form-page URLs, the page's unload handler is invoked before the receivers are
            // removed and the base class tears the view down.
            mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
        }
        unregisterReceiver(closeReceiver);
        unregisterReceiver(saveReceiver);
        unregisterReceiver(reReceiver);
        // Posts a plain String event "true" on the default EventBus; any subscriber to String
        // events receives it.
        EventBus.getDefault().post("true");
        super.onDestroy();
    }

    /**
     * Receives Cordova plugin-manager messages keyed by id and always returns null. The data for
     * "spinner" and "onPageStarted" is cast to String, so those messages must carry a string.
     */
    @Override
    public Object onMessage(String id, Object data) {

        if ("spinner".equals(id) && ((String) data).equals("stop")) {
            closeProcess();
        } else if ("onPageStarted".equals(id)) {
            isFinished = false;
            progressbar.setVisibility(View.VISIBLE);
            String dd = (String) data;
            if (!dd.equals("")) {
                if (dd.equalsIgnoreCase("http://closeFormPage/")) {
                    closeProcess();
                    mWebView.clearHistory();
                    appView.stopLoading();
                    setResult(ResultCodes.CLOSE_FORM);
                    finish();
                } else if (dd.indexOf("http://sessiontimeout") > -1) {
                    closeProcess();
                    appView.stopLoading();
                    if (lastUrl != null && lastUrl.startsWith(AppConfig.getInstance().getServerUrl())) {
                        relogin();
                    }
                }
            }
        } else if ("onPageFinished".equals(id)) {
            // Finished events seen while process is not 100, for example after closeProcess reset
            // it to -1, change nothing. So cookieStr is refreshed only after a full load.
            if (process == 100) {
                mWebView.setVisibility(View.VISIBLE);
                isFinished = true;
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String cookies = cookieManager.getCookie(url);
                if (cookies != null) {
                    cookieStr = cookies;
                }
                closeProcess();
            }
        } else if ("onReceivedError".equals(id)) {
            // Network, HTTP and SSL errors are all handled the same way: the progress bar hides,
            // the web view is swapped for the error layout, and tapping that layout goes through
            // RetryClickListener.
            closeProcess();
            showErrorlay(true);
        } else if ("onReceivedHttpError".equals(id)) {
            closeProcess();
            showErrorlay(true);
        } else if ("onReceivedSslError".equals(id)) {
            closeProcess();
            showErrorlay(true);
        }

        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the relogin as an async task. New cookies are handed to FormCookieListener and
     * completion to SidRefreshCallback. The page and client callers check lastUrl against the
     * server URL first, while the JavaScript sessionTimeout entry calls this unconditionally.
     */
    public void relogin() {
        AslpCookieUpdateListener cookieListener = new FormCookieListener(this);
        AslpCallBack callback = new SidRefreshCallback(this);
        AslpReLoginAsyncTask task = new AslpReLoginAsyncTask(callback, getApplicationContext());
        task.setCookieListener(cookieListener);
        task.execute();
    }

    // 显示错误页面
    public void showErrorlay(boolean isShow) {
        // Exactly one of the web view and the error layout is visible after either branch.
        if (isShow) {
            mWebView.setVisibility(View.GONE);
            errorLay.setVisibility(View.VISIBLE);
        } else {
            errorLay.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Methods here are called from the web view's JavaScript bridge thread, not the UI thread.
     * Every UI change is therefore routed through runOnUiThread or a main-looper handler, while
     * blocking work such as the header request in editDoc runs directly on the bridge thread.
     */
    class WebAppInterface {

        final FormActivity activity = FormActivity.this;

        final FormActivity formActivity = FormActivity.this;
        private WebAppInterface() {

        }

        @JavascriptInterface
        public void addAWSEventListener(String eventName, String callback) {
            // Only the "closeWebview" event is recorded, and a later registration replaces the
            // earlier callback; other event names are ignored.
            if (eventName.equals("closeWebview")) {
                closeWebviewCallBack = callback;
            }
        }

        @JavascriptInterface
        public void backRefresh() {
            // Only raises the application-wide refresh flag; the code that reads it decides what
            // to reload.
            com.evvalio.byod.portal.modelkit.application.MyApplication.getInstance().setCurFormRefrush(true);
        }

        @JavascriptInterface
        public void chooseImage(String msg) {
            // Marks this as a chooseImage flow and stores the parsed options in photoJson.
            // openAlbum, onActivityResult and uploadImage all read that field later.
            ischooseImageCallback = true;
            try {
                photoJson = new JSONObject(msg);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }

            if (photoJson != null && photoJson.has("success")) {
                try {
                    chooseImageSucCallBack = photoJson.getString("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (photoJson != null && photoJson.has("fail")) {
                try {
                    chooseImageFailCallBack = photoJson.getString("fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            isSaveToAlbum = "1";
            if (photoJson != null && photoJson.has("isSaveToAlbum")) {
                try {
                    isSaveToAlbum = photoJson.getString("isSaveToAlbum");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String sourceType = "";
            if (photoJson != null && photoJson.has("sourceType")) {
                try {
                    sourceType = photoJson.getString("sourceType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // An empty sourceType, or one naming both "album" and "camera", shows the two-item
            // menu. A value with only one of them opens that source directly. For example "camera"
            // opens the camera, while a non-empty value containing neither word starts nothing.
            if (TextUtils.isEmpty(sourceType) || (sourceType.contains("album") && sourceType.contains("camera"))) {
                runOnUiThread(new OpenCameraAndAlbumTask(this));
            } else if (sourceType.contains("album")) {
                runOnUiThread(new OpenAlbumTask(this));
            } else if (sourceType.contains("camera")) {
                runOnUiThread(new OpenCameraTask(this));
            }
        }

        @JavascriptInterface
        public void hideTitle() {
            // Posted to the main looper because title-bar views may only change on the UI thread.
            uihandler.post(new HideTitleBarRunnable2(this));
        }

        @JavascriptInterface
        public void showTitle() {
            uihandler.post(new TitleBarShowRunnable(this));
        }

        @JavascriptInterface
        public void closeWebview() {
            // closeProcess is queued to the UI thread, while finish is called directly from the
            // bridge thread. finish in turn posts the page's closeWebview callback if one is
            // registered.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeProcess();
                }
            });
            finish();
        }

        @JavascriptInterface
        public void openWebview(String url, boolean goBack) {
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = UrlUtil.resolveWebUrl(url);
                }
                WebViewCache.setWebView(mWebView);
                Intent intent = new Intent(getActivity(), FormOtherActivity.class);
                try {
                    intent.putExtra("otherUrl", url);
                    intent.putExtra("goBack", goBack);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void openWebviewPost(String url, String params, boolean goBack) {
            // Both the URL and the post body must be non-empty. The URL is passed as given,
            // without relative resolution, under "postUrl".
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
                WebViewCache.setWebView(mWebView);
                Intent intent = new Intent(getActivity(), FormOtherActivity.class);
                try {
                    intent.putExtra("postUrl", url);
                    intent.putExtra("params", params);
                    intent.putExtra("goBack", goBack);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void editDoc(final String url, final String name, String editJsonStr, String saveFuncName, final String size, final String nameTemp) {
            // An empty editJsonStr clears editJson, so ResultReceiver will not call a save
            // function for this document. saveFunc is only replaced when the JSON parses.
            if (TextUtils.isEmpty(editJsonStr)) {
                editJson = null;
            } else {
                try {
                    editJson = new JSONObject(editJsonStr);
                    saveFunc = saveFuncName;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reads the file name from the Content-disposition header
            String content = "";
            // Makes a blocking GET on the bridge thread just to read the Content-disposition
            // header, with a 4000 ms connect timeout. Example: attachment; filename="report.docx";
            // x=1 splits after "filename=" into "report.docx"; x=1, is cut at the semicolon and
            // has its quotes stripped, giving report.docx. With no header, content is null; with a
            // header lacking "filename=", it is the whole header.
            try {
                URL aURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                conn.setConnectTimeout(4000);
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charset", "utf-8");
                conn.connect();
                content = conn.getHeaderField("Content-disposition");
                if (!TextUtils.isEmpty(content) && content.contains("filename=")) {
                    content = content.split("filename=", 2)[1].split(";")[0].trim();
                    if (content.length() > 1 && content.startsWith("\"") && content.endsWith("\"")) {
                        content = content.substring(1, content.length() - 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The caller-supplied name and the server-derived name are both passed on, and
            // OpenDocumentTask opens the document on the UI thread.
            runOnUiThread(new OpenDocumentTask(this, url, name, content, size, nameTemp));

        }

        @JavascriptInterface
        public void sessionTimeout() {
            // Unlike the page-driven paths, this relogs in without checking lastUrl against the
            // server URL.
            relogin();
        }

        @JavascriptInterface
        public void uploadPhoto(String json) {
            // Marks the flow as an upload request rather than chooseImage, stores the options, and
            // shows the photo source menu on the UI thread.
            ischooseImageCallback = false;
            try {
                photoJson = new JSONObject(json);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            runOnUiThread(new PhotoMenuTask(this));
        }

        @JavascriptInterface
        public void getSignToken(String msg, String callBack) {
            AuthHelper helper = new AuthHelper();
            // The message bytes, in the platform default charset, are Base64 encoded without
            // padding before signing. Because NO_WRAP is not set, long inputs gain line breaks. A
            // non-empty token goes to the named callback, an empty one triggers the null callback,
            // and no callback name means no reply.
            String tokenResult = helper.getSignToken(Base64.encodeToString(msg.getBytes(), Base64.NO_PADDING));
            if (!TextUtils.isEmpty(tokenResult)) {
                if (!TextUtils.isEmpty(callBack)) {
                    handler.post(new JsCallbackRunnable(this, callBack, tokenResult));
                }
            } else {
                if (!TextUtils.isEmpty(callBack)) {
                    handler.post(new JsCallbackNullRunnable(this, callBack));
                }
            }
        }

        @JavascriptInterface
        public void getSignInfo(String flag, String callBack) {
            AuthHelper helper = new AuthHelper();
            // Follows the same reply rules as getSignToken, with the flag encoded the same way but
            // answered through its own runnable classes.
            String tokenResult = helper.getSignInfo(Base64.encodeToString(flag.getBytes(), Base64.NO_PADDING));
            if (!TextUtils.isEmpty(tokenResult)) {
                if (!TextUtils.isEmpty(callBack)) {
                    handler.post(new FormJsCallWithArgRunnable(this, callBack, tokenResult));
                }
            } else {
                if (!TextUtils.isEmpty(callBack)) {
                    handler.post(new FormJsNullCallRunnable(this, callBack));
                }
            }
        }

        @JavascriptInterface
        public void getCertInfo(String num, String callBack) {
            AuthHelper helper = new AuthHelper();
            // num must be a decimal integer string; anything else makes Integer.parseInt throw
            // NumberFormatException out of this bridge call. A null CertInfo is reported through
            // the null callback.
            CertInfo certInfo = helper.getCertInfo(Integer.parseInt(num));
            if (certInfo != null) {
                if (!TextUtils.isEmpty(callBack)) {
                    handler.post(new FormJsCallWithResultRunnable(this, callBack, certInfo));
                }
            } else {
                if (!TextUtils.isEmpty(callBack)) {
                    handler.post(new FormJsNullCallbackRunnable(this, callBack));
                }
            }
        }

        @JavascriptInterface
        public void getAuthUserInfo(String callBack) {
            AuthHelper helper = new AuthHelper();
            AuthHelper.UserInfo2 userInfo2 = helper.getAuthUserInfo();
            if (userInfo2 != null) {
                try {
                    // The reply is a fastjson object holding only "id" and "name". An exception
                    // while building it is passed to JsErrorCallTask instead of the normal
                    // callback.
                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                    json.put("id", userInfo2.getId());
                    json.put("name", userInfo2.getName());
                    if (!TextUtils.isEmpty(callBack)) {
                        handler.post(new JsCallTask(this, callBack, json));
                    }
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(callBack)) {
                        handler.post(new JsErrorCallTask(this, e, callBack));
                    }

                }

            } else {
                if (!TextUtils.isEmpty(callBack)) {
                    handler.post(new JsCallbackNullRunnable(this, callBack));
                }
            }
        }
    }

    class TrackInterface {

        final FormActivity activity = FormActivity.this;
        private TrackInterface() {
        }

        @JavascriptInterface
        public void showTrack() {
            // The posted task changes the title bar, so nothing is posted before
            // initializeTitleBar has assigned it.
            if (titleBar != null) {
                handler.post(new ShowRightButtonTask(this));
            }
        }
    }

    public void openAlbum() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("IMAGES", new ArrayList<ImageItem>());
        // "count" is read after "numLimit" and wins when positive. For example, numLimit 3 with
        // count 5 sends LIMIT 5, while numLimit 3 with count 0 keeps LIMIT 3. With neither key
        // positive, no LIMIT extra is sent and the picker uses its own default.
        int limit = 0;
        if (photoJson != null && photoJson.has("numLimit")) {
            try {
                limit = photoJson.getInt("numLimit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (limit > 0) {
                intent.putExtra("LIMIT", limit);
            }
        }

        if (photoJson != null && photoJson.has("count")) {
            try {
                limit = photoJson.getInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (limit > 0) {
                intent.putExtra("LIMIT", limit);
            }
        }
        startActivityForResult(intent, REQUEST_PHOTOS);
    }

    public void openCamera() {
        // Only requests the CAMERA permission here; CameraPermissionListener handles the result,
        // and a failure building the request is only logged.
        CameraPermissionListener listener = new CameraPermissionListener(this);
        String denyMsg = getApplicationContext().getString(StringIds.permission_grant_needed) + "\n\n" +
                getApplicationContext().getString(StringIds.permission_rationale_take_photo_hint);
        try {
            new TedPermission(this)
                    .setDeniedCloseButtonText(StringIds.permission_dialog_go_cancel)
                    .setGotoSettingButtonText(StringIds.permission_dialog_go)
                    .setPermissionListener(listener)
                    .setDeniedMessage(denyMsg)
                    .setPermissions(Manifest.permission.CAMERA)
                    .check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCameraAndAlbum() {
        try {
            // Builds a two-entry list (take photo, choose from album) inside a dialog. The dialog
            // is passed to MenuItemClickListener so the chosen entry can close it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            ListView menuList = new ListView(this);
            String[] items = new String[]{getApplicationContext().getString(StringIds.app_photo_take),
                    getApplicationContext().getString(StringIds.app_photo_pics)};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LayoutIds.item_reply_menu, IdRes.name, items);
            menuList.setAdapter(adapter);
            builder.setView(menuList);
            final AlertDialog dlg = builder.show();
            menuList.setOnItemClickListener(new MenuItemClickListener(this, dlg));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns early when no upload callback is pending for the running API level. A data URI
        // is only taken from a RESULT_OK result that has an intent.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (mUploadMessagesAboveL == null) return;
            } else {
                if (mUploadMessage == null) return;
            }

            Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;

            // A camera capture returns RESULT_OK without an intent, so the file written to
            // mCameraFilePath is used. The media scanner broadcast adds that file to the gallery.
            if (result == null && intent == null && resultCode == RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            } else if (result == null) {
                // A cancelled or empty pick still answers the pending callback with null and
                // clears it. Otherwise the web view would stay waiting and refuse to open another
                // chooser.
                if (Build.VERSION.SDK_INT >= 21) {
                    mUploadMessagesAboveL.onReceiveValue(null);
                    mUploadMessagesAboveL = null;
                } else {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                return;
            }

            if (Build.VERSION.SDK_INT >= 24) {
                File tempFile = UriFileCopier.copy(result, getApplicationContext());
                Uri newfileUri = Uri.fromFile(tempFile);
                if (Build.VERSION.SDK_INT >= 21) {
                    mUploadMessagesAboveL.onReceiveValue(new Uri[]{newfileUri});
                    mUploadMessagesAboveL = null;
                } else {
                    mUploadMessage.onReceiveValue(newfileUri);
                    mUploadMessage = null;
                }

            } else {
                // Below API 24 the URI is resolved to a filesystem path. When that fails, null is
                // delivered just as for a cancel.
                String fileLoc = FileUtil.getPathFromUri(this, result);
                if (TextUtils.isEmpty(fileLoc)) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        mUploadMessagesAboveL.onReceiveValue(null);
                        mUploadMessagesAboveL = null;
                    } else {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    return;
                }
                Uri newfileUri = Uri.fromFile(new File(fileLoc));
                if (Build.VERSION.SDK_INT >= 21) {
                    mUploadMessagesAboveL.onReceiveValue(new Uri[]{newfileUri});
                    mUploadMessagesAboveL = null;
                } else {
                    mUploadMessage.onReceiveValue(newfileUri);
                    mUploadMessage = null;
                }
            }

        } else if (resultCode == 1004 && requestCode == REQUEST_PHOTOS && intent != null) {
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
            // More than nine picks only shows a toast; the whole list is still processed below.
            if (items.size() > 9) {
                Toast.makeText(this, StringIds.msg_pic_fail, Toast.LENGTH_SHORT).show();
            }
            selItems = new ArrayList<ImageItem>();
            // timeLimit is in hours. For "2" the limit is 3600.0 × 2 × 1000 = 7,200,000 ms, so a
            // photo whose EXIF time is three hours old is skipped with a toast. A photo with no
            // EXIF date is also skipped, and an empty or unparsable value leaves time at 0, which
            // turns off the check. Accepted photos are added to selItems and uploaded one by one.
            if (photoJson.has("timeLimit")) {
                try {
                    String timeStr = photoJson.getString("timeLimit");
                    double time = 0;
                    if (timeStr != null && timeStr.trim().length() > 0) {
                        try {
                            time = Double.valueOf(timeStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    for (ImageItem item : items) {
                        try {
                            // Photos older than the time limit (in hours) are skipped
                            if (time > 0) {
                                ExifInterface exifInterface = new ExifInterface(item.path);
                                String dateString = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                                if (dateString != null && dateString.trim().length() > 0) {

                                    Date date = dateFormat.parse(dateString);

                                    if ((System.currentTimeMillis() - date.getTime()) > (3600.0 * time * 1000.0)) {
                                        Toast.makeText(this, getApplicationContext().getString(StringIds.app_photo_tips_limit) + timeStr +
                                                getApplicationContext().getString(StringIds.app_photo_tips_limittime), Toast.LENGTH_SHORT).show();
                                        continue;
                                    }
                                } else {
                                    Toast.makeText(this, getApplicationContext().getString(StringIds.app_photo_tips_none), Toast.LENGTH_SHORT).show();
                                    continue;
                                }
                            }


                            selItems.add(item);
                            uploadImage(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            } else {
                // Without a time limit every picked image is kept and uploaded. A failure for one
                // item is logged and the loop moves on.
                for (ImageItem item : items) {
                    selItems.add(item);
                    try {
                        uploadImage(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == 1004) {
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
            // Camera results are uploaded without the time check, and selItems is left as it was.
            for (ImageItem item : items) {
                try {
                    uploadImage(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_MUL && resultCode == 1004) {
            // The multi-select picker returns plain paths. Missing or unreadable files are
            // dropped, and the rest become ImageItems marked as camera items, which replace
            // selItems and are uploaded.
            ArrayList<String> strings = intent.getStringArrayListExtra("extra_result_items");
            ArrayList<ImageItem> items = new ArrayList<>();
            for (String str : strings) {
                File file = new File(str);
                if (file.exists() && file.canRead()) {
                    ImageItem item = new ImageItem();
                    item.isCamera = true;
                    item.name = file.getName();
                    item.path = str;
                    item.size = file.length();
                    items.add(item);
                }
            }
            selItems = new ArrayList<ImageItem>();
            selItems.addAll(items);
            for (ImageItem item : items) {
                try {
                    uploadImage(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void downloadFile(final String url, final String fileName) {
        // Files live in a fixed folder on external storage, named by the last path component of
        // fileName. An existing readable file is opened at once. Otherwise the folder is first
        // pruned below 30 MB and the download is queued on OkHttp, with DownloadCallback handling
        // the response.
        final String localName = fileNameOf(fileName);
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "EvvaLio" + File.separator + "tempDownload";
        File fileTest = new File(path);
        if (!fileTest.exists()) {
            fileTest.mkdirs();
        }

        File file = new File(path + File.separator + localName);
        if (file.exists() && file.canRead()) {
            FileOpener.openFile(getActivity(), path + File.separator + localName);
        } else {
            long pathLength = FileUtil.getFileSize(new File(path));
            deleteFiles(path, pathLength);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new DownloadCallback(FormActivity.this, path, localName));
        }
    }

    // Keeps only the last path component of a file name taken from a download
    private static String fileNameOf(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    // Deletes files from the folder until it is below 30 MB
    private long deleteFiles(String path, long length) {

        if (length >= (30 * 1024 * 1024)) {
            List<File> fileList = FileUtil.listFiles(path);
            if (fileList.size() > 0) {
                fileList.get(0).delete();
            }
            long lengthTemp = FileUtil.getFileSize(new File(path));
            return deleteFiles(path, lengthTemp);
        } else {
            return FileUtil.getFileSize(new File(path));
        }
    }

    private void downloadCacheFile(String url, String fileName_) {
        fileName_ = fileNameOf(fileName_);
        // A space is either trimmed from the end or encoded as %20, and '"', '{' and '}' become
        // %22, %7B and %7D. For example a b{1} becomes a%20b%7B1%7D. The key is hashed from the
        // escaped form, so the same link always maps to the same folder.
        if (url.contains(" ")) {
            if (url.substring(url.length() - 1) == " ") {
                url = url.substring(0, url.length() - 1);
            } else {
                url = url.replace(" ", "%20");
            }
        }
        if (url.contains("\"")) {
            url = url.replace("\"", "%22");
        }
        if (url.contains("{")) {
            url = url.replace("{", "%7B");
        }
        if (url.contains("}")) {
            url = url.replace("}", "%7D");
        }
        String endName = "";
        if (fileName_.contains(".")) {
            endName = fileName_.substring(fileName_.lastIndexOf("."), fileName_.length());
        }
        String kname = FileUtil.hashKey(url);
        String kPath = FileUtil.getDirPath(getActivity(), "tempDownload") + File.separator + kname;
        File fileTest = new File(kPath);
        if (!fileTest.exists()) {
            fileTest.mkdirs();
        }


        try {
            // A cache entry for the key means the file was downloaded before, and it is opened
            // when readable. Otherwise an editor for the key is opened and handed to
            // FormDownloadCallback, which receives the response on an OkHttp thread.
            if (mDiskLruCache.get(kname) != null) {
                File file = new File(FileUtil.getDirPath(getActivity(), "tempDownload") + File.separator + kname + File.separator + fileName_);
                if (file.exists() && file.canRead()) {
                    FileOpener.openFile(getActivity(), FileUtil.getDirPath(getActivity(), "tempDownload") + File.separator + kname + File.separator + fileName_);
                }
            } else {

                try {
                    DiskCache.DiskLruCacheEditor editor = mDiskLruCache.edit(kname);
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    Call call = client.newCall(request);
                    call.enqueue(new FormDownloadCallback(FormActivity.this, kname, fileName_, editor));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Escapes and keys the URL like downloadCacheFile, but sends cookieStr as the Cookie header,
     * so it depends on a page having finished loading first. A cache entry whose file is gone or
     * unreadable triggers a fresh download instead of doing nothing.
     */
    private void downloadCacheFileByCookie(String url, String fileName_) {
        fileName_ = fileNameOf(fileName_);
        if (url.contains(" ")) {
            if (url.substring(url.length() - 1) == " ") {
                url = url.substring(0, url.length() - 1);
            } else {
                url = url.replace(" ", "%20");
            }
        }
        if (url.contains("\"")) {
            url = url.replace("\"", "%22");
        }
        if (url.contains("{")) {
            url = url.replace("{", "%7B");
        }
        if (url.contains("}")) {
            url = url.replace("}", "%7D");
        }
        String kname = FileUtil.hashKey(url);
        String kPath = FileUtil.getDirPath(getActivity(), "tempDownload") + File.separator + kname;
        File fileTest = new File(kPath);
        if (!fileTest.exists()) {
            fileTest.mkdirs();
        }


        try {
            if (mDiskLruCache.get(kname) != null) {
                File file = new File(FileUtil.getDirPath(getActivity(), "tempDownload") + File.separator + kname + File.separator + fileName_);
                if (file.exists() && file.canRead()) {
                    FileOpener.openFile(getActivity(), FileUtil.getDirPath(getActivity(), "tempDownload") + File.separator + kname + File.separator + fileName_);
                } else {
                    try {
                        DiskCache.DiskLruCacheEditor editor = mDiskLruCache.edit(kname);
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(url)
                                .addHeader("Cookie", cookieStr)
                                .addHeader("Content-Type", "application/json;charset=UTF-8")
                                .build();
                        Call call = client.newCall(request);
                        call.enqueue(new FormAttachDownloadCallback(FormActivity.this, kname, fileName_, "", editor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {

                try {
                    DiskCache.DiskLruCacheEditor editor = mDiskLruCache.edit(kname);
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .addHeader("Cookie", cookieStr)
                            .addHeader("Content-Type", "application/json;charset=UTF-8")
                            .build();

                    Call call = client.newCall(request);
                    call.enqueue(new FormAttachDownloadCallback(FormActivity.this, kname, fileName_, "", editor));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadCacheDoc(final boolean toWps, String url, String fileName_) {
        fileName_ = fileNameOf(fileName_);
        if (url.contains(" ")) {
            if (url.substring(url.length() - 1) == " ") {
                url = url.substring(0, url.length() - 1);
            } else {
                url = url.replace(" ", "%20");
            }
        }
        if (url.contains("\"")) {
            url = url.replace("\"", "%22");
        }
        if (url.contains("{")) {
            url = url.replace("{", "%7B");
        }
        if (url.contains("}")) {
            url = url.replace("}", "%7D");
        }
        // Each call downloads into a new random folder, so documents fetched this way are never
        // served from an earlier copy. The toWps flag is passed unchanged to
        // FormDocDownloadCallback.
        String uuid = UUID.randomUUID().toString();
        String path = FileUtil.getDirPath(getActivity(), "tempDownload") + File.separator + uuid;
        File fileTest = new File(path);
        if (!fileTest.exists()) {
            fileTest.mkdirs();
        } else {
            fileTest.delete();
            fileTest.mkdirs();
        }
        File file = new File(FileUtil.getDirPath(getActivity(), "tempDownload") + File.separator + uuid + File.separator + fileName_);
        if (file.exists() && file.canRead()) {
            file.delete();
        }
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new FormDocDownloadCallback(FormActivity.this, uuid, fileName_, "", toWps));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void downloadStreamDoc(final boolean toWps, final String url, String fileName_) {
        final ResultCallback docListener = new FormDocDownloadListener(FormActivity.this);
        RequestUrl params = new RequestUrl();
        params.setUrl(url);

        // The dialog is shown before the FetchTask starts; FormDocDownloadListener receives the
        // result.
        openDownloadDialog();
        FetchTask gt = new FetchTask(
                docListener, FormActivity.this, params);
        gt.execute();
    }

    final void openDownloadDialog() {
        // Dialog creation is posted to the main looper, so this may be called from bridge or
        // network threads.
        uihandler.post(new CreateProgressDialogRunnable(this));
    }

    final void syncCookies() {
        // Only acts when a token exists and url lies under the configured server URL, so url must
        // be non-null here. Session cookies are removed before the token is set for url, and
        // CookieSyncManager.sync flushes it for older API levels.
        String cookie = AppConfig.getInstance().getToken();
        if (!TextUtils.isEmpty(cookie) && url.startsWith(AppConfig.getInstance().getServerUrl())) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
    }

    private void uploadImage(ImageItem item) throws JSONException {
        // The upload target comes from photoJson's "SERVER" key, with the item's name as the form
        // field. A missing key throws JSONException to the caller, which logs it and moves on to
        // the next item.
        HttpResponseListener listener = new ImageUploadCallback(this, getActivity(), getApplicationContext()
                .getString(StringIds.app_photo_tips_uploading), item);
        UploadParams params = new UploadParams();
        params.setFieldName(item.name);
        params.setUrl(photoJson.getString("SERVER"));
        params.setFilePath(item.path);
        UploadTask2 gt = new UploadTask2(listener, this, params);
        gt.execute();
    }

    private void uploadAidlFile() {
        HttpResponseListener listener = new SaveFileCallback2(FormActivity.this, getActivity(), getApplicationContext()
                .getString(StringIds.app_photo_tips_uploading));
        UploadParams params = new UploadParams();
        // Field name and target both come from UploadConstants' static values, which must be set
        // before this runs. No file path is set on these params.
        params.setFieldName(UploadConstants.docId);
        params.setUrl(UploadConstants.docPath);
        params.setFieldName(UploadConstants.docId);
        AidlUploadTask gt = new AidlUploadTask(listener, FormActivity.this, params);
        gt.execute();
    }

    private void uploadFile(File file, String server) {
        // The size is measured before the upload starts and passed with the file to
        // SaveFileCallback.
        long size = file.length();
        HttpResponseListener listener = new SaveFileCallback(FormActivity.this, getActivity(), getApplicationContext().getString(
                StringIds.app_photo_tips_uploading), size, file);
        UploadParams params = new UploadParams();
        params.setFieldName(file.getName());
        params.setUrl(server);
        params.setFilePath(file.getAbsolutePath());
        UploadTask2 gt = new UploadTask2(listener, FormActivity.this, params);
        gt.execute();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("task")) {
            task = getIntent().getParcelableExtra("task");
        } else if (intent.getData() != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String cmd = uri.toString();
                if (cmd.contains(":")) {
                    url = cmd.substring(cmd.indexOf(":") + 1, cmd.length());
                } else {
                    url = uri.getSchemeSpecificPart();
                }
                lastUrl = url;
            }
        } else if (intent.hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            lastUrl = url;
        }

        // Watermark text and colour are stored in shared static state, so they affect every later
        // screen that reads them.
        if (getIntent().hasExtra("marks")) {
            PlatformInfo.getInstance().setMarks(getIntent().getStringArrayListExtra("marks"));
        }
        if (getIntent().hasExtra("markColor")) {
            MarkConst.markTextColor = getIntent().getStringExtra("markColor");
        }
        if (task != null) {
            url = task.getUrl();
            lastUrl = url;
        } else {
            // The right button is only hidden here if the title bar was already assigned;
            // initializeTitleBar hides it in any case.
            if (titleBar != null) {
                titleBar.getRightButton().setVisibility(View.GONE);
            }
        }
        progressbar = (ProgressBar) findViewById(IdRes.processBar);
        mWebView = (SystemWebView) findViewById(IdRes.webview);
        errorLay = (RelativeLayout) findViewById(IdRes.error_lay);
        // The view starts with the web view shown. A missing URL still loads an empty one, so the
        // Cordova view gets a load call either way.
        showErrorlay(false);
        if (!TextUtils.isEmpty(url)) {
            syncCookies();
            loadUrl(url);
        } else {
            loadUrl("");
        }

        errorLay.setOnClickListener(new RetryClickListener(this));
    }

    final void closeProcess() {
        // Acts only while the bar is visible. Resetting process to -1 means a later onPageFinished
        // is ignored until onProgressChanged reports progress again.
        if (progressbar != null && progressbar.getVisibility() == View.VISIBLE) {
            progressbar.setVisibility(View.GONE);
            process = -1;
        }
    }

    final void dismissDownloadDialog() {
        // Skipped while the activity is finishing. Clearing the field lets the next
        // openDownloadDialog create a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()
                && !FormActivity.this.getActivity().isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Replaces the value of a key=value pair up to the next '&'. For example replace("a=1&b=2",
     * "b", "9") returns "a=1&b=9". etring is read as a regular expression and value as a
     * replacement string, so characters such as '$' or '.' in them act as regex syntax.
     */
    public static String replace(String str, String etring, String value) {

        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(etring)) {

            return str;
        }
        return str.replaceAll("(" + etring + "=[^&]*)", etring + "=" + value);
    }

    /**
     * rgex must contain a first capture group, since group 1 of each match is Base64 decoded and
     * read as UTF-8. With the pattern <v>(.*?)</v>, every such element's content is decoded into
     * the list in order.
     */
    public static List<String> getSubUtil(String soap, String rgex) {
        List<String> list = new ArrayList<>();
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            int i = 1;
            try {
                String finalstr = new String(Base64.decode(m.group(i), Base64.DEFAULT), "UTF-8");
                list.add(finalstr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public class CustomWebChromeClient extends SystemWebChromeClient {

        final FormActivity activity = FormActivity.this;

        public CustomWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
                progressbar.setProgress(progress);
                process = progress;
                if (process == 100) {
                    progressbar.setVisibility(View.GONE);
                }
            }
            super.onProgressChanged(view, progress);//必须通知母类调用此方法
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Pages opened from a task keep the task title; other pages take the document title
            // when it is non-empty.
            if (task == null && !TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
        }

        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {


            // From API 21 on, the picker starts only after the CAMERA permission check, with
            // FileChooserPermissionListener2 holding filePathCallback. Returning true tells the
            // web view that this app will answer that callback.
            FileChooserPermissionListener2 listener
                    = new FileChooserPermissionListener2(this, filePathCallback, fileChooserParams);

            String denyMsg = getApplicationContext().getString(StringIds.permission_grant_needed) + "\n\n" +
                    getApplicationContext().getString(StringIds.permission_rationale_take_photo_hint);
            try {
                new TedPermission(FormActivity.this)
                        .setDeniedCloseButtonText(StringIds.permission_dialog_go_cancel)
                        .setGotoSettingButtonText(StringIds.permission_dialog_go)
                        .setPermissionListener(listener)
                        .setDeniedMessage(denyMsg)
                        .setPermissions(Manifest.permission.CAMERA)
                        .check();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // A chooser still waiting from before is answered with null first, so the web view is
            // never left holding an unanswered callback.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");

            // The chooser offers camera, camcorder and sound recorder next to the generic content
            // picker. Building the camera intent also sets mCameraFilePath as a side effect.
            Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            startActivityForResult(
                    Intent.createChooser(chooser, MyApplication.getInstanceRef().get().getString(StringIds.p_file_chooser)),
                    FILECHOOSER_RESULTCODE);

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);

            Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            startActivityForResult(
                    Intent.createChooser(chooser, MyApplication.getInstanceRef().get().getString(StringIds.p_file_chooser)),
                    FILECHOOSER_RESULTCODE);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);

            Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            startActivityForResult(
                    Intent.createChooser(chooser, MyApplication.getInstanceRef().get().getString(StringIds.p_file_chooser)),
                    FILECHOOSER_RESULTCODE);
        }

    }

    public class CustomWebViewClient extends SystemWebViewClient {

        public CustomWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        @TargetApi(8)
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.toLowerCase().startsWith("http://openurlinnewwebview")) {
                WebViewCache.setWebView(mWebView);
                Intent intent = new Intent(FormActivity.this.getActivity(), FormOtherActivity.class);
                if (task != null) {
                    intent.putExtra("task", task);
                }
                try {
                    Uri uri = Uri.parse(url);
                    intent.putExtra("url", uri.getQueryParameter("url"));
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.toLowerCase().startsWith("http://sessiontimeout")) {
                closeProcess();
                appView.stopLoading();
                if (lastUrl != null && lastUrl.startsWith(AppConfig.getInstance().getServerUrl())) {
                    relogin();
                }
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    final Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each call names a new file after the current time in milliseconds under
        // DCIM/browser-photos. The output URI comes from UriHelper, with write permission granted
        // to the camera app.
        File parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(parent.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriHelper.getUriGrantingPackage((Context) MyApplication.getInstanceRef().get(), new File(mCameraFilePath)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    final Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    final Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    final Intent createChooserIntent(Intent... intents) {
        // The camera, camcorder and recorder intents appear as extra entries beside the intent the
        // caller puts in EXTRA_INTENT.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, getApplicationContext().getString(StringIds.p_file_chooser));
        return chooser;
    }

    private class FileDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent,
                                    String contentDisposition, final String mimetype,
                                    long contentLength) {

            // Attachment URLs of the /df or downfile.wf kinds that carry a file name are routed
            // here. Image extensions open PhotoViewActivity with the URL, and other files go to
            // downloadCacheFile. A /df link reads its "fileName" parameter, while downfile.wf
            // reads "filename".
            closeProcess();
            if ((url.contains("/df?") && url.contains("mobileAttachment=true")) || url.contains("com.evvalio.apps.poi.converter.DOWN_HTML") || url.contains("downfile.wf?")) {
                boolean isInnerImg = false;
                if (url.contains("/df?") && url.contains("fileName")) {
                    Uri uri = Uri.parse(url);
                    String filename = uri.getQueryParameter("fileName");
                    String typeName = "";
                    if (filename.contains(".")) {
                        typeName = filename.substring(filename.lastIndexOf("."), filename.length());
                        for (int i = 0; i < imgTypes.length; i++) {
                            if (typeName.equalsIgnoreCase(imgTypes[i])) {
                                isInnerImg = true;
                                break;
                            }
                        }
                    }
                    if (isInnerImg) {
                        mWebView.stopLoading();
                        closeProcess();
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setClass(FormActivity.this, PhotoViewActivity.class);
                        startActivity(intent);
                    } else {
                        closeProcess();
                        downloadCacheFile(url, filename);
                    }
                    return;
                } else if (url.contains("downfile.wf?")) {
                    Uri uri = Uri.parse(url);
                    String filename = uri.getQueryParameter("filename");
                    String typeName = "";
                    if (filename.contains(".")) {
                        typeName = filename.substring(filename.lastIndexOf("."), filename.length());
                        for (int i = 0; i < imgTypes.length; i++) {
                            if (typeName.equalsIgnoreCase(imgTypes[i])) {
                                isInnerImg = true;
                                break;
                            }
                        }
                    }
                    if (isInnerImg) {
                        mWebView.stopLoading();
                        closeProcess();
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setClass(FormActivity.this, PhotoViewActivity.class);
                        startActivity(intent);
                    } else {
                        closeProcess();
                        downloadCacheFile(url, filename);
                    }
                    return;
                }
            }
            // Other downloads take their name from the Content-Disposition header, with quotes
            // stripped and percent-escapes decoded. For example attachment; filename="a%20b.pdf"
            // gives a b.pdf, and the file is then fetched with the page's cookies.
            if (!TextUtils.isEmpty(contentDisposition)) {
                String tsfile = contentDisposition;
                if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
                    tsfile = contentDisposition.split("filename=", 2)[1].split(";")[0].trim();
                    if (!TextUtils.isEmpty(tsfile)) {
                        if (tsfile.length() > 1 && tsfile.startsWith("\"") && tsfile.endsWith("\"")) {
                            tsfile = tsfile.substring(1, tsfile.length() - 1);
                        }
                        tsfile = Uri.decode(tsfile);
                    }
                }
                downloadCacheFileByCookie(url, tsfile);
            } else {


                // Without a header, the last URL segment is used when it has an extension after a
                // dot not at position 0. For example .../files/report.pdf gives report.pdf.
                // Otherwise the name is the MD5 of the encoded URL plus the extension MimeUtil
                // gives for mimetype.
                String filename = url.substring(url.lastIndexOf("/") + 1);
                String fileNamec = "";
                if (filename.lastIndexOf(".") > 0) {
                    fileNamec = filename.substring(filename.lastIndexOf(".") + 1);
                }
                if (!TextUtils.isEmpty(fileNamec)) {
                    downloadCacheFileByCookie(url, filename);
                } else {
                    String tsFileName = MD5.MD5_32(Uri.encode(url)) + "." + MimeUtil.getExtension(mimetype);
                    downloadCacheFileByCookie(url, tsFileName);
                }
            }
        }

    }

    /**
     * Copies in 2 KB chunks and closes both streams, including the caller's out, on every path.
     * Returns true only when the whole file was copied.
     */
    final boolean copyFile(File file, OutputStream out) {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int len;
            byte[] buf = new byte[2048];
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    class SaveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("evvalio", "SaveReceiver");
        }
    }

    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles five outcomes: "ok" after an upload, "saving" while one runs, "downloadOk"
            // and "downloadError" for downloads, and anything else as an upload failure. In each
            // case the progress dialog is only dismissed here, not cleared.
            String result = intent.getStringExtra("result");
            if (result.equals("ok")) {
                String data = intent.getStringExtra("detail");
                if (editJson != null) {
                    try {
                        // detail must be JSON. Its optional "files" object supplies name and size,
                        // and without it the page receives an empty name and size 0. Each of the
                        // five editJson keys must be present, or the call is skipped.
                        JSONObject jsonObject = new JSONObject(data);
                        String fileName = "";
                        long fileSize = 0;
                        if(jsonObject.has("files")){
                            JSONObject ttobj = jsonObject.getJSONObject("files");
                            fileName = ttobj.getString("name");
                            fileSize = ttobj.getLong("size");
                        }

                        String boItemName = editJson.getString("boItemName");
                        String boId = editJson.getString("boId");
                        String groupValue = editJson.getString("groupValue");
                        String fileValue = editJson.getString("fileValue");
                        String repositoryName = editJson.getString("repositoryName");
                        // Values are quoted as JS string literals so they cannot break out of the call
                        mWebView.loadUrl(("javascript:" + saveFunc + "(" + JSONObject.quote(fileName) + ",'" + fileSize + "'," + JSONObject.quote(boItemName) + "," + JSONObject.quote(boId) + "," + JSONObject.quote(groupValue)
                                + "," + JSONObject.quote(fileValue) + "," + JSONObject.quote(repositoryName) + ")").replace("%", "%25"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                isSave = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if (result.equals("saving")) {
                isSave = true;
                openDownloadDialog();
            } else if (result.equals("downloadOk")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if (result.equals("downloadError")) {
                Toast.makeText(FormActivity.this, StringIds.p_download_faile, Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                Toast.makeText(FormActivity.this, StringIds.upload_error, Toast.LENGTH_SHORT).show();
                isSave = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("evvalio", "CloseReceiver");

            // The dialog stays open while a save is in progress, so the "ok" or failure result can
            // close it later.
            if (!isSave) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            Bundle bundle = intent.getExtras();
            String strMess = bundle.getString("ThirdPartyPackage");
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every Cordova plugin that asks through this interface is told the permission is not
        // held.
        return false;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        // Do nothing
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        // Do nothing
    }

    /**
     * Activities that plugins ask to start through this interface are never launched.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Do nothing
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // Do nothing
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void initializeTitleBar(Context context) {
        // The left button, set as a close icon, goes to CloseProcessClickListener. The right
        // tracking button starts hidden and is only shown when the page calls showTrack. The
        // "more" button appears only when AppConfig enables the more menu, and opens through
        // UrlOpenClickListener.
        titleBar = (com.evvalio.apps.processcenter.android.widget.CTitleBar) findViewById(IdRes.titleBar);
        if (task != null && task.getTitle() != null) {
            titleBar.setTitle(task.getTitle());
        } else {
            titleBar.setTitle("");
        }
        titleBar.getLeftButton().setFocusable(false);
        titleBar.setLeftButtonImage(DrawableIds.ic_close);
        titleBar.getLeftButton().setOnClickListener(new CloseProcessClickListener(this));
        titleBar.getRightButton().setVisibility(View.GONE);
        titleBar.setRightButtonText(context.getString(StringIds.p_genzong));
        titleBar.getRightButton().setOnClickListener(new TrackFormClickListener(this));
        titleBar.setRightImgMoreImage(DrawableIds.earth);
        if (AppConfig.getInstance().isShowMoreMenu()) {
            titleBar.getRightImgMoreButton().setVisibility(View.VISIBLE);
        }
        titleBar.getRightImgMoreButton().setOnClickListener(new UrlOpenClickListener(this));
    }

}
