/*
 * Shows a portal web page in a WebView under a toolbar and turns some links into native actions:
 * image attachments open in a photo viewer, and document or attachment links are downloaded into a
 * disk cache and opened with another app. onCreate sets the layout and toolbar, then initWebView
 * configures the WebView, installs the chrome and view clients and the JavaScript bridge, and
 * loads the URL from the launching intent. When a page starts loading the session-timeout address,
 * reLogin signs in again, writes the new sid into lastUrl, reloads it, and the next onPageFinished
 * clears the back history once. File inputs on a page open a system chooser, and onActivityResult
 * hands the picked file to whichever pending upload callback matches the SDK level. A bottom menu
 * dialog can copy, reload or open linkUrl in a browser, but its menu item appears only when the
 * intent asks for it.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.OpenFileUtil;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.lib.gallery.PhotoViewActivity;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.CTitleBar;
import com.evvalio.byod.portal.modelkit.widget.CTitleBarContainer;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.SystemUtils;
import com.alibaba.fastjson.JSONObject;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

/**
 * Acts as the cancel listener of the page-loading progress dialog, so cancelling that dialog stops
 * the WebView load (see onCancel).
 */
public class ActivityWeb extends BaseActivity
    implements CTitleBarContainer, DialogInterface.OnCancelListener {

    /**
     * invalitBackView shows or hides this view only when it is non-null.
     */
    View backView;

    /**
     * Intent extra key for the toolbar title that onCreate shows before the page sends its own
     * title.
     */
    public static String TAG_TITLE = "title";
    public static String TAG_BACK_BUTTON_TEXT = "BackButtonText";
    public static String TAG_HAS_BACK_BUTTON = "isShowBackButton";
    /**
     * Intent extra key; when its boolean value is true, onCreate sets isMoreShow and the "more"
     * menu item appears.
     */
    public static String OPEN_BROWSER = "browser";
    CTitleBar bar;
    /**
     * Created on the first page start, then reused for later pages. onProgressChanged updates it
     * and dismisses it at 100 percent.
     */
    private CProgressDialog progressDialog;
    private WebView webView;
    /**
     * Registered for connectivity broadcasts in onCreate and unregistered in onDestroy, so each
     * registration is paired with one unregistration.
     */
    private netWorkStateChagedReceive receive = new netWorkStateChagedReceive();

    /**
     * URL that reLogin rewrites and reloads. It is set from the launching intent in initWebView,
     * and reLogin runs only when it is non-null.
     */
    private String lastUrl = null;
    /**
     * One-shot flag: reLogin sets it before reloading, and onPageFinished clears the back history
     * and resets it, so Back does not return to the timed-out page.
     */
    private boolean isClear = false;

    //无标题栏上下文菜单
    private Dialog dialogMenu;
    /**
     * Default display, read in onCreate. showDialog uses its width so the menu dialog spans the
     * screen.
     */
    private Display display;
    /**
     * URL taken once from the launching intent; the menu's copy and open-in-browser actions both
     * act on it.
     */
    private String linkUrl;

    class netWorkStateChagedReceive extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            action.equals(ConnectivityManager.CONNECTIVITY_ACTION);
        }
    }


    /**
     * Calls the page's setWifi script function with true when the active network is available and
     * is Wi-Fi, and with false when it is available but not Wi-Fi. Nothing is sent when there is
     * no active network or it is unavailable, or when webView is still null.
     */
    private void checkWiFiState() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null){
            if (activeNetworkInfo.isAvailable()){
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                    if (webView != null)
                        webView.loadUrl("javascript:setWifi(" + true + ")");
                }else{
                    if (webView != null)
                        webView.loadUrl("javascript:setWifi(" + false + ")");
                }
            }
        }
    }

    private class SessionTimeout {

        @JavascriptInterface
        public void gotoLogin() {
            // When no back-to-login listener is registered, the call from the page does nothing.
            if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
                AwsClient.getInstance().getAwsBackLoginListener().onCancelLogin(ActivityWeb.this);
            }
        }
    }

    /**
     * Signs in again with the stored domain and UID and the stored password, which is decrypted
     * with a key made from the MD5 of the device id. On success it updates the push tags, puts the
     * current sid into lastUrl, and reloads lastUrl in the given view.
     */
    public void reLogin(final WebView view) {
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override public void onSuccess(JSONObject data) {
                // The push tags are the user's department ids, role ids and the md5uid from the
                // response; the Set drops any duplicates.
                User user = PortalEnv.getInstance().getUser();
                Set<String> tags = new HashSet<>();
                tags.addAll(user.getDepartmentIds());
                tags.addAll(user.getRoleIds());
                tags.add(data.getString("md5uid"));

                PreferenceHelper.setJpushUser(getApplicationContext(), tags);

                String params = lastUrl.substring(lastUrl.indexOf("?") + 1, lastUrl.length());
                String[] split = params.split("&");

                String sidStr = null;
                String paramsStr = null;
                // Matching uses contains, and each later match overwrites the earlier one, so the
                // last piece holding "sid=" or "params=" wins.
                for (String s : split) {
                    if (s.contains("sid=")) {
                        sidStr = s;
                    } else if (s.contains("params=")) {
                        paramsStr = s;
                    }
                }

                String sidValue = PortalEnv.getInstance().getSid();
                String newSidStr = "sid=" + sidValue;

                // The params value is parsed as JSON, and its sid key is replaced only when it
                // already exists. If parsing throws JSONException, the params part of lastUrl
                // stays as it was.
                if (paramsStr != null) {
                    try {
                        String paramsJsonStr = paramsStr.replace("params=", "");
                        org.json.JSONObject jsonObject = new org.json.JSONObject(paramsJsonStr);
                        if (jsonObject.has("sid")) {
                            jsonObject.put("sid", sidValue);
                        }
                        String newJsonObject = jsonObject.toString();
                        // String.replace swaps every occurrence of the old params piece for the
                        // rebuilt JSON.
                        lastUrl = lastUrl.replace(paramsStr, "params=" + newJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (sidStr != null) {
                    // For example, "sid=old" becomes "sid=" plus the sid that PortalEnv now holds
                    // after the new login.
                    lastUrl = lastUrl.replace(sidStr, newSidStr);
                }
                // Must be set before loadUrl, so the reloaded page's onPageFinished clears the
                // history.
                isClear = true;
                view.loadUrl(lastUrl);
            }
        };
        RequestHelper.reLogin(this, PreferenceHelper.getDomain(this),
            PreferenceHelper.getUID(this), Crypto.decrypt(this,
                MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()),
                PreferenceHelper.getPasswordEncrypt(this)),
            PortalEnv.getInstance().getDevice(), httpCallBack);
    }

    /**
     * Looks up R.id.webview, so it must run after setContentView. onCreate keeps that order.
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        android.webkit.WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the setWifi calls and for the SessionTimeout bridge to reach
        // the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes for the application cache.
        final long APP_CACAHE_PAXSIZE = 1024 * 1024 * 8;
        webSettings.setAppCacheMaxSize(APP_CACAHE_PAXSIZE);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);

        // This later call overrides the earlier setAppCacheEnabled(false), so the cache ends up
        // enabled with the path and size set above.
        webSettings.setAppCacheEnabled(true);
        String tag = StringUtil.getVersion();
        String agent = webSettings.getUserAgentString();
        // Appends a marker and the app version to the default agent, for example "...;
        // awsMobilePortal /<version>", so the server can see the app in the User-Agent header.
        webSettings.setUserAgentString(agent + "; awsMobilePortal" + " /" + tag);

        // Below API 19 the default zoom is set to FAR. From API 19 on, remote content debugging is
        // turned on only when the app is built debuggable. The else-if test always holds in that
        // branch.
        if (Build.VERSION.SDK_INT < 19) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle(android.R.string.dialog_alert_title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null);
                b.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                b.setCancelable(false).create().show();
                result.confirm();
                return true;
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is applied only while the dialog is showing, and reaching 100 dismisses
                // it. The super call sits inside the same check.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressDialog.dismiss();
                    }
                    super.onProgressChanged(view, newProgress);
                }
            }

            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the title that onCreate took from the intent.
                getSupportActionBar().setTitle(title);
            }

            // WebViews before API 21 call the openFileChooser variants by name. They are not
            // public overrides, so there is no @Override. Any callback still pending is answered
            // with null before being replaced, so the earlier request is not left waiting.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                if (TextUtils.isEmpty(acceptType)) {
                    i.setType("*/*");
                } else {
                    i.setType(acceptType);
                }
                startActivityForResult(
                    Intent.createChooser(i, getString(R.string.portal_file_tip)),
                    FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                    Intent.createChooser(i, getString(R.string.portal_file_tip)),
                    FILECHOOSER_RESULTCODE);
            }

            // Variant that also receives a capture hint; the hint is not used, and the accept type
            // is handled as in the two-argument version.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                String capture) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                if (TextUtils.isEmpty(acceptType)) {
                    i.setType("*/*");
                } else {
                    i.setType(acceptType);
                }
                startActivityForResult(
                    Intent.createChooser(i, getString(R.string.portal_file_tip)),
                    FILECHOOSER_RESULTCODE);
            }

            // API 21+ path. The Uri[] callback is kept in mUploadMessagesAboveL, and
            // onActivityResult answers it.
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
                if (mUploadMessagesAboveL != null) {
                    mUploadMessagesAboveL.onReceiveValue(null);
                }
                mUploadMessagesAboveL = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                if (fileChooserParams != null
                    && fileChooserParams.getAcceptTypes() != null
                    && fileChooserParams.getAcceptTypes().length > 0) {
                    i.setType(fileChooserParams.getAcceptTypes()[0]);
                } else {
                    i.setType("*/*");
                }
                i.setType("*/*");
                startActivityForResult(
                    Intent.createChooser(i, getString(R.string.portal_file_tip)),
                    FILECHOOSER_RESULTCODE);

                // Returning true tells the WebView the app takes charge of calling
                // filePathCallback.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {

                // Any resource URL containing "backView" ends the activity with result code 1.
                if (url.contains("backView")) {
                    ActivityWeb.this.setResult(1);
                    ActivityWeb.this.finish();
                }

                if (url.equals("")) {
                    return;
                }

                // Attachment links are "/df?" URLs with mobileAttachment=true, or URLs carrying
                // the converter marker. Only those that also have "/df?" and a fileName are
                // handled; the rest return without calling super.
                if ((url.contains("/df?") && url.contains("mobileAttachment=true")) || url.contains(
                    "com.evvalio.apps.poi.converter.DOWN_HTML")) {
                    if (url.contains("/df?") && url.contains("fileName")) {
                        Uri uri = Uri.parse(url);
                        String fileName = uri.getQueryParameter("fileName");
                        boolean isTiff = false;

                        // endsWith is case-sensitive: fileName "a.png" opens PhotoViewActivity
                        // with the full URL, while "A.PNG" matches nothing and is downloaded.
                        // isTiff becomes true on any image match.
                        for (int i = 0; i < imgTypes.length; i++) {
                            String filetype = imgTypes[i];
                            if (fileName.endsWith(filetype)) {
                                webView.stopLoading();
                                closeProcess();
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(url));
                                intent.setClass(ActivityWeb.this, PhotoViewActivity.class);
                                startActivity(intent);
                                isTiff = true;
                                break;
                            }
                        }
                        // For a non-image attachment, the load is stopped, the progress dialog is
                        // cancelled, and the file is downloaded under its fileName.
                        if (!isTiff) {
                            webView.stopLoading();
                            closeProcess();
                            String name = fileName;
                            downloadCacheFile(url, name);
                        }

                    } else {
                        return;
                    }
                } else if (url.contains(".")) {
                    String docType = url.substring(url.lastIndexOf("."), url.length());
                    boolean isContains = false;
                    for (int i = 0; i < docTypes.length; i++) {
                        String docTypeTemp = docTypes[i];
                        if (docType.equalsIgnoreCase(docTypeTemp)) {
                            isContains = true;
                            break;
                        }
                    }
                    if (isContains) {
                        webView.stopLoading();
                        closeProcess();
                        String name = null;
                        if (url.contains("?")) {
                            String substring_sta = url.substring(url.lastIndexOf("?"), url.length());
                            name = MD5.MD5_32(substring_sta) + docType;
                        } else {
                            name = MD5.MD5_32(url) + docType;
                        }

                        downloadCacheFile(url, name);
                    } else {
                        super.onLoadResource(view, url);
                    }
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Updates the back view to match the new history, then clears the history once if
                // reLogin asked for it.
                invalitBackView();
                if (ActivityWeb.this.isClear) {
                    view.clearHistory();
                    ActivityWeb.this.isClear = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // When a page starts loading the session-timeout address, the load is stopped and
                // reLogin runs, but only when lastUrl is known. Other non-empty URLs are passed to
                // super.onLoadResource.
                if (!url.equals("")) {
                    int index = url.indexOf("mobileportal://sessiontimeout");
                    if (index > -1) {
                        view.stopLoading();
                        if (lastUrl != null) {
                            reLogin(view);
                        }
                    } else {
                        super.onLoadResource(view, url);
                    }
                }
                // onReceivedError sets onError. The next onPageStarted consumes the flag and
                // returns before showing the progress dialog.
                if (onError) {
                    onError = false;
                    return;
                }
                // Only URLs with a scheme separator show progress. The dialog is created once with
                // the activity as its cancel listener, and is reshown only while the activity is
                // not destroyed.
                if (url != null && url.contains("://")) {
                    if (progressDialog == null) {
                        progressDialog = CProgressDialog.show(ActivityWeb.this,
                            getResources().getString(R.string.msg_loading), true);
                        progressDialog.setOnCancelListener(ActivityWeb.this);
                    } else {
                        if (!isDestroyed()) {
                            progressDialog.show();
                        }
                    }
                }
            }

            // Per-client flag that links onReceivedError to the next onPageStarted.
            private boolean onError = false;

            @Override public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
                onError = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
                // Every SSL error cancels that load; no prompt is shown.
                handler.cancel();
            }
        });

        // The WebView takes focus so page inputs can receive typing.
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        // Asks for focus again on down and up touches when the WebView has lost it. Returning
        // false lets the WebView still handle the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                getCurrentFocus();
            }
        });

        // The JavaScript name is "SessionTimeout", the class's simple name.
        webView.addJavascriptInterface(new SessionTimeout(), SessionTimeout.class.getSimpleName());

        if (getIntent().hasExtra("isScheme")) {
            if (getIntent().getBooleanExtra("isScheme", false)) {
                Uri schemeUrl = getIntent().getData();
                String url =
                    schemeUrl.toString().replaceFirst("com.evvalio.apps.poatal.android.web://",
                        "");
                linkUrl = url;
                lastUrl = url;
                webView.loadUrl(url);
            }
        } else {
            linkUrl = getIntent().getData().toString();
            lastUrl = getIntent().getData().toString();
            webView.loadUrl(getIntent().getData().toString());

        }
    }



    /**
     * The order matters: the receiver is registered first; the layout is set before any
     * findViewById; the toolbar becomes the action bar before getSupportActionBar is used; the
     * WebView is set up; then the download cache is opened.
     */
    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receive,filter);
        setContentView(R.layout.activity_web);
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(
            Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The toolbar's up arrow steps back through web history and closes the activity
                // only when no history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        getSupportActionBar().setTitle(getIntent().getStringExtra(TAG_TITLE));
        initWebView();
        try {
            File cacheDir =
                FileUtils.getDiskCacheDir(getApplicationContext(), "tempDownload");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Opens the cache with app version 0, one value per entry and a maximum of 30 * 1024 *
            // 1024 = 31,457,280 bytes. If opening throws, mDiskLruCache stays null.
            mDiskLruCache = DiskLruCache.open(cacheDir, 0, 1, 30 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isMoreShow is read later, when onCreateOptionsMenu builds the menu.
        if (getIntent().hasExtra(OPEN_BROWSER) && getIntent().getBooleanExtra(OPEN_BROWSER,
                false)) {
            isMoreShow = true;
        }
    }

    @Override
    public void initializeTitleBar(Context context) {
    }

    /**
     * Runs when the page-loading dialog is cancelled, whether by the user or by closeProcess. It
     * stops the load and updates the back view.
     */
    @SuppressLint("NewApi") @Override
    public void onCancel(DialogInterface dialog) {
        webView.stopLoading();
        invalitBackView();
    }

    protected void onDestroy() {
        // The progress dialog is cancelled here so its window does not outlive the activity;
        // unregisterReceiver pairs with the registration in onCreate.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        unregisterReceiver(receive);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode is not checked, so any key that reaches the activity goes back one page while
        // history exists.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * cancel() calls the onCancel listener, so this also stops the WebView load and updates the
     * back view. The step is skipped while the activity is finishing.
     */
    private void closeProcess() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Shows backView while the WebView can go back and hides it otherwise; it only changes
     * visibility when the current state differs.
     */
    private void invalitBackView() {
        if (backView != null) {
            if (webView.canGoBack()) {
                if (backView.getVisibility() != View.VISIBLE) {
                    backView.setVisibility(View.VISIBLE);
                }
            } else {
                if (backView.getVisibility() == View.VISIBLE) {
                    backView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Image suffixes, matched against the attachment's fileName with case-sensitive endsWith.
     */
    private final String[] imgTypes =
        new String[] { ".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000", ".psd", ".png",
            ".svg", ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga" };

    /**
     * Document suffixes, compared to the URL's last-dot suffix ignoring case.
     */
    private final String[] docTypes =
        new String[] { ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt" };

    /**
     * Opened in onCreate. If opening failed it stays null, and downloadCacheFile then throws on
     * get(key); the outer catch only prints that exception.
     */
    DiskLruCache mDiskLruCache = null;

    /**
     * Set from the OPEN_BROWSER extra; controls whether the "more" menu item is shown and enabled.
     */
    private boolean isMoreShow = false;

    /**
     * Created when the activity is constructed on the main thread, so posted Runnables run on the
     * UI thread. OkHttp callbacks use it to touch the UI.
     */
    Handler uihandler = new Handler();

    /**
     * Replaced on each download. openDownloadDialog's cancel listener uses it to cancel calls
     * tagged with this activity, then sets it to null.
     */
    OkHttpClient okHttpClient = null;

    /**
     * The cache key is the hash of the URL, and each download gets its own folder
     * tempDownload/<key>/ holding a file named name + type. Because type is name's own extension,
     * "a.pdf" is stored as "a.pdf.pdf"; the same path is built in all three places.
     */
    private void downloadCacheFile(String url, String name) {

        String type = "";
        // getName keeps only the last path part, so "x/y/a.pdf" becomes "a.pdf".
        name = new File(name).getName();
        String key = FileUtils.hashKeyForDisk(url);
        String path =
            FileUtils.getDiskCacheDir(this, "tempDownload") + File.separator + key;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (name.contains(".")) {
            type = name.substring(name.lastIndexOf("."), name.length());
        }

        try {
            // A journal entry for the key counts as cached, so the saved file is opened if it can
            // be read. If that file is missing, nothing is opened and nothing is downloaded.
            if (mDiskLruCache.get(key) != null) {
                File file2 = new File(FileUtils.getDiskCacheDir(this, "tempDownload")
                    + File.separator
                    + key
                    + File.separator
                    + name
                    + type);
                if (file2.exists() && file2.canRead()) {
                    OpenFileUtil.openDownloadFile(ActivityWeb.this,
                        FileUtils.getDiskCacheDir(this, "tempDownload")
                            + File.separator
                            + key
                            + File.separator
                            + name
                            + type);
                }
            } else {

                try {
                    // DiskLruCache.edit returns null while another edit of the same key is open.
                    // In that case the download is still written to the folder, but it is neither
                    // committed nor opened.
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);

                    Request.Builder tmpRequestBuilder = new Request.Builder();
                    tmpRequestBuilder.url(url);
                    // Tagging with the activity lets okHttpClient.cancel(ActivityWeb.this) in
                    // openDownloadDialog abort this request.
                    tmpRequestBuilder.tag(this);
                    Request request = tmpRequestBuilder.build();
                    okHttpClient = new OkHttpClient();
                    final String type2 = type;
                    final String key2 = key;
                    final String name2 = name;

                    // enqueue runs the callbacks on an OkHttp worker thread, which is why the
                    // Toast and the dismiss are posted through uihandler.
                    okHttpClient.newCall(request)
                        .enqueue(new Callback() {
                            public void onFailure(Request request, IOException e) {
                                if (editor != null) {
                                    try {
                                        editor.abort();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // progressDialog1 is created by a posted Runnable, so it may still
                                // be null here; hence the null check.
                                if (progressDialog1 != null) {
                                    progressDialog1.dismiss();
                                }
                                uihandler.post(new Runnable() {
                                    @Override public void run() {
                                        Toast.makeText(ActivityWeb.this, R.string.portal_down_fail,
                                            Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            // The loading dialog is posted first. The body is streamed into the
                            // folder file in 2,048-byte chunks, that file is copied into value 0
                            // of the cache entry, and the entry is committed only if the copy
                            // succeeds.
                            @Override public void onResponse(Response response) throws IOException {
                                openDownloadDialog();
                                InputStream is = null;
                                byte[] buf = new byte[2048];
                                int len;
                                FileOutputStream fos = null;
                                String path = FileUtils.getDiskCacheDir(ActivityWeb.this,
                                    "tempDownload") + File.separator + key2 + File.separator + name2 + type2;
                                try {
                                    is = response.body().byteStream();
                                    response.body().contentLength();
                                    File file = new File(path);
                                    fos = new FileOutputStream(file);
                                    while ((len = is.read(buf)) != -1) {
                                        fos.write(buf, 0, len);
                                    }
                                    fos.flush();

                                    try {

                                        if (editor != null) {
                                            File file2 = new File(
                                                FileUtils.getDiskCacheDir(ActivityWeb.this,
                                                    "tempDownload")
                                                    + File.separator
                                                    + key2
                                                    + File.separator
                                                    + name2
                                                    + type2);
                                            OutputStream outputStream =
                                                editor.newOutputStream(0);
                                            if (copyFile(file2, outputStream)) {
                                                editor.commit();
                                            } else {
                                                editor.abort();
                                            }

                                            // The file is opened even when the commit was aborted,
                                            // as long as it exists and can be read.
                                            if (file2.exists() && file2.canRead()) {
                                                OpenFileUtil.openDownloadFile(
                                                    ActivityWeb.this,
                                                    FileUtils.getDiskCacheDir(ActivityWeb.this,
                                                        "tempDownload")
                                                        + File.separator
                                                        + key2
                                                        + File.separator
                                                        + name2
                                                        + type2);
                                            }
                                        }
                                        // Writes the cache journal so the commit is recorded for
                                        // later lookups.
                                        mDiskLruCache.flush();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    uihandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog1.dismiss();
                                        }
                                    });
                                } catch (Exception e) {
                                    // Any failure while writing goes through onFailure on the UI
                                    // thread, which aborts the editor, dismisses the dialog and
                                    // shows the download-failed toast.
                                    uihandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(response.request(), null);
                                        }
                                    });
                                } finally {
                                    // Both streams are closed in finally, so they are released on
                                    // success and on failure.
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                }
                            }
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after "requestType=pageFileShow" and one more character, with "&" turned
     * into ",". For example, "x?requestType=pageFileShow&a=1&b=2" gives "a=1,b=2": the marker is
     * 24 characters long, so the substring starts 25 past its index. If the marker is missing,
     * indexOf is -1 and the cut starts at 24 from the URL start.
     */
    private String getParam(String url) {
        int start = "requestType=pageFileShow".length();
        String ss = "requestType=pageFileShow";
        String s1 = url.substring(url.indexOf(ss) + start + 1);
        return s1.replaceAll("&", ",");
    }

    /**
     * The menu dialog is built lazily. Because dismiss() sets dialogMenu to null, each showDialog
     * after a dismiss inflates the layout again. Each item dismisses the menu before acting.
     */
    public void showDialog() {
        if (dialogMenu == null) {
            View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.view_dialog_web, null);
            LinearLayout copy_texe =
                (LinearLayout) view.findViewById(R.id.copy_link);
            LinearLayout refresh_link =
                (LinearLayout) view.findViewById(R.id.refresh_link);
            LinearLayout open_browser =
                (LinearLayout) view.findViewById(R.id.open_browser);
            copy_texe.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    dismiss();
                    SystemUtils.copyClipText(getApplicationContext(), linkUrl);
                    ToastUtil.showToast(getApplicationContext(),
                        getApplicationContext().getString(R.string.copy_link_success));
                }
            });
            refresh_link.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    dismiss();
                    webView.reload();
                }
            });
            open_browser.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismiss();
                    // Opening linkUrl in an outside app is wrapped in try, so an exception from
                    // startActivity is only printed.
                    try {

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri url = Uri.parse(linkUrl);
                        intent.setData(url);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // 定义Dialog布局和参数
            view.setMinimumWidth(display.getWidth());
            dialogMenu = new Dialog(ActivityWeb.this, R.style.custom_dialog);
            dialogMenu.setContentView(view);
            Window window = dialogMenu.getWindow();
            // Left and bottom gravity with zero offsets, plus a minimum width equal to the display
            // width, puts the menu across the bottom edge.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = 0;
            window.setAttributes(wl);
        }
        dialogMenu.show();
    }

    /**
     * Acts only while the menu is showing, and drops the dialog so the next showDialog rebuilds
     * it.
     */
    public void dismiss() {
        if (dialogMenu != null && dialogMenu.isShowing()) {
            dialogMenu.dismiss();
            dialogMenu = null;
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.qr_web_menu, menu);
        MenuItem item = menu.findItem(R.id.action_more);
        // The "more" item is enabled and visible only when the intent set OPEN_BROWSER to true.
        if (isMoreShow) {
            item.setEnabled(true);
            item.setVisible(true);
        } else {
            item.setEnabled(false);
            item.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_more) {
            // Opens the bottom menu, then still defers to super for default handling.
            showDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from the OkHttp worker thread, so the dialog is created inside a Runnable posted to
     * the UI thread. Cancelling it cancels every call tagged with this activity and drops the
     * client.
     */
    private void openDownloadDialog() {
        uihandler.post(new Runnable() {

            @Override
            public void run() {
                progressDialog1 = CProgressDialog.show(ActivityWeb.this, "", true);
                progressDialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (okHttpClient != null) {
                            okHttpClient.cancel(ActivityWeb.this);
                            okHttpClient = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Download progress dialog, kept apart from the page-loading progressDialog.
     */
    private CProgressDialog progressDialog1;

    /**
     * Copies the file into the stream in 2,048-byte chunks and returns true only when the whole
     * copy finishes. Both streams are closed in finally, so the caller commits or aborts after the
     * stream is closed.
     */
    private boolean copyFile(File file, OutputStream outputStream) {
        BufferedInputStream bir = null;

        try {
            bir = new BufferedInputStream(new FileInputStream(file));
            int length = 0;
            byte[] buf = new byte[2048];
            while (true) {
                length = bir.read(buf);
                if (length == -1) {
                    break;
                }
                outputStream.write(buf, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bir.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The SDK level picks the callback that was armed: 21+ used onShowFileChooser, older levels
     * used openFileChooser. If that callback is null, no chooser is pending and the result is
     * ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (mUploadMessagesAboveL == null) return;
            } else {
                if (mUploadMessage == null) return;
            }

            // A missing intent or any result other than RESULT_OK gives null. For example, backing
            // out of the chooser returns RESULT_CANCELED, so the callback receives null.
            Uri result = intent == null
                || resultCode != RESULT_OK ? null : intent.getData();

            if (result != null) {
                // The picked content URI is turned into a file URI through FileUtils.getPath. If
                // no path can be found, the page gets null instead of the content URI.
                String path = FileUtils.getPath(this, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.fromFile(new File(path));
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        mUploadMessagesAboveL.onReceiveValue(null);
                        mUploadMessagesAboveL = null;
                    } else {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    return;
                }
            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    mUploadMessagesAboveL.onReceiveValue(null);
                    mUploadMessagesAboveL = null;
                } else {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                return;
            }
            // Each branch answers the callback once and then clears it, so the next chooser starts
            // with nothing pending. On 21+ the single URI is wrapped in an array.
            if (Build.VERSION.SDK_INT >= 21) {
                mUploadMessagesAboveL.onReceiveValue(new Uri[] { result });
                mUploadMessagesAboveL = null;
            } else {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Pending pre-21 upload callback, answered and cleared in onActivityResult.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * Pending API 21+ upload callback, answered and cleared in onActivityResult.
     */
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    /**
     * Request code shared by every chooser launch, so onActivityResult can tell file picks apart
     * from other results.
     */
    public static final int FILECHOOSER_RESULTCODE = 10001;
}
