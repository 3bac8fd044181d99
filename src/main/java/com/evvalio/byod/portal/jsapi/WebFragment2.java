/*
 * Hosts a Cordova-backed web page inside a fragment: onCreateView inflates the toolbar, progress
 * bar, pull-to-refresh container, web view and error layout, and onActivityCreated reads the
 * Cordova config, wires the web view and loads the URL of the CustomTab set beforehand. Page
 * events reach onMessage and the inner WebViewClientImpl, which show progress, switch to the error
 * layout, trigger a re-login on session-timeout URLs, and divert attachment URLs to an image
 * viewer or to a disk-cached download. Pages call native code through two JavaScript bridges:
 * WebViewBridge with plain string arguments and JsBridge with JSON data and a completion handler.
 * Results from launched activities come back through onActivityResult into the single shared
 * resultCallback slot that the most recent bridge call filled.
 */
package com.evvalio.byod.portal.jsapi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.CordovaContext;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.JSApiUtils;
import com.evvalio.byod.portal.modelkit.common.util.JsEchoApi;
import com.evvalio.byod.portal.modelkit.common.util.OpenFileUtil;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaOtherWeb;
import com.lib.gallery.PhotoViewActivity;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.CenterLoadingDialog;
import com.evvalio.byod.portal.modellib.model.CustomTab;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.dsbridge.CompletionHandler;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;

/**
 * 展示传入进来的网页
 */
