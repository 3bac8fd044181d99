/*
 * Hosts a hybrid web page inside a fragment: it wraps a DWebView in an Apache Cordova engine,
 * loads a home URL read from stored preferences, and registers JsApi, Back, Hide and an echo
 * object as JavaScript bridges. Page events arrive both as Cordova messages in onMessage and
 * through the custom web and chrome clients, and both drive the progress bar, refresh spinner and
 * error layout. reLogin rewrites lastUrl and sets isClear so history is cleared after the reload.
 * Native activity results go back to whichever JavaScript call last set successCallback.
 * Attachment links are shown in an image viewer or downloaded into a disk cache folder and opened.
 */
package com.evvalio.byod.portal.modelkit.fragment.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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
import android.widget.Toast;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.CordovaContext;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.JSApiLocationUtil;
import com.evvalio.byod.portal.modelkit.common.util.JSApiUtils;
import com.evvalio.byod.portal.modelkit.common.util.JsEchoApi;
import com.evvalio.byod.portal.modelkit.common.util.OpenFileUtil;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaOtherWeb;
import com.lib.gallery.PhotoViewActivity;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.CenterLoadingDialog;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn.watermark.MarkConst;

import com.gyf.immersionbar.components.SimpleImmersionFragment;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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

public class WebFragment extends SimpleImmersionFragment implements CordovaInterface, View.OnClickListener {
    private View mView;
    /**
     * Wraps the WebView; its pull gesture reloads lastUrl, it starts disabled, and page JavaScript
     * can enable, disable or stop it through the pullToRefresh bridge calls.
     */
    SwipeRefreshLayout refreshLayout;
    private Toolbar toolbar;
    private CProgressDialog progressDialog;
    private RelativeLayout errorLay;
    private Context context;
    private TextView title;
    /**
     * The URL that syncCookies writes the stored cookie for; it is set just before each
     * syncCookies call, to homeUrl on the first load and to the rewritten lastUrl after a
     * re-login.
     */
    private String url;
    /**
     * Cordova Engine
     */
    CordovaWebView cWebView;

    /**
     * These three are filled by loadConfig from the Cordova configuration and must be set before
     * initCordovaWeb calls cWebView.init, which reads pluginEntries and preferences.
     */
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;
    protected CordovaPreferences preferences;
    private ProgressBar progressbar;
    /**
     * The view that actually shows pages; it is both the view inside the Cordova engine and the
     * DWebView bridge on which the JavaScript objects are registered.
     */
    private org.apache.cordova.dsbridge.DWebView mWebView = null;
    /**
     * Extensions that send an attachment to the image viewer instead of the downloader; the "/df?"
     * path matches them case-sensitively with endsWith, the "downfile.wf?" path compares them
     * ignoring case.
     */
    private final String imgTypes[] = {".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000", ".psd", ".png", ".svg", ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga"};
    /**
     * Extensions that turn an ordinary resource URL into a download when the text after its last
     * dot equals one of them, compared ignoring case.
     */
    private final String docTypes[] = {".doc",".docx",".ppt",".pptx",".xls",".xlsx",".pdf",".txt"};
    /**
     * Last progress percentage posted by the chrome client; closeProcess resets it to -1 when it
     * hides a visible progress bar.
     */
    private int process = -1;
    private Handler handle1 = new Handler();
    /**
     * The last real page URL seen in onPageStarted; the close and session-timeout pseudo-URLs are
     * never stored here. Pull-to-refresh reloads it, and reLogin rewrites its sid before loading
     * it again.
     */
    private String lastUrl = null;
    /**
     * Set by reLogin when it reloads; whichever comes first of the onPageFinished message or a
     * 100% progress update clears the WebView history and resets it, so the clear happens once per
     * re-login.
     */
    private boolean isClear = false;
    /**
     * Attachment cache opened in onCreateView; if opening fails it stays null and
     * downloadCacheFile ends in its outer catch without downloading.
     */
    DiskLruCache mDiskLruCache = null;
    /**
     * Guards onActivityCreated so a second call does not rebuild the engine or load the home page
     * again; it is set even when no home URL is configured.
     */
    private boolean isLoaded = false;
    protected String launchUrl;
    /**
     * Both come from the stored home config in onActivityCreated; while homeUrl stays empty no
     * page is loaded and the title stays as it is.
     */
    private String homeUrl = "";
    private String homeName = "";
    /**
     * Bound to the looper of the thread that constructs the fragment; bridge methods and OkHttp
     * callbacks post through it so view changes run on that thread.
     */
    Handler uihandler = new Handler();
    /**
     * Client of the most recent download; downloadCacheFile replaces it for every download and the
     * progress dialog's cancel listener uses it to cancel and then clears it.
     */
    OkHttpClient okHttpClient = null;

    // JSApiCallback
    WebviewInterfaceCallback closeWebviewIfCallback = null;
    // JSApiCallback
    boolean isDsChooseImageCallback = false;

    WebviewInterfaceCallback imageSucWebviewIfCallback = null;
    WebviewInterfaceCallback saveFucWebviewIfCallback = null;
    
    WebviewInterfaceCallback nfcIfWriteCallback = null;
    WebviewInterfaceCallback nfcIfReadCallback = null;

    // JSApiCallback
    WebviewInterfaceCallback successCallback = null;
    // JSApiCallback
    WebviewInterfaceCallback failCallback = null;


    /**
     * Created lazily by showPreloader on the UI thread and reused afterwards; null until the first
     * showPreloader has run.
     */
    CenterLoadingDialog centerLoadingDialog = null;

    /**
     * Inflates and wires the views only on the first call and returns the cached root after that,
     * so listeners, the Cordova interface and the attachment cache are set up once per fragment
     * instance. The inflater is cloned with a CordovaContext wrapping the activity and this
     * fragment, so views inflated from the layout receive that context. cordovaInterface restores
     * its saved state when the system recreated the fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // Use LayoutInflater with a wrapped Context to load WebFragment
            mView = inflater.cloneInContext(new CordovaContext(getActivity(), this)).inflate(R.layout.fragment_web, container, false);

            cordovaInterface = new CordovaInterfaceImpl(getActivity());
            // restore interface state, if Fragment got killed (by Android)
            if (savedInstanceState != null) {
                cordovaInterface.restoreInstanceState(savedInstanceState);
            }
            // download file cache
            try {
                File dir = FileUtils.getDiskCacheDir(getActivity(), "tempDownload");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Opens the cache in the tempDownload folder with app version 0, one value per
                // entry and a size limit of 30 * 1024 * 1024 = 31,457,280 bytes; an IOException is
                // only logged and leaves the field null.
                mDiskLruCache = DiskLruCache.open(dir, 0, 1, 30 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
            toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowHomeEnabled(false);
                supportActionBar.setDisplayHomeAsUpEnabled(false);
            }
            // On the first call homeName is still empty; onActivityCreated reads it from the home
            // config and sets the title again.
            toolbar.setTitle("");
            title = (TextView) toolbar.findViewById(R.id.common_title);
            title.setText(homeName);
            progressbar = (ProgressBar) mView.findViewById(R.id.processBar);
            context = inflater.getContext();
            mWebView = (org.apache.cordova.dsbridge.DWebView) mView.findViewById(R.id.webview);
            refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refresh);
            errorLay = (RelativeLayout) mView.findViewById(R.id.error_lay);
            // Hides the WebView and error layout and shows the refresh container; the WebView
            // becomes visible again in initCordovaWeb or when a page finishes.
            showErrorlay(false);
            // A pull reloads lastUrl, the last real page recorded in onPageStarted, rather than
            // whatever the WebView reports as current; the load is posted through a new Handler on
            // the calling thread's looper.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(lastUrl);
                        }
                    });

                }
            });
            // Reports the child as still able to scroll up whenever the WebView is scrolled below
            // its top, so a pull only starts a refresh when the page sits at scroll position 0.
            refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {

                    if (mWebView.getScrollY() > 0) {
                        return true;
                    }
                    return false;
                }
            });
            // Pull-to-refresh stays off until page JavaScript enables it through
            // pullToRefreshEnable.
            refreshLayout.setEnabled(false);
            // Tapping the error layout hides the WebView, reloads the current page and swaps the
            // error layout for the refresh container; the WebView reappears when that load
            // finishes.
            errorLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWebView.setVisibility(View.GONE);
                    mWebView.reload();
                    showErrorlay(false);

                }
            });

        }
        return mView;
    }

    /**
     * White status bar with dark icons; fitsSystemWindows makes the content leave room for the
     * status bar.
     */
    @Override
    public void initImmersionBar() {
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

    }

    @Override
    public boolean hasPermission(final String permission) {
        return false;
    }

    /**
     * Forwards Android permission results to CordovaInterfaceImpl so the Cordova plugin waiting on
     * them is answered; a JSONException thrown on the way is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives Cordova plugin-manager messages by id and always returns null. The data of
     * "spinner" and "onPageStarted" is cast to String, so those messages must carry string data.
     */
    @Override
    public Object onMessage(String id, Object data) {
        if ("spinner".equals(id)) {
            if (((String) data).equals("stop")) {
                closeProcess();
            }
        } else if ("onPageStarted".equals(id)) {
            // The progress bar is shown at every page start, including starts of the pseudo-URLs
            // handled below.
            progressbar.setVisibility(View.VISIBLE);
            String lUrl = (String) data;
            if (!lUrl.equals("")) {
                // Loading the close pseudo-URL acts as a command: progress closes, history is
                // cleared, loading stops and the hosting activity finishes. The comparison ignores
                // case but needs the trailing slash.
                if (lUrl.equalsIgnoreCase("http://closeFormPage/")) {
                    closeProcess();
                    mWebView.clearHistory();
                    mWebView.stopLoading();
                    getActivity().finish();
                } else if (lUrl.indexOf("http://sessiontimeout") > -1) {
                    closeProcess();
                    mWebView.stopLoading();
                    if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
                        reLogin(mWebView);
                    }

                } else {
                    // Only real URLs update lastUrl, so refresh and reLogin never target the
                    // pseudo-URLs.
                    lastUrl = lUrl;
                }
            }


        } else if ("onPageFinished".equals(id)) {
            mWebView.setVisibility(View.VISIBLE);
            closeProcess();
            // Clears history once, on the first page to finish after reLogin reloaded; the chrome
            // client does the same at 100% progress, and whichever runs first resets the flag.
            if (isClear) {
                mWebView.clearHistory();
                isClear = false;
            }

        } else if ("onReceivedError".equals(id)) {
            // Load, SSL and HTTP errors are all handled alike: progress closes and the error
            // layout replaces the WebView and refresh container.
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

    /**
     * Hides the progress bar and resets process to -1 only when the bar is visible, but always
     * stops the refresh spinner; refreshLayout must already exist, so this may only run after
     * onCreateView.
     */
    private void closeProcess() {
        if (progressbar != null && progressbar.getVisibility() == View.VISIBLE) {
            progressbar.setVisibility(View.GONE);
            process = -1;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    /**
     * One-time setup after the views exist: config first, because both the engine factory and
     * cWebView.init read preferences, then the engine and bridges, then the home page. isLoaded is
     * set even when no home URL is configured, so a later call will not retry.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isLoaded) {
            this.loadConfig();

            // This first CordovaWebViewImpl only supplies the plugin manager that initCordovaWeb
            // hands to cordovaInterface; initCordovaWeb then replaces cWebView with one built
            // around mWebView.
            cWebView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));

            initCordovaWeb();

            // The home config is a JSON object string; homeUrl and homeName are read only when
            // their keys are present, and an empty homeName keeps the current title. A string that
            // is not valid JSON makes JSON.parseObject throw here.
            String homeConfig = PreferenceHelper.getHomeConfig(getActivity());
            if (!TextUtils.isEmpty(homeConfig)) {
                JSONObject objHome = JSON.parseObject(homeConfig);
                if (objHome.containsKey("homeUrl")) {
                    homeUrl = objHome.getString("homeUrl");
                }
                if (objHome.containsKey("homeName")) {
                    homeName = objHome.getString("homeName");
                    if(!TextUtils.isEmpty(homeName)){
                        title.setText(homeName);
                    }
                }

            }
            if (!TextUtils.isEmpty(homeUrl)) {
                // Only URLs under the portal domain go through StringUtil.replaceSid; if it
                // throws, the original homeUrl is loaded unchanged.
                if (homeUrl.startsWith(PortalEnv.getInstance().getDomain(getActivity()))) {
                    try {
                        homeUrl = StringUtil.replaceSid(homeUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // url must be set before syncCookies, which writes the stored cookie for this.url
                // and only when it starts with the portal domain.
                url = homeUrl;
                syncCookies();
                mWebView.loadUrl(homeUrl);
            }
            isLoaded = true;

        }
    }

    /**
     * Turns native screen results into JSON replies for the JavaScript call that last set
     * successCallback. Each branch checks both request and result codes, and a reply is dropped
     * when successCallback is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1024 expects result code 1024 rather than RESULT_OK; the reply is
        // {"result":"ok","text":<the result extra>}.
        if (requestCode == 1024 && resultCode == 1024) {
            JSONObject successjson = new JSONObject();
            successjson.put("result", "ok");
            successjson.put("text", data.getStringExtra("result"));
            if (successCallback != null) {
                successCallback.onResult(successjson.toJSONString());
            }
        }
        // Each ContactBean becomes {name, avatar, userid}, using empty strings for a missing name
        // or photo and imageUrlFormat for the avatar. "users" carries the array serialised to a
        // string, not a nested array. Example: two beans give selectedCount 2; a missing or empty
        // list still replies with selectedCount 0 and users "[]".
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("beans")) {
            ArrayList<ContactBean> beans = data.getParcelableArrayListExtra("beans");
            JSONArray users = new JSONArray();
            if (beans != null && !beans.isEmpty()) {
                for (ContactBean bean : beans) {
                    JSONObject user = new JSONObject();
                    if (TextUtils.isEmpty(bean.getUserName())) {
                        user.put("name", "");
                    } else {
                        user.put("name", bean.getUserName());
                    }
                    if (TextUtils.isEmpty(bean.getUserPhoto())) {
                        user.put("avatar", "");
                    } else {
                        user.put("avatar", com.evvalio.modules.choosepersonmodule.util.StringUtil.imageUrlFormat(bean));
                    }
                    user.put("userid", bean.getUserId());
                    users.add(user);
                }
            }
            JSONObject successjson = new JSONObject();
            successjson.put("result", "ok");
            successjson.put("selectedCount", Integer.valueOf(users.size()));
            successjson.put("users", users.toJSONString());
            if (successCallback != null) {
                successCallback.onResult(successjson.toJSONString());
            }
        }
        // Codes 1030 and 1031 pass the result extra to JavaScript unchanged, so the launched
        // screen supplies the whole reply string.
        if (requestCode == 1030 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("result")) {
            if (successCallback != null) {
                successCallback.onResult(data.getStringExtra("result"));
            }
        }
        if (requestCode == 1031 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("result")) {
            if (successCallback != null) {
                successCallback.onResult(data.getStringExtra("result"));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment contribute to the options menu of the activity whose action bar is
        // this fragment's toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // cWebView is null until onActivityCreated, so a resume before setup skips Cordova;
        // afterwards focus moves to the decor view and Cordova is resumed with true.
        if (cWebView == null) {
            return;
        }
        getActivity().getWindow().getDecorView().requestFocus();
        cWebView.handleResume(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cordova is paused only once the engine exists, with the same true flag passed on resume.
        if (cWebView != null) {
            cWebView.handlePause(true);
        }
    }

    /**
     * handleDestroy lets Cordova tear down its plugins and engine; skipped when setup never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cWebView != null) {
            cWebView.handleDestroy();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.red_pack_lay) {

        }
    }

    /**
     * JSApi
     */
    private class JsApi {

        /**
         * JsApi is added with a null namespace in initCordovaWeb, so page scripts call these
         * methods by name through the DWebView bridge. Bridge calls arrive off the UI thread,
         * which is why methods that touch views post through uihandler. This one answers
         * synchronously with the app version string.
         */
        @JavascriptInterface
        public String getVersionSyn(Object m) {
            return StringUtil.getVersion();
        }

        /**
         * goBack
         */
        @JavascriptInterface
        public void goBack(Object m, final CompletionHandler<String> handler) {
            final JSONObject obj = JSON.parseObject(m.toString());

            // 设置当前回调
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String callVal) {
                    handler.complete(callVal);
                }
            };

            // successCallback was just replaced, so a reply still pending from an earlier call now
            // reaches this call's handler. On the UI thread the WebView steps back one page when
            // it can, and the reply {"result":"ok"} is sent even when there was no page to go back
            // to.
            uihandler.post(new Runnable() {
                public void run() {
                    // 返回上一页
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }

                    JSONObject successjson = new JSONObject();
                    successjson.put("result", "ok");
                    successCallback.onResult(successjson.toJSONString());
                }
            });
        }


        /**
         * closeWebview
         *
         */
        @JavascriptInterface
        public void closeWebview(Object m) {
            // Only hides the progress bar and stops the refresh spinner on the UI thread; the
            // fragment and its activity stay open.
            uihandler.post(new Runnable() {
                public void run() {
                    closeProcess();
                }
            });
        }

        /**
         * m may be plain text or a JSON object with eventName; when parsing fails or the key is
         * absent the raw text is used. Only "closeWebview" registers a listener, which completes
         * the handler with no value when invoked; any other event name is ignored without a reply.
         */
        @JavascriptInterface
        public void addAWSEventListener(Object m, final CompletionHandler<String> handler) {
            String eventName = m.toString();
            // 当前为json格式
            try {
                JSONObject obj = JSON.parseObject(m.toString());
                if (obj != null && obj.containsKey("eventName")) {
                    eventName = obj.getString("eventName");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (eventName.equals("closeWebview")) {
                closeWebviewIfCallback = new WebviewInterfaceCallback() {
                    @Override
                    public void onResult(String callVal) {
                        handler.complete();
                    }
                };
            }
        }


        /**
         * AMap
         */
        @JavascriptInterface
        public void aMapLocate(Object m, final CompletionHandler<String> handler) {
            // successCallback is set so a reply routed through onActivityResult reaches this call,
            // and the handler itself is also passed to JSApiUtils.
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String callVal) {
                    handler.complete(callVal);
                }
            };

            // aMapLocate对应APP内的定位
            JSApiUtils.amaplocate(getActivity(), uihandler, m, handler);
        }

        /**
         * Same pattern as the locate call: successCallback is replaced and the handler is passed
         * straight to JSApiUtils.
         */
        @JavascriptInterface
        public void aMapSearch(Object m, final CompletionHandler<String> handler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String callVal) {
                    handler.complete(callVal);
                }
            };

            // aMapSearch 对应APP内的Search
            JSApiUtils.amapSearch(getActivity(), uihandler, m, handler);
        }