public class WebFragment2 extends com.gyf.immersionbar.components.SimpleImmersionFragment implements CordovaInterface, View.OnClickListener {
    /**
     * Cordova settings read from config.xml by loadConfig, with the launching intent's extras
     * attached; passed to both engine creation and cordovaWebView.init.
     */
    protected CordovaPreferences preferences;
    protected String launchUrl;
    protected ArrayList<PluginEntry> pluginEntries;
    org.apache.cordova.dsbridge.DWebView webView = null;
    CordovaWebView cordovaWebView;
    /**
     * Extensions that make an attachment open in PhotoViewActivity rather than download; the /df?
     * branch compares with endsWith (case-sensitive), the downfile.wf? branch with
     * equalsIgnoreCase on the text from the last dot.
     */
    private final String[] imageSuffixes = {".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000", ".psd", ".png",
            ".svg", ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga"};
    /**
     * Extensions that, when a plain resource URL ends with one of them (case-insensitive), stop
     * loading and send the URL to downloadCacheFile.
     */
    private final String[] documentSuffixes = {".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt"};

    private Handler mainHandler = new Handler();
    /**
     * URL of the last page start that was neither the close-form URL nor a session-timeout URL; a
     * re-login is attempted only when this lies in the portal domain.
     */
    String lastUrl = null;
    private RelativeLayout errorLayout;
    /**
     * One-shot flag consumed by onPageFinished, which clears the back history once and resets it.
     */
    boolean clearHistoryPending = false;
    /**
     * Disk cache for downloaded attachments, opened in onCreateView; it stays null if opening
     * threw, and downloadCacheFile then fails inside its outer catch.
     */
    DiskLruCache diskCache = null;
    CustomTab customTab;
    String url;
    CProgressDialog loadingDialog;

    private View mView;
    protected CordovaInterfaceImpl cordovaInterface;
    private Context context;
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    /**
     * Reset to -1 by closeProcess whenever it hides a visible progress bar.
     */
    int loadState = -1;
    private Toolbar toolbar;
    private TextView titleView;
    OkHttpClient downloadTask = null;
    /**
     * Guards onActivityCreated so config loading, web view wiring and the first loadUrl run once
     * per fragment instance, even if the activity is created again.
     */
    private boolean initialized = false;

    private String subtitle = "";
    private String title = "";

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it;
     * bridge methods use it to move UI work off the JavaScript thread.
     */
    Handler uiHandler = new Handler();
    WebviewInterfaceCallback closeCallback = null;
    boolean reloadPending = false;
    WebviewInterfaceCallback pickerCallback = null;
    WebviewInterfaceCallback previewCallback = null;
    WebviewInterfaceCallback fileCallback = null;
    WebviewInterfaceCallback sessionCallback = null;
    /**
     * Single slot shared by replace, contactComplexPicker, scan and goBack; each call overwrites
     * it, so onActivityResult replies to whichever of them ran last.
     */
    WebviewInterfaceCallback resultCallback = null;
    WebviewInterfaceCallback completionCallback = null;

    CenterLoadingDialog loadingDialogHolder = null;

    @Override
    public void initImmersionBar() {
        // Gives the status bar a white background with dark icons and makes the layout fit below
        // the system bars.
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }

    /**
     * Must run before engine creation, because onActivityCreated passes the preferences read here
     * to CordovaWebViewImpl.createEngine.
     */
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        // Attaching the intent extras lets values passed by the launching activity be looked up
        // alongside the config.xml preferences.
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!initialized) {
            loadConfig();
            // This first Cordova web view only supplies the plugin manager handed to
            // cordovaInterface in initCordovaWeb; that method then replaces it with one built on
            // the layout's web view.
            cordovaWebView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
            initCordovaWeb();
            webView.loadUrl(customTab.getUrl());
            initialized = true;
        }
    }

    /**
     * 关闭
     */
    final void closeProcess() {
        // The progress bar is hidden and loadState reset only when the bar is showing; the
        // pull-to-refresh spinner is stopped in every case.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            loadState = -1;
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * 文件复制
     */
    final boolean copyFile(File src, OutputStream target) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(src));
            byte[] buf = new byte[2048];
            int i = -1;
            while ((i = bis.read(buf)) != -1) {
                target.write(buf, 0, i);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                target.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 读取缓存
     */
    private void downloadCacheFile(String fileUrl, final String fileName) {
        if (fileUrl.contains(" ")) {
            if (fileUrl.substring(fileUrl.length() - 1) == " ") {
                fileUrl = fileUrl.substring(0, fileUrl.length() - 1);
            } else {
                fileUrl = fileUrl.replace(" ", "%20");
            }
        }
        if (fileUrl.contains("\"")) {
            fileUrl = fileUrl.replace("\"", "%22");
        }
        if (fileUrl.contains("{")) {
            fileUrl = fileUrl.replace("{", "%7B");
        }
        if (fileUrl.contains("}")) {
            fileUrl = fileUrl.replace("}", "%7D");
        }
        String str = "";
        // str becomes the text from the last dot of fileName, so report.pdf gives .pdf and the
        // cached file is stored as report.pdf.pdf; a name without a dot adds nothing.
        if (fileName.contains(".")) {
            str = fileName.substring(fileName.lastIndexOf("."), fileName.length());
        }
        // The cache key and the per-file subdirectory both come from a hash of the encoded URL, so
        // the same URL maps to the same folder on every call.
        final String filenameHash = FileUtils.hashKeyForDisk(fileUrl);
        String subPath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + filenameHash;
        File file = new File(subPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Rejects names that resolve outside the hashed folder, such as one containing ../, so
        // nothing is read or written there for that URL.
        if (!isInsideDir(file, new File(subPath + File.separator + fileName + str))) {
            return;
        }
        try {
            // A non-null snapshot means this URL was downloaded before; the file is opened from
            // disk only if it exists and is readable, with no request made.
            if (diskCache.get(filenameHash) != null) {
                String cacheFilePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator
                        + filenameHash + File.separator + fileName + str;
                File cacheFile = new File(cacheFilePath);
                if (cacheFile.exists() && cacheFile.canRead()) {
                    String diskcachePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator
                            + filenameHash + File.separator + fileName + str;
                    OpenFileUtil.openDownloadFile(getActivity(), diskcachePath);
                }
            } else {
                try {
                    // The editor for this key is opened before the request and handed to
                    // DownloadCallback together with the hash, name and suffix, which handle the
                    // response asynchronously.
                    final DiskLruCache.Editor editor = diskCache.edit(filenameHash);
                    Request.Builder request_Builder = new Request.Builder();
                    request_Builder.url(fileUrl);
                    request_Builder.tag(getActivity());
                    Request request = request_Builder.build();
                    downloadTask = new OkHttpClient();
                    downloadTask.newCall(request).enqueue(new DownloadCallback(this, filenameHash, fileName, str, editor));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths so that dots and symbolic links are resolved first; the separator
     * appended to the base keeps /cache/ab from matching /cache/abc/x. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Exposed to pages as androidForm; its single method takes no action.
     */
    private class TrackBridge {
        @JavascriptInterface
        public void showTrack() {
        }
    }

    /**
     * Requires onCreateView and loadConfig to have run: it uses webView from the layout and the
     * pluginEntries and preferences read from config.
     */
    private void initCordovaWeb() {
        webView.setVisibility(View.VISIBLE);
        cordovaInterface.onCordovaInit(cordovaWebView.getPluginManager());
        SystemWebViewEngine webViewEngine = new SystemWebViewEngine(webView);
        // Both clients share one SystemWebViewEngine wrapped around the layout's web view, so
        // Cordova callbacks and the overrides in this class see the same engine.
        webView.setWebChromeClient(new WebChromeClientImpl(webViewEngine));
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a portal tag and the app version to the default user agent so server pages can
        // recognise the app.
        webView.getSettings().setUserAgentString(userAgent + "; awsMobilePortal /" + StringUtil.getVersion());
        webView.setWebViewClient(new WebViewClientImpl(webViewEngine));
        cordovaWebView = new CordovaWebViewImpl(webViewEngine);
        boolean isInitialized = cordovaWebView.isInitialized();
        if (!isInitialized) {
            // Initialises the new Cordova view with this fragment as its CordovaInterface, which
            // routes plugin messages to onMessage.
            cordovaWebView.init(this, pluginEntries, preferences);
        }
        // Exposes three objects: webview (WebViewBridge, string arguments), echo, and JsBridge
        // under a null namespace so its methods are called by bare name.
        webView.addJavascriptInterface(new TrackBridge(), "androidForm");
        webView.addJavascriptInterface(new WebViewBridge(), "webview");
        JsBridge bridge = new JsBridge();
        webView.addJavascriptObject(bridge, null);
        webView.addJavascriptObject(new JsEchoApi(), "echo");
    }


    /**
     * 开启下载接口的加载条
     */
    final void openDownloadDialog() {
        // Posted through uiHandler so the loading dialog is shown on the UI thread even when this
        // is called from a download or bridge thread.
        uiHandler.post(new ShowProgressTask(this));
    }

    /**
     * 同步cookie
     */
    final void syncCookies() {
        String cookies = PreferenceHelper.getWebCookie(MyApplication.getInstance());
        // Cookies are copied only when a saved cookie string exists and the url field starts with
        // the portal domain; session cookies are removed before the saved ones are set and synced.
        if (!TextUtils.isEmpty(cookies) && url.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance()))) {
            CookieSyncManager.createInstance(MyApplication.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(url, cookies);
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request code 1024 with result code 1024, the intent's result text is wrapped as
        // {result: ok, text: ...} and passed to the current resultCallback.
        if (requestCode == 1024) {
            if (resultCode == 1024) {
                JSONObject result = new JSONObject();
                result.put("result", "ok");
                result.put("text", intent.getStringExtra("result"));
                if (resultCallback != null) {
                    resultCallback.onResult(result.toJSONString());
                }
            }
        }
        if (requestCode == 1026) {
            if (resultCode == Activity.RESULT_OK) {
                // Builds one JSON entry per returned contact, with empty name or avatar when
                // missing; users is stored as a JSON string, so two contacts give selectedCount 2
                // and users as an encoded array.
                if (intent != null && intent.hasExtra("beans")) {
                    ArrayList<ContactBean> beans = intent.getParcelableArrayListExtra("beans");
                    JSONArray array = new JSONArray();
                    if (beans != null) {
                        if (!beans.isEmpty()) {
                            for (ContactBean bean : beans) {
                                JSONObject o = new JSONObject();
                                if (TextUtils.isEmpty(bean.getUserName())) {
                                    o.put("name", "");
                                } else {
                                    o.put("name", bean.getUserName());
                                }
                                if (TextUtils.isEmpty(bean.getUserPhoto())) {
                                    o.put("avatar", "");
                                } else {
                                    o.put("avatar",
                                            com.evvalio.modules.choosepersonmodule.util.StringUtil.imageUrlFormat(bean));
                                }
                                o.put("userid", bean.getUserId());
                                array.add(o);
                            }
                        }
                    }
                    JSONObject result = new JSONObject();
                    result.put("result", "ok");
                    result.put("selectedCount", array.size());
                    result.put("users", array.toJSONString());
                    if (resultCallback != null) {
                        resultCallback.onResult(result.toJSONString());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in mView and reused, so this body runs once even if the
        // fragment's view is requested again.
        if (mView == null) {
            Context cordovaContext = new CordovaContext(getActivity(), this);
            // Inflating through a CordovaContext wrapping the activity and this fragment gives the
            // views in the layout that context instead of the plain activity.
            mView = inflater.cloneInContext(cordovaContext).inflate(R.layout.fragment_web, container, false);
            cordovaInterface = new CordovaInterfaceImpl(getActivity());
            if (savedInstanceState != null) {
                // Restores Cordova's saved state, such as a pending plugin callback, after the
                // activity was recreated.
                cordovaInterface.restoreInstanceState(savedInstanceState);
            }
            try {
                File dir = FileUtils.getDiskCacheDir(getActivity(), "tempDownload");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Cache version 0, one value per entry, at most 10 * 1024 * 1024 * 3 = 31,457,280
                // bytes (30 MiB) before old entries are evicted.
                diskCache = DiskLruCache.open(dir, 0, 1, 10 * 1024 * 1024 * 3);
            } catch (IOException e) {
                e.printStackTrace();
            }
            toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
            // The toolbar's own title is blanked so the centred common_title view shows the page
            // title instead.
            toolbar.setTitle("");
            titleView = (TextView) toolbar.findViewById(R.id.common_title);
            titleView.setText(title);
            progressBar = (ProgressBar) mView.findViewById(R.id.processBar);
            context = inflater.getContext();
            webView = (org.apache.cordova.dsbridge.DWebView) mView.findViewById(R.id.webview);
            refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refresh);
            errorLayout = (RelativeLayout) mView.findViewById(R.id.error_lay);
            // Starts with the refresh container visible and both the web view and the error layout
            // hidden; onPageFinished makes the web view visible.
            showErrorlay(false);
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
            refreshLayout.setOnChildScrollUpCallback(new ChildScrollUpCallback(this));
            // Pull-to-refresh starts disabled; pages turn it on or off through the
            // pullToRefreshEnable and pullToRefreshDisable bridge calls.
            refreshLayout.setEnabled(false);
            errorLayout.setOnClickListener(new RetryClickListener(this));
        }
        return mView;
    }


    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public boolean hasPermission(String arg0) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }

    }

    @Override
    public Object onMessage(String id, final Object data) {
        if ("spinner".equals(id) && ((String) data).equals("stop")) {
            closeProcess();
        } else if ("onPageStarted".equals(id)) {
            progressBar.setVisibility(View.VISIBLE);
            String url = (String) data;
            if (!url.equals("")) {
                // This URL finishes the host activity after stopping the load and clearing
                // history.
                if (url.equalsIgnoreCase("http://closeFormPage/")) {
                    closeProcess();
                    webView.clearHistory();
                    webView.stopLoading();
                    getActivity().finish();
                } else {
                    // A session-timeout page stops loading and re-logs in only when the previous
                    // page was in the portal domain; lastUrl is not replaced by the timeout URL.
                    if (url.indexOf("http://sessiontimeout") > -1) {
                        closeProcess();
                        webView.stopLoading();
                        if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
                            reLogin(webView);
                        }
                    } else {
                        lastUrl = url;
                    }
                }
            }
        } else if ("onPageFinished".equals(id)) {
            // Makes the web view visible again after showErrorlay(false) hid it, and drops the
            // back history once if clearHistoryPending was set.
            webView.setVisibility(View.VISIBLE);
            closeProcess();
            if (clearHistoryPending) {
                webView.clearHistory();
                clearHistoryPending = false;
            }
        } else if ("onReceivedError".equals(id)) {
            // Network, SSL and HTTP errors all hide the progress indicators and swap the page for
            // the error layout.
            closeProcess();
            showErrorlay(true);
        } else if ("onReceivedSslError".equals(id)) {
            closeProcess();
            showErrorlay(true);
        } else if ("onReceivedHttpError".equals(id)) {
            closeProcess();
            showErrorlay(true);
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cordovaWebView != null) {
            cordovaWebView.handlePause(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cordovaWebView == null) {
            return;
        }
        // Focus is requested on the decor view before Cordova resumes the page.
        getActivity().getWindow().getDecorView().requestFocus();
        cordovaWebView.handleResume(true);
    }

    /**
     * Decrypts the stored password with a key derived from the MD5 of the device id, then
     * re-authenticates with the stored domain and user id; ReLoginCallback receives the outcome
     * with the affected web view.
     */
    public void reLogin(final WebView view) {
        ReLoginCallback callback = new ReLoginCallback(this, view);
        RequestHelper.reLogin(getActivity(), PreferenceHelper.getDomain(getActivity()),
                PreferenceHelper.getUID(getActivity()), Crypto.decrypt(getActivity(), MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()),
                        PreferenceHelper.getPasswordEncrypt(getActivity())), PortalEnv.getInstance().getDevice(), callback);
    }

    @Override
    public void requestPermission(CordovaPlugin arg0, int arg1, String arg2) {
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }

    /**
     * Both branches hide the web view; true shows the error layout, false shows the refresh
     * container, and the web view reappears only through onPageFinished.
     */
    public void showErrorlay(boolean error) {
        if (error) {
            webView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    /**
     * Must be called before onActivityCreated, which loads this tab's URL.
     */
    public void setCustomTab(CustomTab tab) {
        this.customTab = tab;
    }

    /**
     * Requires onCreateView to have run, since titleView is set there.
     */
    public void setTitleText(String title) {
        this.titleView.setText(title);
    }

    @Override
    public void startActivityForResult(CordovaPlugin arg0, Intent arg1, int arg2) {
    }


    public class WebChromeClientImpl extends SystemWebChromeClient {

        public WebChromeClientImpl(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            // Progress arrives on the WebView's callback thread and is posted to uiHandler so the
            // progress bar is updated on the UI thread.
            uiHandler.post(new ProgressUpdateRunnable(this, newProgress));
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page title received replaces the toolbar title.
            setTitleText(title);
        }
    }

    public class WebViewClientImpl extends SystemWebViewClient {

        public WebViewClientImpl(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onLoadResource(WebView view, String url) {

            // Three cases: /df? or downfile.wf? attachment URLs (and the converter URL), which
            // open images or download files; plain URLs ending in a document extension, which
            // download; and everything else, passed to Cordova unchanged.
            if (!url.equals("")) {
                if ((url.contains("/df?") && url.contains("mobileAttachment=true")) || (url.contains("com.evvalio.apps.poi.converter.DOWN_HTML"))
                        || (url.contains("downfile.wf?"))) {
                    if (url.contains("/df?") && url.contains("fileName")) {

                        boolean isImage = false;
                        Uri uri = Uri.parse(url);
                        String fileName = uri.getQueryParameter("fileName");
                        for (int i = 0; i < imageSuffixes.length; i++) {
                            if (fileName.endsWith(imageSuffixes[i])) {
                                isImage = true;
                                webView.stopLoading();
                                closeProcess();
                                Intent iv = new Intent();
                                iv.setData(Uri.parse(url));
                                iv.setClass(getActivity(), PhotoViewActivity.class);
                                getActivity().startActivity(iv);
                                break;
                            }
                        }
                        if (!isImage) {
                            closeProcess();
                            downloadCacheFile(url, fileName);
                        }
                        return;
                    }
                    // This check uses lowercase mobileattachment and filename; a downfile.wf? URL
                    // without mobileattachment=true, or a converter URL outside these checks,
                    // falls to super.
                    if (url.contains("downfile.wf?") && url.contains("mobileattachment=true")) {
                        boolean isImage = false;
                        Uri uri = Uri.parse(url);
                        String fileName = uri.getQueryParameter("filename");
                        if (fileName.contains(".")) {
                            for (int i = 0; i < imageSuffixes.length; i++) {
                                // The extension is taken from the last dot of the name, so
                                // photo.v2.JPG gives .JPG, which matches .jpg here because the
                                // comparison ignores case.
                                String str = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                                if (str.equalsIgnoreCase(imageSuffixes[i])) {
                                    isImage = true;
                                    webView.stopLoading();
                                    closeProcess();
                                    Intent iv = new Intent();
                                    iv.setData(Uri.parse(url));
                                    iv.setClass(getActivity(), PhotoViewActivity.class);
                                    startActivity(iv);
                                    break;
                                }
                            }
                        }
                        if (!isImage) {
                            closeProcess();
                            downloadCacheFile(url, fileName);
                        }
                    } else {
                        super.onLoadResource(view, url);
                    }
                } else {
                    if (url.contains(".")) {
                        final String str = url.substring(url.lastIndexOf("."), url.length());
                        boolean is = false;
                        for (int i = 0; i < documentSuffixes.length; i++) {
                            if (str.equalsIgnoreCase(documentSuffixes[i])) {
                                is = true;
                                break;
                            }
                        }

                        if (is) {
                            webView.stopLoading();
                            closeProcess();
                            if (url.contains("?")) {
                                String subString = url.substring(url.lastIndexOf("?"), url.length());
                                downloadCacheFile(url, MD5.MD5_32(subString) + str);
                            } else {
                                downloadCacheFile(url, MD5.MD5_32(url) + str);
                            }
                        } else {
                            super.onLoadResource(view, url);
                        }
                    } else {
                        super.onLoadResource(view, url);
                    }
                }
            }
        }

        @TargetApi(8)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Invalid certificates are rejected; the page then shows the error layout
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.toLowerCase().startsWith("http://openurlinnewwebview")) {
                WebSave.setWebview(webView);
                Intent it = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    // Only the url query parameter is forwarded to the new activity under the
                    // extra name url; WebSave first receives the current web view.
                    String otherUrl = Uri.parse(url).getQueryParameter("url");
                    it.putExtra("url", otherUrl);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Same handling as the session-timeout branch in onMessage, applied before the
            // navigation begins.
            if (url.toLowerCase().startsWith("http://sessiontimeout")) {
                closeProcess();
                webView.stopLoading();
                if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
                    reLogin(webView);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Registered as window.webview; its methods take plain strings and are invoked on the
     * WebView's JavaScript thread, so UI work is posted to uiHandler.
     */
    class WebViewBridge {

        private WebViewBridge() {
        }

        @JavascriptInterface
        public void closeWebview() {
            // Only hides the progress indicators through closeProcess; the activity stays open.
            uiHandler.post(new Runnable() {
                public void run() {
                    closeProcess();
                }
            });
        }

        @JavascriptInterface
        public void openApp(final String id) {
            uiHandler.post(new OpenAppRunnable(this, id));
        }

        @JavascriptInterface
        public void openAppDetail(final String detail) {
            uiHandler.post(new OpenUrlRunnable(this, detail));
        }

        /**
         * Opens the URL in ActivityCordovaOtherWeb with extras otherUrl and goBack; an empty URL
         * does nothing.
         */
        @JavascriptInterface
        public void openWebview(String otherUrl, boolean isBack) {
            if (!TextUtils.isEmpty(otherUrl)) {
                WebSave.setWebview(webView);
                Intent it = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    it.putExtra("otherUrl", otherUrl);
                    it.putExtra("goBack", isBack);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void openWebviewPost(String postUrl, String params, boolean isBack) {
            // Both the URL and the params string must be non-empty, otherwise nothing is started.
            if (!TextUtils.isEmpty(postUrl)) {
                if (!TextUtils.isEmpty(params)) {
                    WebSave.setWebview(webView);
                    Intent it = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                    try {
                        it.putExtra("postUrl", postUrl);
                        it.putExtra("params", params);
                        it.putExtra("goBack", isBack);
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @JavascriptInterface
        public void sessionTimeout() {
            // Runs reLogin directly on the JavaScript thread rather than posting it.
            reLogin(webView);
        }
    }

    /**
     * Registered with a null namespace; each method takes the page's argument and, for
     * asynchronous calls, a CompletionHandler that returns a string to the page. Most delegate to
     * JSApiUtils with the activity and uiHandler.
     */
    class JsBridge {

        private JsBridge() {
        }

        @JavascriptInterface
        public void replace(Object data, CompletionHandler<String> handler) {
            // Throws before resultCallback changes if data is not a JSON object; a missing url key
            // sets the callback but opens nothing.
            JSONObject obj = JSON.parseObject(data.toString());
            resultCallback = new JsResultBridge(this, handler);
            if (obj.containsKey("url")) {
                final String url = obj.getString("url");
                uiHandler.post(new OpenWebPageTask(this, url));
            }
        }

        @JavascriptInterface
        public void contactComplexPicker(Object data, CompletionHandler<String> handler) {
            // The callback is stored so the contact picker's result, delivered in onActivityResult
            // under request code 1026, reaches this handler.
            resultCallback = new JsResultCallbackTwo(this, handler);
            JSApiUtils.contactComplexPicker(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void datepicker(Object data, CompletionHandler<String> handler) {
            JSApiUtils.datepicker(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void alertDialog(Object data, CompletionHandler<String> handler) {
            JSApiUtils.alertDialog(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void previewImage(Object data, CompletionHandler<String> handler) {
            JSApiUtils.previewImage(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void setProgressBarColors(Object data, CompletionHandler<String> handler) {
            // Passes progressBar so the page can restyle it directly.
            JSApiUtils.setProgressBarColors(getActivity(), uiHandler, data, handler, progressBar);
        }

        @JavascriptInterface
        public void getInterface(Object data, CompletionHandler<String> handler) {
            JSApiUtils.getInterface(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void getWifiStatus(Object data, CompletionHandler<String> handler) {
            JSApiUtils.getWifiStatus(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void multiSelect(Object data, CompletionHandler<String> handler) {
            JSApiUtils.multiSelect(getActivity(), uiHandler, data, handler, webView);
        }

        @JavascriptInterface
        public void getNetworkType(Object data, CompletionHandler<String> handler) {
            JSApiUtils.getNetworkType(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void hidePreloader(Object data, CompletionHandler<String> handler) {
            // Passes loadingDialogHolder, which PreloaderTask from showPreloader may have filled,
            // so the same dialog can be dismissed.
            JSApiUtils.hidePreloader(getActivity(), uiHandler, data, handler, loadingDialogHolder);
        }

        @JavascriptInterface
        public void timepicker(Object data, CompletionHandler<String> handler) {
            JSApiUtils.timepicker(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void toast(Object data, CompletionHandler<String> handler) {
            JSApiUtils.toast(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void actionSheet(Object data, CompletionHandler<String> handler) {
            JSApiUtils.actionSheet(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void vibrate(Object data, CompletionHandler<String> handler) {
            JSApiUtils.vibrate(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void getDeviceId(Object data, CompletionHandler<String> handler) {
            // Completes at once with the device id stored in preferences; nothing is posted to the
            // UI thread.
            JsResultForwarder forwarder = new JsResultForwarder(this, handler);
            forwarder.onResult(PreferenceHelper.getDeviceId(getActivity()));
        }

        @JavascriptInterface
        public String getVersionSyn(Object data) {
            return StringUtil.getVersion();
        }

        @JavascriptInterface
        public void getPhoneInfo(Object data, CompletionHandler<String> handler) {
            JSApiUtils.getPhoneInfo(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void pullToRefreshDisable(Object data, CompletionHandler<String> handler) {
            JSApiUtils.pullToRefreshDisable(getActivity(), uiHandler, data, handler, refreshLayout);
        }

        @JavascriptInterface
        public void pullToRefreshEnable(Object data, CompletionHandler<String> handler) {
            JSApiUtils.pullToRefreshEnable(getActivity(), uiHandler, data, handler, refreshLayout);
        }

        @JavascriptInterface
        public void pullToRefreshStop(Object data, CompletionHandler<String> handler) {
            JSApiUtils.pullToRefreshStop(getActivity(), uiHandler, data, handler, refreshLayout);
        }

        @JavascriptInterface
        public void addAWSEventListener(Object data, CompletionHandler<String> handler) {
            // data may be a bare event name or a JSON object with eventName; for the bare string
            // closeWebview the JSON parse throws, is caught, and type keeps the raw text.
            String type = data.toString();
            try {
                JSONObject obj = JSON.parseObject(data.toString());
                if (obj != null && obj.containsKey("eventName")) {
                    type = obj.getString("eventName");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only closeWebview is recognised; it stores the handler in closeCallback and replaces
            // any earlier one, and other event names are ignored.
            if (type.equals("closeWebview")) {
                closeCallback = new JsVoidResultCallback(this, handler);
            }
        }

        @JavascriptInterface
        public void scan(Object data, CompletionHandler<String> handler) {
            // Set before the scan starts so the result returned in onActivityResult goes to this
            // handler.
            resultCallback = new JsResultCallback(this, handler);
            JSApiUtils.scan(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void closeWebview(Object data) {
            uiHandler.post(new Runnable() {
                public void run() {
                    closeProcess();
                }
            });
        }

        @JavascriptInterface
        public void sessionTimeout(Object data) {
            reLogin(webView);
        }

        @JavascriptInterface
        public void extendModal(Object data, CompletionHandler<String> handler) {
            JSApiUtils.showExtendModal(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void modal(Object data, CompletionHandler<String> handler) {
            JSApiUtils.showSingleModal(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void datetimepicker(Object data, CompletionHandler<String> handler) {
            JSApiUtils.datetimepicker(getActivity(), uiHandler, data, handler);
        }

        @JavascriptInterface
        public void showPreloader(Object data, CompletionHandler<String> handler) {
            uiHandler.post(new PreloaderTask(this, data, handler));
        }

        @JavascriptInterface
        public void openWebview(Object data) {
            // Defaults: no URL and goBack true; a missing key or unparsable data keeps these
            // values.
            String otherUrl = "";
            boolean isBack = true;
            try {
                JSONObject obj = JSON.parseObject(data.toString());
                if (obj != null) {
                    if (obj.containsKey("url")) {
                        otherUrl = obj.getString("url");
                    }
                    if (obj.containsKey("goBack")) {
                        isBack = obj.getBoolean("goBack");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(otherUrl)) {
                // Relative URLs are completed, so {"url":"/apps/x"} becomes
                // StringUtil.getFullUrl("/apps/x") before launch.
                if (!otherUrl.startsWith("http://") && !otherUrl.startsWith("https://")) {
                    otherUrl = StringUtil.getFullUrl(otherUrl);
                }
                WebSave.setWebview(webView);
                Intent it = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    it.putExtra("otherUrl", otherUrl);
                    it.putExtra("goBack", isBack);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void openWebviewPost(Object data) {
            // Same parsing as openWebview, plus params; the activity starts only when both url and
            // params are non-empty, and this URL is not completed if relative.
            String otherUrl = "";
            boolean isBack = true;
            String params = "";
            try {
                JSONObject obj = JSON.parseObject(data.toString());
                if (obj != null) {
                    if (obj.containsKey("url")) {
                        otherUrl = obj.getString("url");
                    }
                    if (obj.containsKey("goBack")) {
                        isBack = obj.getBoolean("goBack");
                    }
                    if (obj.containsKey("params")) {
                        params = obj.getString("params");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(otherUrl)) {
                if (!TextUtils.isEmpty(params)) {
                    WebSave.setWebview(webView);
                    Intent it = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                    try {
                        it.putExtra("postUrl", otherUrl);
                        it.putExtra("params", params);
                        it.putExtra("goBack", isBack);
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @JavascriptInterface
        public void openApp(Object data) {
            // Falls back to the raw argument when it is not JSON or has no appId, so "abc" and
            // {"appId":"abc"} both launch abc.
            String appbaseId = data.toString();
            try {
                JSONObject obj = JSON.parseObject(data.toString());
                if (obj != null) {
                    if (obj.containsKey("appId")) {
                        appbaseId = obj.getString("appId");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            uiHandler.post(new AppLaunchTask(this, appbaseId));
        }

        @JavascriptInterface
        public void openAppDetail(Object data) {
            // Falls back to the raw argument when it is not JSON or has no detail key.
            String detail = data.toString();
            try {
                JSONObject obj = JSON.parseObject(data.toString());
                if (obj != null) {
                    if (obj.containsKey("detail")) {
                        detail = obj.getString("detail");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            uiHandler.post(new UrlLaunchTask(this, detail));
        }

        @JavascriptInterface
        public void goBack(Object data, CompletionHandler<String> handler) {
            // The parsed value is discarded, but malformed data throws here, so the callback and
            // the back navigation are skipped.
            JSON.parseObject(data.toString());
            resultCallback = new JsResultRelay(this, handler);
            uiHandler.post(new GoBackTask(this));
        }

    }

}