        /**
         * Same pattern again; each of these three calls overwrites the one shared successCallback.
         */
        @JavascriptInterface
        public void aMapPreview(Object m, final CompletionHandler<String> handler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String callVal) {
                    handler.complete(callVal);
                }
            };

            // aMapPreview 对应APP内的查看位置和导航
            JSApiUtils.amapView(getActivity(), uihandler, m, handler);
        }

        /**
         * ActionSheet
         */
        @JavascriptInterface
        public void actionSheet(Object m, final CompletionHandler<String> handler) {
            // ActionSheet
            JSApiUtils.actionSheet(getActivity(), uihandler, m, handler);
        }

        /**
         * Alert
         */
        @JavascriptInterface
        public void alertDialog(Object m, final CompletionHandler<String> handler) {
            // Alert
            JSApiUtils.alertDialog(getActivity(), uihandler, m, handler);
        }


        /**
         * contactComplexPicker
         */
        @JavascriptInterface
        public void contactComplexPicker(Object m, final CompletionHandler<String> handler) {
            // contactComplexPicker
            successCallback = new WebviewInterfaceCallback() {
                // Set first so a result coming back through onActivityResult, such as the contact
                // list branch, reaches this call's handler.
                @Override
                public void onResult(String callVal) {
                    handler.complete(callVal);
                }
            };

            JSApiUtils.contactComplexPicker(getActivity(), uihandler, m, handler);
        }

        /**
         * datepicker
         */
        @JavascriptInterface
        public void datepicker(Object m, final CompletionHandler<String> handler) {
            // datepicker
            JSApiUtils.datepicker(getActivity(), uihandler, m, handler);
        }

        /**
         * datetimepicker
         */
        @JavascriptInterface
        public void datetimepicker(Object m, final CompletionHandler<String> handler) {
            // datetimepicker
            JSApiUtils.datetimepicker(getActivity(), uihandler, m, handler);
        }

        /**
         * timepicker
         */
        @JavascriptInterface
        public void timepicker(Object m, final CompletionHandler<String> handler) {
            // timepicker
            JSApiUtils.timepicker(getActivity(), uihandler, m, handler);
        }


        /**
         * showPreloader Android to Html show Preloader
         */
        @JavascriptInterface
        public void showPreloader(final Object m, final CompletionHandler<String> handler) {
            // The dialog is created on the UI thread the first time and reused, so later show and
            // hide calls act on the same object.
            uihandler.post(new Runnable() {
                public void run() {
                    if (centerLoadingDialog == null) {
                        centerLoadingDialog = CenterLoadingDialog.create(getActivity());
                    }

                    JSApiUtils.showPreloader(getActivity(), uihandler, m, handler, centerLoadingDialog);
                }
            });
        }

        /**
         * hidePreloader
         */
        @JavascriptInterface
        public void hidePreloader(Object m, final CompletionHandler<String> handler) {
            // Runs on the bridge thread and passes the current dialog, which is null until a
            // showPreloader call has run on the UI thread.
            JSApiUtils.hidePreloader(getActivity(), uihandler, m, handler, centerLoadingDialog);
        }


        /**
         * getDeviceId
         */
        @JavascriptInterface
        public void getDeviceId(Object m, final CompletionHandler<String> handler) {

            // Replies at once with the stored device id through a local wrapper; the shared
            // successCallback is left untouched.
            WebviewInterfaceCallback callbackoj = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String callVal) {
                    handler.complete(callVal);
                }
            };

            String deviceId = PreferenceHelper.getDeviceId(getActivity());
            callbackoj.onResult(deviceId);
        }

        /**
         * extendModal
         */
        @JavascriptInterface
        public void extendModal(Object m, final CompletionHandler<String> handler) {

            JSApiUtils.showExtendModal(getActivity(), uihandler, m, handler);
        }


        /**
         * modal
         */
        @JavascriptInterface
        public void modal(Object m, final CompletionHandler<String> handler) {

            JSApiUtils.showSingleModal(getActivity(), uihandler, m, handler);
        }

        /**
         * multiSelect  Android to Html Select
         */
        @JavascriptInterface
        public void multiSelect(Object m, final CompletionHandler<String> handler) {
            JSApiUtils.multiSelect(getActivity(), uihandler, m, handler, mWebView);

        }


        /**
         * pullToRefreshDisable  Android to Html 关闭滑动刷新
         */
        @JavascriptInterface
        public void pullToRefreshDisable(Object m, final CompletionHandler<String> handler) {
            // These three calls hand JSApiUtils the refresh layout wired in onCreateView, which
            // starts disabled.
            JSApiUtils.pullToRefreshDisable(getActivity(), uihandler, m, handler, refreshLayout);
        }

        /**
         * pullToRefreshEnable  Android to Html 打开滑动刷新
         */
        @JavascriptInterface
        public void pullToRefreshEnable(Object m, final CompletionHandler<String> handler) {
            JSApiUtils.pullToRefreshEnable(getActivity(), uihandler, m, handler, refreshLayout);
        }

        /**
         * pullToRefreshStop  Android to Html 停止滑动刷新
         */
        @JavascriptInterface
        public void pullToRefreshStop(Object m, final CompletionHandler<String> handler) {
            JSApiUtils.pullToRefreshStop(getActivity(), uihandler, m, handler, refreshLayout);
        }


        /**
         * getInterface  getInterface
         */
        @JavascriptInterface
        public void getInterface(Object m, final CompletionHandler<String> handler) {
            JSApiUtils.getInterface(getActivity(), uihandler, m, handler);
        }

        /**
         * openWebview  Android to Html open new webview
         */
        @JavascriptInterface
        public void openWebview(Object m) {
            // Reads url and goBack from JSON; goBack defaults to true, and a parse failure leaves
            // url empty so nothing opens. A URL without an http or https prefix is completed by
            // StringUtil.getFullUrl, then passed as "otherUrl" to ActivityCordovaOtherWeb.
            // startActivity is called from the bridge thread, not posted.
            String url = "";
            boolean goback = true;
            try {
                JSONObject obj = JSON.parseObject(m.toString());
                if (obj != null) {

                    if (obj.containsKey("url")) {
                        url = obj.getString("url");
                    }
                    if (obj.containsKey("goBack")) {
                        goback = obj.getBoolean("goBack");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = StringUtil.getFullUrl(url);
                }

                // This WebView is stored in WebSave before the other web activity starts.
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("otherUrl", url);
                    intent.putExtra("goBack", goback);

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * openWebviewPost  Android to Html open new webview post
         */
        @JavascriptInterface
        public void openWebviewPost(Object m) {
            // Both url and params must be non-empty. Unlike openWebview the URL is not completed,
            // and it travels as "postUrl" together with the params string.
            String url = "";
            String params = "";
            boolean goback = true;
            try {
                JSONObject obj = JSON.parseObject(m.toString());
                if (obj != null) {

                    if (obj.containsKey("url")) {
                        url = obj.getString("url");
                    }
                    if (obj.containsKey("goBack")) {
                        goback = obj.getBoolean("goBack");
                    }
                    if (obj.containsKey("params")) {
                        params = obj.getString("params");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {

                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("postUrl", url);
                    intent.putExtra("params", params);
                    intent.putExtra("goBack", goback);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        /**
         * toast
         */
        @JavascriptInterface
        public void toast(Object m, final CompletionHandler<String> handler) {

            JSApiUtils.toast(getActivity(), uihandler, m, handler);

        }

        /**
         * scan
         */
        @JavascriptInterface
        public void scan(Object m, final CompletionHandler<String> handler) {
            // successCallback
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String callVal) {
                    handler.complete(callVal);
                }
            };

            // scan
            JSApiUtils.scan(getActivity(), uihandler, m, handler);
        }

        /**
         * 获取WiFi状态
         * getWifiStatus
         *
         */
        @JavascriptInterface
        public void getWifiStatus(Object m, final CompletionHandler<String> handler) {
            JSApiUtils.getWifiStatus(getActivity(), uihandler, m, handler);
        }

        /**
         * 获取网络类型
         * getNetworkType
         *
         */
        @JavascriptInterface
        public void getNetworkType(Object m, final CompletionHandler<String> handler) {
            JSApiUtils.getNetworkType(getActivity(), uihandler, m, handler);
        }

        /**
         * 获取手机相关信息
         * getPhoneInfo
         *
         */
        @JavascriptInterface
        public void getPhoneInfo(Object m, final CompletionHandler<String> handler) {
            JSApiUtils.getPhoneInfo(getActivity(), uihandler, m, handler);
        }

        /**
         * 震动
         * vibrate
         *
         */
        @JavascriptInterface
        public void vibrate(Object m, final CompletionHandler<String> handler) {
            JSApiUtils.vibrate(getActivity(), uihandler, m, handler);
        }

        /**
         * 会话超时
         * sessionTimeout
         *
         */
        @JavascriptInterface
        public void sessionTimeout(Object m) {
            reLogin(mWebView);
        }

        /**
         * 预览图片调用
         * previewImage
         */

        @JavascriptInterface
        public void previewImage(Object m, final CompletionHandler<String> handler) {
            JSApiUtils.previewImage(getActivity(), uihandler, m, handler);
        }


        /**
         * 打开本地应用
         * openApp
         *
         */
        @JavascriptInterface
        public void openApp(Object m) {
            // m may be a bare app id or JSON with appId; when parsing fails or the key is absent
            // the raw text becomes the action.
            String appId = m.toString();
            // 当前为json格式
            try {
                JSONObject obj = JSON.parseObject(m.toString());
                if (obj != null && obj.containsKey("appId")) {
                    appId = obj.getString("appId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String action = appId;

            // The launch runs on the UI thread and is dropped unless the page currently shown
            // starts with the portal domain.
            uihandler.post(new Runnable() {
                public void run() {
                    if (!isPortalPage()) {
                        return;
                    }
                    try {
                        Intent intent = null;
                        boolean trusted = true;
                        // Seven known prefixes are mapped to their fixed ".portal" action and
                        // count as trusted. Any other id is used as the action itself, and trusted
                        // becomes whatever PackageUtil.restrictToSameSigner returns for that
                        // intent.
                        if (action.startsWith("com.evvalio.apps.processcenter.android")) {
                            intent = new Intent("com.evvalio.apps.processcenter.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.calendar.android")) {
                            intent = new Intent("com.evvalio.apps.calendar.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.vote.android")) {
                            intent = new Intent("com.evvalio.apps.vote.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.taskmgt.android")) {
                            intent = new Intent("com.evvalio.apps.taskmgt.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.network.android")) {
                            intent = new Intent("com.evvalio.apps.network.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.mydriver.android")) {
                            intent = new Intent("com.evvalio.apps.mydriver.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.notepad.android")) {
                            intent = new Intent("com.evvalio.apps.notepad.android.portal");
                        } else {
                            intent = new Intent(action);
                            trusted = PackageUtil.restrictToSameSigner(intent);
                        }
                        // domain is always sent; the session, server, user, key and cookie extras
                        // are added only when trusted is true.
                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                        if (trusted) {
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            // secretKey is the action encrypted by Crypto with the 32-character
                            // MD5 of the action followed by the device id as the key.
                            intent.putExtra("secretKey", Crypto.encrypt(MyApplication.getInstance(), action, MD5.MD5_32(action + PortalEnv.getInstance().getDevice().getDeviceId())));
                            intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                            intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                            intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                        }
                        // Watermark marks are attached whenever PortalEnv holds at least one.
                        if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                            intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                        }
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (!TextUtils.isEmpty(action)) {
                            if (action.startsWith("com.evvalio.apps.meetingmanager.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.vote.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("networkSchema")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.calendar.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.processcenter.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }

        /**
         * 打开本地应用详细接口
         * openAppDetail
         *
         */
        @JavascriptInterface
        public void openAppDetail(Object m) {
            // Same input rules as openApp, with the key "detail"; the value is parsed as a URI and
            // opened with ACTION_VIEW, again only while a portal page is shown.
            String detail = m.toString();
            // 当前为json格式
            try {

                JSONObject obj = JSON.parseObject(m.toString());
                if (obj != null && obj.containsKey("detail")) {
                    detail = obj.getString("detail");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String action = detail;
            uihandler.post(new Runnable() {
                public void run() {
                    if (!isPortalPage()) {
                        return;
                    }
                    try {
                        Intent i = null;
                        // A processcenter link has its scheme text swapped for the web one through
                        // replaceAll, keeping the rest of the URI; any other URI is viewed as
                        // given.
                        if (action.startsWith("com.evvalio.apps.processcenter.android")) {
                            String t = action.replaceAll("com.evvalio.apps.processcenter.android://", "com.evvalio.apps.poatal.android.web://");
                            i = new Intent("android.intent.action.VIEW", Uri.parse(t));
                        } else {
                            i = new Intent("android.intent.action.VIEW", Uri.parse(action));
                        }
                        i.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
                        // domain is always added; token, sid and uid follow only when
                        // restrictToSameSigner returns true, and no secretKey or cookie is sent on
                        // this path.
                        if (PackageUtil.restrictToSameSigner(i)) {
                            i.putExtra("token", PortalEnv.getInstance().getSid());
                            i.putExtra("sid", PortalEnv.getInstance().getSid());
                            i.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                        }
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(i);

                    } catch (ActivityNotFoundException e) {
                        if (!TextUtils.isEmpty(action)) {
                            if (action.startsWith("com.evvalio.apps.meetingmanager.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.vote.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("networkSchema")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.calendar.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.processcenter.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }


        /**
         * replace  open url in new webview
         */
        @JavascriptInterface
        public void replace(Object m, final CompletionHandler<String> handler) {
            // m must be JSON; without a "url" key no activity starts and no reply is sent. The
            // target goes in the "url" extra, the key shouldOverrideUrlLoading also uses, not
            // "otherUrl". The {"result":"ok"} reply follows startActivity, so a failed launch
            // sends none.
            String url = "";

            final JSONObject obj = JSON.parseObject(m.toString());
            // successCallback
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String callVal) {
                    handler.complete(callVal);
                }
            };
            if (obj.containsKey("url")) {
                url = obj.getString("url");
                final String targetUrl = url;

                uihandler.post(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                        try {
                            intent.putExtra("url", targetUrl);
                            startActivity(intent);
                            JSONObject successjson = new JSONObject();
                            successjson.put("result", "ok");
                            successCallback.onResult(successjson.toJSONString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * geolocationGet
         */
        @JavascriptInterface
        public void geolocationGet(Object m, final CompletionHandler<String> handler) {
            // The geolocation calls all go through JSApiLocationUtil.getInstance(), so get, start
            // and stop reach the same object.
            JSApiLocationUtil.getInstance().geolocationGet(getActivity(), uihandler, m, handler);

        }

        /**
         * geolocationStart
         */
        @JavascriptInterface
        public void geolocationStart(Object m, final CompletionHandler<String> handler) {
            JSApiLocationUtil.getInstance().geolocationStart(getActivity(), uihandler, m, handler);

        }

        /**
         * geolocationStop
         */
        @JavascriptInterface
        public void geolocationStop(Object m, final CompletionHandler<String> handler) {
            JSApiLocationUtil.getInstance().geolocationStop(getActivity(), uihandler, m, handler);

        }

        /**
         * setProgressBarColors
         */
        @JavascriptInterface
        public void setProgressBarColors(Object m, final CompletionHandler<String> handler) {
            // Hands over the fragment's progress bar so the page's request can be applied to it.
            JSApiUtils.setProgressBarColors(getActivity(), uihandler, m, handler, progressbar);
        }

    }

    /**
     * Back 注册为 webview 的JS接口
     */
    private class Back {

        /**
         * Back is registered under the name "webview" with addJavascriptInterface, so pages call
         * its methods with positional arguments instead of the single message JsApi takes. This
         * method calls reLogin directly, without the lastUrl domain check used for the
         * session-timeout pseudo-URL.
         */
        @JavascriptInterface
        public void sessionTimeout() {
            reLogin(mWebView);
        }

        /**
         * 打开本地应用
         * openApp
         *
         */
        @JavascriptInterface
        public void openApp(String appId) {
            // Takes a plain app id and follows JsApi.openApp's routing, but trusted intents get
            // only token, sid, uid and secretKey, and markColor is sent along with the marks.
            final String action = appId;
            uihandler.post(new Runnable() {
                public void run() {
                    if (!isPortalPage()) {
                        return;
                    }
                    try {
                        Intent intent = null;
                        boolean trusted = true;
                        if (action.startsWith("com.evvalio.apps.processcenter.android")) {
                            intent = new Intent("com.evvalio.apps.processcenter.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.calendar.android")) {
                            intent = new Intent("com.evvalio.apps.calendar.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.vote.android")) {
                            intent = new Intent("com.evvalio.apps.vote.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.taskmgt.android")) {
                            intent = new Intent("com.evvalio.apps.taskmgt.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.network.android")) {
                            intent = new Intent("com.evvalio.apps.network.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.mydriver.android")) {
                            intent = new Intent("com.evvalio.apps.mydriver.android.portal");
                        } else if (action.startsWith("com.evvalio.apps.notepad.android")) {
                            intent = new Intent("com.evvalio.apps.notepad.android.portal");
                        } else {
                            intent = new Intent(action);
                            trusted = PackageUtil.restrictToSameSigner(intent);
                        }
                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
                        if (trusted) {
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            intent.putExtra("secretKey", Crypto.encrypt(MyApplication.getInstance(), action, MD5.MD5_32(action + PortalEnv.getInstance().getDevice().getDeviceId())));
                        }
                        if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                            intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                            intent.putExtra("markColor", MarkConst.markTextColor);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (!TextUtils.isEmpty(action)) {
                            if (action.startsWith("com.evvalio.apps.meetingmanager.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.vote.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("networkSchema")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.calendar.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.processcenter.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            });


        }

        /**
         * 打开本地应用详细接口
         * openAppDetail
         *
         */
        @JavascriptInterface
        public void openAppDetail(final String action) {

            // Takes the URI string directly and posts the launch to the UI thread; the
            // processcenter scheme is rewritten as in the JsApi version, and same-signer targets
            // receive the session extras.
            uihandler.post(new Runnable() {
                public void run() {
                    try {
                        Intent i = null;
                        if (action.startsWith("com.evvalio.apps.processcenter.android")) {
                            String t = action.replaceAll("com.evvalio.apps.processcenter.android://", "com.evvalio.apps.poatal.android.web://");
                            i = new Intent("android.intent.action.VIEW", Uri.parse(t));
                        } else {
                            i = new Intent("android.intent.action.VIEW", Uri.parse(action));
                        }
                        i.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
                        if (PackageUtil.restrictToSameSigner(i)) {
                            i.putExtra("token", PortalEnv.getInstance().getSid());
                            i.putExtra("sid", PortalEnv.getInstance().getSid());
                            i.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                        }
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(i);

                    } catch (ActivityNotFoundException e) {
                        if (!TextUtils.isEmpty(action)) {
                            if (action.startsWith("com.evvalio.apps.meetingmanager.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.vote.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("networkSchema")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.calendar.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.processcenter.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            });
        }

        /**
         * openWebview  Android to Html open new webview
         */
        @JavascriptInterface
        public void openWebview(String url, boolean goback) {

            // Opens the URL exactly as given, without completing relative URLs; goBack comes from
            // the caller.
            if (!TextUtils.isEmpty(url)) {

                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("otherUrl", url);
                    intent.putExtra("goBack", goback);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        /**
         * openWebviewPost  Android to Html open new webview post
         */
        @JavascriptInterface
        public void openWebviewPost(String url, String params, boolean goback) {

            // Same requirements as the JsApi post variant: both url and params must be non-empty.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {

                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("postUrl", url);
                    intent.putExtra("params", params);
                    intent.putExtra("goBack", goback);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * As in JsApi, only hides the progress bar and stops the refresh spinner on the UI thread.
         */
        @JavascriptInterface
        public void closeWebview() {
            uihandler.post(new Runnable() {
                public void run() {
                    closeProcess();
                }
            });
        }

    }


    /**
     * Logs in again with the stored domain, UID and password, the password decrypted with the
     * 32-character MD5 of the device id as key. On success it refreshes the push alias set and
     * reloads lastUrl with the new session id.
     */
    public void reLogin(final WebView webView) {
        HttpCallBack httpBack = new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject result) {
                //登录成功
                User user = PortalEnv.getInstance().getUser();
                // The alias set holds department ids, role ids and the md5uid from the response;
                // the HashSet drops duplicates.
                Set<String> userAliasList = new HashSet<String>();
                userAliasList.addAll(user.getDepartmentIds());
                userAliasList.addAll(user.getRoleIds());
                userAliasList.add(result.getString("md5uid"));
                PreferenceHelper.setJpushUser(getActivity(), userAliasList);
                // Takes the text after the first "?" and splits it on "&"; a URL without "?" gives
                // indexOf -1, so the whole URL becomes one piece. The last piece containing "sid="
                // and the last containing "params=" are kept. Example: a lastUrl ending
                // "?sid=old&cmd=x" gives pieces "sid=old" and "cmd=x", so sidParams is "sid=old".
                String[] params = lastUrl.substring(lastUrl.indexOf("?") + 1, lastUrl.length()).split("&");
                String tempParams = null;
                String sidParams = null;
                for (int i = 0; i < params.length; i++) {
                    String param = params[i];
                    if (param.contains("sid=")) {
                        sidParams = param;
                    } else if (param.contains("params=")) {
                        tempParams = param;
                    }
                }

                String newSidParams = "sid=" + PortalEnv.getInstance().getSid();
                // The params piece is read as raw JSON without URL-decoding; when that JSON has a
                // sid key its value becomes the new sid and the rebuilt piece replaces the old one
                // in lastUrl. A piece that is not valid JSON is only logged and left as is.
                if (tempParams != null) {
                    try {

                        String json = tempParams.replace("params=", "");
                        org.json.JSONObject obj = new org.json.JSONObject(json);
                        if (obj.has("sid")) {
                            obj.put("sid", PortalEnv.getInstance().getSid());
                        }
                        String newParams = "params=" + obj.toString();
                        lastUrl = lastUrl.replace(tempParams, newParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The reload happens only when a sid= piece was found: "sid=old" becomes "sid="
                // plus the new sid, isClear is set so the old history is cleared after the load,
                // and url is set so syncCookies writes the cookie for the new URL. Without such a
                // piece lastUrl may change but nothing reloads.
                if (!TextUtils.isEmpty(sidParams)) {
                    lastUrl = lastUrl.replace(sidParams, newSidParams);
                    isClear = true;
                    url = lastUrl;
                    syncCookies();
                    webView.loadUrl(lastUrl);

                }
            }
        };
        RequestHelper.reLogin(getActivity(), PreferenceHelper.getDomain(getActivity()), PreferenceHelper.getUID(getActivity()), Crypto.decrypt(getActivity(), MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), PreferenceHelper.getPasswordEncrypt
                (getActivity())), PortalEnv.getInstance().getDevice(), httpBack);
    }

    /**
     * Searches the fragment's root view; returns null before onCreateView has produced one or
     * after the view is gone.
     */
    protected final View findViewById(int id) {
        if (this.getView() != null) {
            return this.getView().findViewById(id);
        }
        return null;
    }

    /**
     * Adds attachment handling and special-URL routing on top of Cordova's SystemWebViewClient;
     * SSL errors are passed to the superclass unchanged.
     */
    public class SSLAcceptingCordovaWebViewClient extends SystemWebViewClient {

        public SSLAcceptingCordovaWebViewClient(SystemWebViewEngine engine) {
            super(engine);
        }

        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            //SSL校验错误
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String lUrl) {

            // An empty URL is ignored without calling the superclass.
            if (lUrl.equals("")) {
                return;
            }

            boolean isImage = false;
            // Three kinds of attachment URL are intercepted: "/df?" with mobileAttachment=true,
            // URLs containing the DOWN_HTML converter marker, and "downfile.wf?"; each test uses
            // case-sensitive contains.
            if ((lUrl.contains("/df?")&&lUrl.contains("mobileAttachment=true")) || lUrl.contains("com.evvalio.apps.poi.converter.DOWN_HTML") || lUrl.contains("downfile.wf?")) {
                // The fileName query value is cut to its last path segment and tested against
                // imgTypes with case-sensitive endsWith, so "a.PNG" is downloaded rather than
                // previewed. An image stops the load and opens PhotoViewActivity with the URL as
                // data; anything else is downloaded under that name. Either way the resource never
                // reaches the superclass.
                if (lUrl.contains("/df?") && lUrl.contains("fileName")) {
                    //首先判断是否是图片
                    String fileName = new File(Uri.parse(lUrl).getQueryParameter("fileName")).getName();

                    for (int i = 0; i < imgTypes.length; i++) {
                        if (fileName.endsWith(imgTypes[i])) {
                            isImage = true;
                            mWebView.stopLoading();
                            closeProcess();
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(lUrl));
                            intent.setClass(getActivity(), PhotoViewActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        }
                    }
                    if (!isImage) {
                        closeProcess();
                        downloadCacheFile(lUrl, fileName);
                    }

                    return;
                }
                // Needs the lowercase "mobileattachment=true" and reads the lowercase "filename"
                // parameter; a URL carrying only the camel-case form skips this branch. The
                // extension is compared ignoring case, so "X.JPG" is previewed, and a name without
                // a dot is always downloaded.
                if (lUrl.contains("downfile.wf?") && lUrl.contains("mobileattachment=true")) {
                    String fileName = new File(Uri.parse(lUrl).getQueryParameter("filename")).getName();
                    if (fileName.contains(".")) {
                        String endName = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                        for (int i = 0; i < imgTypes.length; i++) {
                            if (endName.equalsIgnoreCase(imgTypes[i])) {
                                isImage = true;
                                mWebView.stopLoading();
                                closeProcess();
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(lUrl));
                                intent.setClass(getActivity(), PhotoViewActivity.class);
                                startActivity(intent);
                                break;
                            }
                        }
                    }

                    if (!isImage) {
                        closeProcess();
                        downloadCacheFile(lUrl, fileName);
                    }
                    return;
                }
                // A URL that matched the outer test but neither inner branch, such as a DOWN_HTML
                // one, loads normally.
                super.onLoadResource(view, lUrl);
            }

            else{
                // For other resources the text after the last "." of the whole URL is the
                // extension. Example: a URL ending "get?id=7&f=a.pdf" gives ".pdf", a document,
                // and because it has a "?" the cache name is the MD5 of "?id=7&f=a.pdf" plus
                // ".pdf". A URL ending "a.pdf?v=1" gives ".pdf?v=1", matches nothing and loads
                // normally.
                if (lUrl.contains(".")){
                    String typeSub=lUrl.substring(lUrl.lastIndexOf("."), lUrl.length());
                    boolean doctype = false;
                    for (int i = 0; i < docTypes.length; i++) {
                        if (typeSub.equalsIgnoreCase(docTypes[i])) {
                            doctype = true;
                            break;
                        }
                    }
                    if(doctype){
                        mWebView.stopLoading();
                        closeProcess();
                        if (lUrl.contains("?")){
                            String t=lUrl.substring(lUrl.lastIndexOf("?"), lUrl.length());
                            String nName = MD5.MD5_32(t)+typeSub;
                            downloadCacheFile(lUrl, nName);
                        }
                        else{
                            // Without a query the whole URL is hashed, so the same document URL
                            // always maps to the same file name.
                            String nName = MD5.MD5_32(lUrl)+typeSub;
                            downloadCacheFile(lUrl, nName);
                        }
                    }
                    else{
                        super.onLoadResource(view, lUrl);
                    }

                }

                else{
                    super.onLoadResource(view, lUrl);
                }


            }


        }



        /**
         * Prefix tests run on the lowercased URL. The new-webview pseudo-URL opens the value of
         * its url query parameter in ActivityCordovaOtherWeb and is consumed even if that launch
         * fails; the session-timeout pseudo-URL is handled as in onMessage and also consumed.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String lUrl) {
            String schema = "http://openurlinnewwebview";
            String sessiontimeout = "http://sessiontimeout";
            if (lUrl.toLowerCase().startsWith(schema)) {
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    // 在新WebView中打开链接
                    Uri uri = Uri.parse(lUrl);
                    String openurl = uri.getQueryParameter("url");
                    intent.putExtra("url", openurl);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (lUrl.toLowerCase().startsWith(sessiontimeout)) {
                closeProcess();
                mWebView.stopLoading();
                if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
                    reLogin(mWebView);
                }
                return true;
            }
            // Any scheme other than http or https, such as tel: or mailto:, is handed to the
            // system with ACTION_VIEW, and the URL is consumed even when no app can open it, so
            // the WebView never tries to load it.
            if (!lUrl.toLowerCase().startsWith("http://") && !lUrl.toLowerCase().startsWith("https://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(lUrl);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
            // Plain http and https navigation gets Cordova's normal handling.
            return super.shouldOverrideUrlLoading(view, lUrl);
        }
    }

    /**
     * @param file
     * @param outputStream
     * @return true if the file was copied to the stream
     */
    private boolean copyFile(File file, OutputStream outputStream) {
        // Copies in 2048-byte chunks and returns false on any read or write error. The finally
        // block closes both the input and the caller's output stream, so the caller must not write
        // to outputStream afterwards.
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            int length = 0;
            byte[] bytes = new byte[2048];
            while ((length = bis.read(bytes)) != -1) {
                outputStream.write(bytes, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                outputStream.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除排序后的第一个文件，直到目录大小小于30M
     */
    private long deleteFiles(String path, long size) {
        // Recursively deletes the first file in the order FileUtils.getFileSort returns until the
        // folder measures under 30 MB, then returns the final size. Example: a 34 MB folder whose
        // first file is 5 MB loses that file and returns 29 MB.
        if (size >= 30 * 1024 * 1024) {
            List<File> files = FileUtils.getFileSort(path);
            if (files.size() > 0) {
                files.get(0).delete();
            }
            return deleteFiles(path, FileUtils.getFolderSize(new File(path)));
        }
        return FileUtils.getFolderSize(new File(path));
    }


    /**
     * Mirrors page progress onto the fragment's bar on the UI thread and finishes the post-login
     * history clear.
     */
    public class CustomWebChromeClient extends SystemWebChromeClient {
        public CustomWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        progressbar.setProgress(newProgress);
                        process = newProgress;
                        // At 100% progress is closed and, after a re-login, history is cleared
                        // once; this can run before the onPageFinished message does the same.
                        if (newProgress == 100) {
                            closeProcess();
                            if (isClear) {
                                mWebView.clearHistory();
                                isClear = false;
                            }
                        }
                    }
                }
            });

            // The superclass is still called after posting so Cordova sees every progress update.
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

	/**
	 * Reads Cordova's config.xml through ConfigXmlParser; the extras of the activity's launch
	 * intent are attached to the preferences as their bundle.
	 */
	protected void loadConfig() {
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(getActivity());
		preferences = parser.getPreferences();
		preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
		launchUrl = parser.getLaunchUrl();
		pluginEntries = parser.getPluginEntries();
	}

    /**
     * Order matters: cordovaInterface first gets the plugin manager of the temporary engine, then
     * a SystemWebViewEngine is built around the existing mWebView, clients and settings are set, a
     * new CordovaWebViewImpl from that engine is initialised with this fragment as its
     * CordovaInterface, and only then are the JavaScript bridges added.
     */
    private void initCordovaWeb() {
        mWebView.setVisibility(View.VISIBLE);
        //获取插件管理器
        cordovaInterface.onCordovaInit(cWebView.getPluginManager());
        final SystemWebViewEngine systemWebViewEngine = new SystemWebViewEngine(mWebView);
        mWebView.setWebChromeClient(new CustomWebChromeClient(systemWebViewEngine));
        // Wide viewport and pinch zoom are on with the on-screen zoom buttons hidden; the
        // application cache is off.
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        mWebView.getSettings().setAppCacheEnabled(false);
        String ua =mWebView.getSettings().getUserAgentString();
        // The existing user agent is kept and a portal tag followed by the app version from
        // StringUtil.getVersion is appended.
        mWebView.getSettings().setUserAgentString(ua+"; awsMobilePortal /"+StringUtil.getVersion());

        mWebView.setWebViewClient(new SSLAcceptingCordovaWebViewClient(systemWebViewEngine));
        cWebView = new CordovaWebViewImpl(systemWebViewEngine);
        // Cordova View init
        if (!cWebView.isInitialized()) {
            cWebView.init(this, pluginEntries, preferences);

        }
        // Bridge names: Hide appears as androidForm and Back as webview to page scripts, JsApi
        // uses DWebView's default namespace, and JsEchoApi is reached under "echo".
        mWebView.addJavascriptInterface(new Hide(), "androidForm");

        mWebView.addJavascriptInterface(new Back(), "webview");
        mWebView.addJavascriptObject(new JsApi(), null);
        mWebView.addJavascriptObject(new JsEchoApi(), "echo");
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    /**
     * Both branches hide the WebView. true shows only the error layout; false shows the refresh
     * container while the WebView stays hidden until a page finishes or initCordovaWeb makes it
     * visible.
     */
    public void showErrorlay(boolean isError) {
        if (isError) {
            mWebView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            errorLay.setVisibility(View.VISIBLE);
        } else {
            mWebView.setVisibility(View.GONE);
            errorLay.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens an attachment from the disk cache, downloading it first when no cache entry exists.
     * Spaces, double quotes and braces in the URL are percent-encoded before it is hashed and
     * requested, so the cache key follows the encoded form.
     */
    private void downloadCacheFile(String lUrl, final String fileName) {
        if (lUrl.contains(" ")) {
            if (lUrl.substring(lUrl.length() - 1) == " ") {
                lUrl = lUrl.substring(0, lUrl.length() - 1);
            } else {
                lUrl = lUrl.replace(" ", "%20");
            }

        }
        if (lUrl.contains("\"")) {
            lUrl = lUrl.replace("\"", "%22");
        }
        if (lUrl.contains("{")) {
            lUrl = lUrl.replace("{", "%7B");
        }
        if (lUrl.contains("}")) {
            lUrl = lUrl.replace("}", "%7D");
        }

        // endName is the extension of fileName with its dot, or empty without one, and the saved
        // file is fileName + endName. Example: "a.pdf" is saved as "a.pdf.pdf" while "readme"
        // stays "readme".
        final String endName = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf("."), fileName.length()) : "";
        // The key hashed from the encoded URL names both the DiskLruCache entry and a folder under
        // tempDownload that holds the openable copy.
        final String key = FileUtils.hashKeyForDisk(lUrl);
        String pathName = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key;
        File file = new File(pathName);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // With a cache entry present the copy in the key folder is opened only if it exists
            // and is readable; nothing is downloaded again, so a missing copy leaves the call with
            // no effect.
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);

            //cache exist
            if (snapshot != null) {
                File savefile = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key + File.separator + fileName + endName);
                if (savefile.exists() && savefile.canRead()) {

                    OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key + File.separator + fileName + endName);
                }

                //cache not exist
            } else {
                try {
                    // edit returns null while another edit of the same key is open; the download
                    // still runs but nothing is committed to the cache.
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    //request file
                    Request.Builder build = new Request.Builder();
                    build.url(lUrl);
                    // Tagging the request with the activity lets openDownloadDialog's cancel
                    // listener cancel it by that tag.
                    build.tag(getActivity());
                    Request request = build.build();

                    //okhttpclient
                    okHttpClient = new OkHttpClient();

                    // OkHttp calls these callbacks on its worker thread, so every view change is
                    // posted through uihandler.
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (editor != null) {
                                try {
                                    editor.abort();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            dismissDownloadDialog();
                            uihandler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(getActivity(), R.string.portal_app_err, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The progress dialog appears only once a response arrives. The body
                            // is streamed into the key folder, then copied into cache value 0; the
                            // edit is committed only when the copy succeeds, the file is opened,
                            // and flush writes the cache journal.
                            openDownloadDialog();

                            byte[] buf = new byte[2048];
                            int len = 0;
                            InputStream is = null;
                            FileOutputStream fos = null;
                            String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key + File.separator + fileName + endName;
                            try {
                                is = response.body().byteStream();
                                response.body().contentLength();
                                File file1 = new File(savePath);
                                fos = new FileOutputStream(file1);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                //写入缓存
                                try {
                                    if (editor != null) {
                                        File savefile = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key + File.separator + fileName + endName);
                                        OutputStream outputStream = editor.newOutputStream(0);

                                        if (copyFile(savefile, outputStream)) {
                                            editor.commit();
                                        } else {
                                            editor.abort();
                                        }

                                        if (savefile.exists() && savefile.canRead()) {

                                            OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key + File.separator + fileName + endName);
                                        }
                                    }

                                    mDiskLruCache.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                // On a write failure the partial file is deleted and the cache
                                // edit aborted.
                                e.printStackTrace();
                                new File(savePath).delete();
                                if (editor != null) {
                                    try {
                                        editor.abort();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } finally {
                                // Whatever happened, the dialog is dismissed and both streams are
                                // closed, ignoring close errors.
                                dismissDownloadDialog();
                                try {
                                    if (is != null) is.close();
                                } catch (IOException e) {
                                }
                                try {
                                    if (fos != null) fos.close();
                                } catch (IOException e) {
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
     * Shows a cancelable dialog on the UI thread; cancelling it cancels every call tagged with the
     * activity and drops the client, and the next download creates a new one anyway.
     */
    private void openDownloadDialog() {
        uihandler.post(new Runnable() {
            public void run() {
                progressDialog = CProgressDialog.show(getActivity(), "", true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (okHttpClient != null) {
                            okHttpClient.cancel(getActivity());
                            okHttpClient = null;
                        }

                    }
                });
            }
        });

    }

    /**
     * Posted on the same handler as openDownloadDialog, so it runs after a show posted earlier; it
     * does nothing when no dialog was ever shown.
     */
    private void dismissDownloadDialog() {
        uihandler.post(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * True only when the WebView has a current URL starting with the portal domain; before any
     * page loads getUrl is null and the result is false.
     */
    private boolean isPortalPage() {
        String pageUrl = mWebView.getUrl();
        return pageUrl != null && pageUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
    }

    private class Hide {
        @JavascriptInterface
        public void showTrack() {

        }
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

    /**
     * Runs only when a stored cookie exists and this.url, which must be non-null, starts with the
     * portal domain. Session cookies are removed first, then the stored cookie is set for url.
     */
    private void syncCookies() {
        String cookie = PreferenceHelper.getWebCookie(MyApplication.getInstance());
        if(!TextUtils.isEmpty(cookie)&&this.url.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance()))){
            // CookieSyncManager.createInstance must run before its getInstance, which the sync
            // call below relies on.
            CookieSyncManager.createInstance(MyApplication.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(this.url, cookie);
            CookieSyncManager.getInstance().sync();
        }

    }
}
