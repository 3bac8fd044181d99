package com.evvalio.byod.portal.modelkit.fragment.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.BuildConfig;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.AppRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.adapter.decoration.DividerAppItemDecoration;
import com.evvalio.byod.portal.modelkit.common.adapter.itemtouch.ItemTouchHelperCallback;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AppDeskViewholder;
import com.evvalio.byod.portal.modellib.http.BackGroundAslpCallBack1;
import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.HttpWithErrorCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.common.listener.DialogCallBack;
import com.evvalio.byod.portal.modelkit.common.util.Const;
import com.evvalio.byod.portal.modelkit.common.util.DialogUtil;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.JsEchoApi;
import com.evvalio.byod.portal.modelkit.common.util.KitInfo;
import com.evvalio.byod.portal.modelkit.common.util.OpenFileUtil;
import com.evvalio.byod.portal.modelkit.common.util.UnreadMsgUtils;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.common.weex.WeexNavActivity;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaOtherWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;
import com.lib.gallery.PhotoViewActivity;
import com.evvalio.byod.portal.modelkit.widget.AppPopWindow;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SweetAlertDialog;
import com.evvalio.byod.portal.modelkit.work.AppCustomActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AppPage;
import com.evvalio.byod.portal.modellib.model.DownloadItem;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.UriUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cn.watermark.MarkConst;
import com.flyco.roundview.RoundTextView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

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
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Acts as its own CordovaInterface so the Cordova web view can be initialised with this fragment.
 * Most interface callbacks are empty, and real permission results are forwarded to the
 * CordovaInterfaceImpl created in onCreateView.
 */
public class AppCustomFragment extends SimpleImmersionFragment implements CordovaInterface,
        View.OnClickListener
{
    /**
     * Request codes used when an APK is handed to the system installer: onAppClick passes
     * REQUEST_INSTALL for a first install and REQUEST_UPDATE for an upgrade. The update dialog in
     * onAppClick also passes REQUEST_UPDATE.
     */
    public static final int REQUEST_INSTALL = 1;
    public static final int REQUEST_UNINSTALL = 2;
    public static final int REQUEST_UPDATE = 3;
    public static final int REQUEST_PASSWORD = 4;
    public static int REQUEST_SETTING_CODE = 0x111;
    private AppRecylerAdapter adapter ;

    /**
     * Backing list handed to the adapter. It stays null until initApp runs, and that null check is
     * what limits initApp to a single run even though two lifecycle methods call it.
     */
    private List<AppItem> appItems;

    RoundTextView badgeView;
    private FrameLayout divierText;
    private ComponentName componentName;
    TwinklingRefreshLayout refreshOtherLayout;
    int screenWidth = 0;
    private RecyclerView recyclerView;
    private GridLayoutManager gManager;
    ItemTouchHelper itemTouchHelper;
    ItemTouchHelperCallback touchHelperCallback;
    /**
     * Number of grid columns. Full-width item types take all of them in the span lookup, and every
     * other type takes one.
     */
    int columCount = 4;
    /**
     * Bundle key under which onSaveInstanceState always writes 0.
     */
    private String CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY";
    private Toolbar toolbar;
    // CordovaWebView
    CordovaWebView cWebView;
    /**
     * Created once alongside mView in onCreateView. It receives the Cordova plugin manager in
     * initCordovaWeb and receives permission results in onRequestPermissionsResult.
     */
    protected CordovaInterfaceImpl cordovaInterface;
    private ProgressBar progressbar;
    /**
     * Preferences, launch URL and plugin entries are filled by loadConfig. They must be set before
     * initApp creates the Cordova engine and before cWebView.init runs in initCordovaWeb.
     */
    protected CordovaPreferences preferences;
    protected String launchUrl;
    protected ArrayList<PluginEntry> pluginEntries;
    /**
     * Set at the end of initApp so that onCreateView skips initialisation when the fragment's view
     * is recreated.
     */
    private boolean isInit = false;
    /**
     * JSON text of the last recommend-app response. It is saved under "app" in onSaveInstanceState
     * and read back in initApp.
     */
    private String appString;
    private FrameLayout waterMarkLay;
    TwinklingRefreshLayout refreshLayout;
    private CProgressDialog progressDialog;
    /**
     * Page URL shared by syncCookies and reLogin. syncCookies fills it with the work-home URL when
     * it is empty, and reLogin rewrites its sid before reloading, so reLogin depends on
     * syncCookies having run first.
     */
    private String url;
    /**
     * Bound in onCreateView from the layout. All bridges, web clients and page loads act on it, so
     * initCordovaWeb and initApp need onCreateView to have run first.
     */
    private org.apache.cordova.dsbridge.DWebView mWebView = null;

    /**
     * Inflated only once and reused across onCreateView calls, so the widgets and the web view
     * keep their state when the fragment's view is recreated.
     */
    private View mView;

    /**
     * Image extensions. When a matched attachment link ends with one of them, onLoadResource opens
     * the photo viewer instead of downloading.
     */
    private final String[] imgTypes =
            new String[]{".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000", ".psd", ".png", ".svg",
                    ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga"};
    /**
     * Document extensions. When the text after a URL's last dot equals one of them (ignoring
     * case), onLoadResource stops the page load and fetches the file through downloadCacheFile.
     */
    private final String[] docTypes =
            new String[]{".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf",".txt"};

    // 进度条
    private int process = -1;
    /**
     * Handler used by getTodoCount to get back onto the thread that created the fragment before it
     * refreshes the adapter.
     */
    private Handler handle1 = new Handler();
    /**
     * Last URL that reLogin reloaded. The session-timeout branches only call reLogin again when
     * this value is non-null and starts with the portal domain.
     */
    private String lastUrl = null;
    /**
     * Set by reLogin so that the next page finish with progress 100 clears the web view history
     * once, then resets the flag.
     */
    private boolean isClear = false;
    /**
     * Disk cache of downloaded attachments, capped at 30 MB in initApp. If opening the cache
     * throws IOException, the field stays null.
     */
    DiskLruCache mDiskLruCache = null;
    /**
     * Client for the attachment download that is currently running. Requests are tagged with the
     * activity so the progress dialog's cancel listener can cancel them by tag.
     */
    OkHttpClient okHttpClient = null;
    /**
     * Main-thread handler. Bridge methods and network callbacks use it to post UI work from the
     * threads they run on.
     */
    Handler uihandler = new Handler();
    /**
     * Set by addAWSEventListener when a page subscribes to "closeWebview". It holds the dsbridge
     * handler that will complete that subscription.
     */
    WebviewInterfaceCallback closeWebviewIfCallback = null;

    boolean isDsChooseImageCallback = false;
    WebviewInterfaceCallback imageSucWebviewIfCallback = null;
    WebviewInterfaceCallback saveFucWebviewIfCallback = null;

    WebviewInterfaceCallback nfcIfWriteCallback = null;
    WebviewInterfaceCallback nfcIfReadCallback = null;

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

    /**
     * Returns null, so Cordova receives no executor from this fragment.
     */
    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }

    /**
     * Returns false for every permission name, so any plugin that checks through this interface
     * sees the permission as missing.
     */
    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

    }

    /**
     * Forwards the system permission result to the CordovaInterfaceImpl, which passes it on to the
     * plugin that asked. A JSONException from that step is only printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        try {
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view)
    {

    }

    /**
     * dsbridge object registered in the default namespace. Each method takes the page argument as
     * an Object that may be a JSON object string. If parsing fails, the raw text is used or the
     * defaults are kept.
     */
    private class JsApi {
        @JavascriptInterface
        public void sessionTimeout(Object msg) {
            reLogin(mWebView);
        }

        /**
         * Takes "eventName" from the JSON argument, or the whole argument text when it is not a
         * JSON object with that key. Only the name "closeWebview" has an effect: it stores a
         * callback that completes the page's handler.
         */
        @JavascriptInterface
        public void addAWSEventListener(Object msg, final CompletionHandler<String> handler) {
            String param = msg.toString();
            try {
                JSONObject jsonObject = JSON.parseObject(msg.toString());
                if (jsonObject != null) {
                    if (jsonObject.containsKey("eventName")) {
                        param = jsonObject.getString("eventName");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If param came from a JSON object without "eventName", it is the whole JSON text and
            // will not equal "closeWebview".
            if (param.equals("closeWebview")) {
                closeWebviewIfCallback = new WebviewInterfaceCallback() {
                    public void onResult(String result) {
                        handler.complete();
                    }
                };
            }
        }

        /**
         * Bridge methods run off the main thread, so hiding the progress bar is posted to
         * uihandler.
         */
        @JavascriptInterface
        public void closeWebview(Object msg) {
            uihandler.post(new Runnable() {
                public void run() {
                    closeProcess();
                }
            });
        }

        /**
         * Reads "url" and "goBack" (default true) from the JSON argument and opens the URL in
         * ActivityCordovaOtherWeb. Nothing happens when the URL is empty.
         */
        @JavascriptInterface
        public void openWebview(Object msg) {
            String url = "";
            boolean goBack = true;
            try {
                JSONObject jsonObject = JSON.parseObject(msg.toString());
                if (jsonObject != null) {
                    if (jsonObject.containsKey("url")) {
                        url = jsonObject.getString("url");
                    }
                    if (jsonObject.containsKey("goBack")) {
                        goBack = jsonObject.getBoolean("goBack");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(url)) {
                // A URL without an http or https scheme is treated as relative and expanded by
                // StringUtil.getFullUrl. For example, "/r/w?cmd=x" would get the portal's base
                // prefixed.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    String realUrl = StringUtil.getFullUrl(url);
                    url = realUrl;
                }
                // Hands the current web view to WebSave before the new activity starts, which
                // presumably lets the other web activity reach back to this page.
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("otherUrl", url);
                    intent.putExtra("goBack", goBack);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same as openWebview, but it passes "postUrl" and "params" so the target activity gets a
         * body to POST. The URL is not expanded when relative.
         */
        @JavascriptInterface
        public void openWebviewPost(Object msg) {
            String postUrl = "";
            String params = "";
            boolean goBack = true;
            try {
                JSONObject jsonObject = JSON.parseObject(msg.toString());
                if (jsonObject != null) {
                    if (jsonObject.containsKey("url")) {
                        postUrl = jsonObject.getString("url");
                    }
                    if (jsonObject.containsKey("goBack")) {
                        goBack = jsonObject.getBoolean("goBack");
                    }
                    if (jsonObject.containsKey("params")) {
                        params = jsonObject.getString("params");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both the URL and the params must be non-empty, otherwise the call is ignored.
            if (!TextUtils.isEmpty(postUrl) && !TextUtils.isEmpty(params)) {

                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("postUrl", postUrl);
                    intent.putExtra("params", params);
                    intent.putExtra("goBack", goBack);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Opens another app by an identifier taken from "appId" in the JSON argument, or from the
         * raw argument text. The work is posted to the main thread and only runs while the web
         * view is showing a portal page.
         */
        @JavascriptInterface
        public void openApp(Object msg) {
            String action = msg.toString();
            try {
                JSONObject jsonObject = JSON.parseObject(msg.toString());
                if (jsonObject != null) {
                    if (jsonObject.containsKey("appId")) {
                        action = jsonObject.getString("appId");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String finalAction = action;
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    // Refuses the launch unless the current page URL starts with the portal
                    // domain, so pages from other hosts cannot use this bridge call to open apps.
                    if (!isPortalPage()) {
                        return;
                    }
                    Intent intent = null;
                    boolean trusted = true;
                    try {
                        // Seven known identifier prefixes are mapped to fixed ".portal" intent
                        // actions. For example, an appId starting with the calendar prefix becomes
                        // the calendar ".portal" action no matter what follows the prefix.
                        if (finalAction.startsWith("com.evvalio.apps.processcenter.android")) {
                            intent = new Intent("com.evvalio.apps.processcenter.android.portal");
                        } else if (finalAction.startsWith("com.evvalio.apps.calendar.android")) {
                            intent = new Intent("com.evvalio.apps.calendar.android.portal");
                        } else if (finalAction.startsWith("com.evvalio.apps.vote.android")) {
                            intent = new Intent("com.evvalio.apps.vote.android.portal");
                        } else if (finalAction.startsWith("com.evvalio.apps.taskmgt.android")) {
                            intent = new Intent("com.evvalio.apps.taskmgt.android.portal");
                        } else if (finalAction.startsWith("com.evvalio.apps.network.android")) {
                            intent = new Intent("com.evvalio.apps.network.android.portal");
                        } else if (finalAction.startsWith("com.evvalio.apps.mydriver.android")) {
                            intent = new Intent("com.evvalio.apps.mydriver.android.portal");
                        } else if (finalAction.startsWith("com.evvalio.apps.notepad.android")) {
                            intent = new Intent("com.evvalio.apps.notepad.android.portal");
                        } else {
                            // Any other identifier is used directly as the intent action.
                            // PackageUtil.restrictToSameSigner then decides whether the session
                            // extras below get attached.
                            intent = new Intent(finalAction);
                            trusted = PackageUtil.restrictToSameSigner(intent);
                        }
                        // The domain extra is always attached. The sid, uid, user name and web
                        // cookie extras are only attached for mapped actions or when
                        // restrictToSameSigner returned true.
                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                        if (trusted) {
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                            intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                            intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                        }
                        // Watermark texts are passed along only when the environment has at least
                        // one.
                        if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                            intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                        }
                        // The launch goes through the application context, and Android needs
                        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (!TextUtils.isEmpty(finalAction)) {
                            if (finalAction.startsWith("com.evvalio.apps.meetingmanager.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                            } else if (finalAction.startsWith("com.evvalio.apps.vote.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                            } else if (finalAction.startsWith("networkSchema")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                            } else if (finalAction.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                            } else if (finalAction.startsWith("com.evvalio.apps.calendar.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                            } else if (finalAction.startsWith("com.evvalio.apps.processcenter.android")) {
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
         * Opens a detail link taken from "detail" in the JSON argument, or from the raw argument
         * text, as an ACTION_VIEW URI. It is subject to the same portal-page check as openApp.
         */
        @JavascriptInterface
        public void openAppDetail(Object msg) {
            String action = msg.toString();
            try {
                JSONObject jsonObject = JSON.parseObject(msg.toString());
                if (jsonObject != null) {
                    if (jsonObject.containsKey("detail")) {
                        action = jsonObject.getString("detail");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String finalAction = action;
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isPortalPage()) {
                        return;
                    }
                    Intent intent = null;
                    try {
                        if (finalAction.startsWith("com.evvalio.apps.processcenter.android")) {
                            // A processcenter link gets its scheme swapped for the web scheme
                            // before parsing. Every other link is parsed as given.
                            String appUrl = finalAction.replaceAll("com.evvalio.apps.processcenter.android://"
                                    , "com.evvalio.apps.poatal.android.web://");
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalAction));
                        }
                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
                        // Only the sid, token and uid are added, and only when
                        // restrictToSameSigner accepts the intent. Unlike openApp, there is no
                        // cookie or user name.
                        if (PackageUtil.restrictToSameSigner(intent)) {
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (!TextUtils.isEmpty(finalAction)) {
                            if (finalAction.startsWith("com.evvalio.apps.meetingmanager.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                            } else if (finalAction.startsWith("com.evvalio.apps.vote.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                            } else if (finalAction.startsWith("networkSchema")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                            } else if (finalAction.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                            } else if (finalAction.startsWith("com.evvalio.apps.calendar.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                            } else if (finalAction.startsWith("com.evvalio.apps.processcenter.android")) {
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
         * Returns the stored device id to the page right away through the dsbridge completion
         * handler. The wrapper callback is invoked in the same call.
         */
        @JavascriptInterface
        public void getDeviceId(Object msg, final CompletionHandler<String> handler) {
            WebviewInterfaceCallback mWebTotOne = new WebviewInterfaceCallback() {
                public void onResult(String result) {
                    handler.complete(result);
                }
            };
            mWebTotOne.onResult(PreferenceHelper.getDeviceId(getActivity()));
        }
    }

    /**
     * Older bridge registered as the "webview" JavaScript interface. Its methods take plain typed
     * arguments rather than a JSON object.
     */
    private class Back {
        @JavascriptInterface
        public void closeWebview() {
            uihandler.post(new Runnable() {
                public void run() {
                    closeProcess();
                }
            });
        }

        @JavascriptInterface
        public void sessionTimeout() {
            reLogin(mWebView);
        }

        /**
         * Same mapping and portal-page check as JsApi.openApp. For attached session extras, this
         * version adds a secretKey built by generateSecretKey and leaves out the web cookie.
         */
        @JavascriptInterface
        public void openApp(final String action) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isPortalPage()) {
                        return;
                    }
                    Intent intent = null;
                    boolean trusted = true;
                    try {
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
                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                        if (trusted) {
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            // The secret key is derived from the raw action string, not from the
                            // mapped ".portal" action.
                            intent.putExtra("secretKey", generateSecretKey(action));
                            intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                            intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                        }
                        if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                            intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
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
         * Same behaviour as JsApi.openAppDetail, but the link arrives as a plain string.
         */
        @JavascriptInterface
        public void openAppDetail(final String action) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isPortalPage()) {
                        return;
                    }
                    Intent intent = null;
                    try {
                        if (action.startsWith("com.evvalio.apps.processcenter.android")) {
                            String appUrl = action.replaceAll("com.evvalio.apps.processcenter.android://"
                                    , "com.evvalio.apps.poatal.android.web://");
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                        }
                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
                        if (PackageUtil.restrictToSameSigner(intent)) {
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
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
         * Unlike JsApi.openWebview, the URL is passed on unchanged, with no expansion of relative
         * paths.
         */
        @JavascriptInterface
        public void openWebview(String url, boolean goBack) {
            if (!TextUtils.isEmpty(url)) {
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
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
        public void openWebviewPost(String postUrl, String params, boolean goBack) {
            if (!TextUtils.isEmpty(postUrl) && !TextUtils.isEmpty(params)) {
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("postUrl", postUrl);
                    intent.putExtra("params", params);
                    intent.putExtra("goBack", goBack);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registered as "androidForm". Its single bridge method does nothing.
     */
    private class Hide {
        @JavascriptInterface
        public void showTrack() {
        }
    }

    /**
     * Hides the progress bar and resets the recorded progress to -1, but only when the bar is
     * currently visible. A later onPageFinished then needs a fresh progress of 100 before it acts
     * again.
     */
    private void closeProcess() {
        if (progressbar != null && progressbar.getVisibility() == View.VISIBLE) {
            progressbar.setVisibility(View.GONE);
            process = -1;
        }
    }

    /**
     * Copies the whole file into target in 2048-byte chunks and returns false on any exception. It
     * closes target in every case, so the caller must not write to that stream afterwards.
     */
    private boolean copyFile(File source, OutputStream target) {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(source));
            byte[] b = new byte[2048];
            int i = 0;
            while ((i = in.read(b)) != -1) {
                target.write(b, 0, i);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                target.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 文件夹不小于30M时删除排序后的第一个文件，删除后重新计算大小再判断
    private long deleteFiles(String folderPath, long size) {
        // The limit is 30 * 1024 * 1024 = 31,457,280 bytes. While the folder is at or above it,
        // the first file in FileUtils.getFileSort order is deleted, the size is measured again and
        // the method recurses. For example, 32 MB of files loses one file per round until the
        // total drops below the limit, and the final size is returned.
        if (size >= (30 * 1024 * 1024)) {
            List<File> files = FileUtils.getFileSort(folderPath);
            if (files.size() > 0) {
                File file1 = files.get(0);
                file1.delete();
            }
            long folderSize = FileUtils.getFolderSize(new File(folderPath));
            return deleteFiles(folderPath, folderSize);
        } else {
            return FileUtils.getFolderSize(new File(folderPath));
        }
    }

    /**
     * Starts a download for an app item into the default download folder. If
     * DownloadManager.verifyURL rejects the URL, nothing happens and the item's state is left
     * unchanged.
     */
    private void downLoadApp(final AppItem item)
    {
        final URL url = DownloadManager.verifyURL(item.getDownloadUrl());
        // check for Url validity
        if (url != null)
        {
            // h5plus packages are saved as "<appId>.zip". Other types get the file name
            // DownloadManager.getFileName derives from the appId.
            if(!TextUtils.isEmpty(item.getResourceType())&& item.getResourceType().equals("h5plus")){
                Downloader downloader = DownloadManager.getInstance().createDownload(
                        getActivity(),
                        item.getAppId(),
                        url,
                        DownloadManager.getDefaultDownloadFolder(getActivity()),
                        item.getAppId()+".zip",
                        0, item);
                // The size is narrowed to int before it is given to the downloader.
                downloader.setFileSize((int)item.getSize());
                downloader.download();
            }else{
                Downloader downloader = DownloadManager.getInstance().createDownload(
                    getActivity(),
                    item.getAppId(),
                    url,
                    DownloadManager.getDefaultDownloadFolder(getActivity()),
                    DownloadManager.getFileName(item.getAppId()),
                    0, item);
                downloader.setFileSize((int)item.getSize());
                downloader.download();
            }

            DownloadItem downLaodItem = new DownloadItem();
            downLaodItem.setAppId(item.getAppId());
            downLaodItem.setDownloadUrl(item.getDownloadUrl());
            // State 2 is the value onAppClick also sets after starting or resuming a download. The
            // adapter is refreshed so the icon shows it.
            item.setState(2);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Downloads an attachment once per URL and opens it. Files are keyed by
     * FileUtils.hashKeyForDisk of the escaped URL. A cache hit opens the stored copy, and a miss
     * fetches it with OkHttp, shows a progress dialog, stores it and opens it.
     */
    private void downloadCacheFile(String path, final String fileName) {
        // Characters that would break the request URL are percent-encoded: a space becomes %20, a
        // double quote %22, and braces %7B and %7D. For example, "a b{1}" becomes "a%20b%7B1%7D".
        if (path.contains(" ")) {
            if (path.substring(path.length() - 1) == " ") {
                path = path.substring(0, path.length() - 1);
            } else {
                path = path.replace(" ", "%20");
            }
        }
        if (path.contains("\"")) {
            path = path.replace("\"", "%22");
        }
        if (path.contains("{")) {
            path = path.replace("{", "%7B");
        }
        if (path.contains("}")) {
            path = path.replace("}", "%7D");
        }
        // houzhui is the text from the last dot of fileName to its end. For example,
        // "report.v2.pdf" gives ".pdf", and a name without a dot gives an empty string. The stored
        // file name is fileName followed by houzhui.
        String houzhui = "";
        if (fileName.contains(".")) {
            houzhui = fileName.substring(fileName.lastIndexOf("."), fileName.length());
        }
        // The same key names the cache entry and the per-URL folder under tempDownload where the
        // plain file is written. Both lookups below therefore depend on the escaped path being
        // identical between calls.
        final String key = FileUtils.hashKeyForDisk(path);
        String dir = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            // A cache entry only leads to opening the file when the plain copy in the key folder
            // still exists and can be read. Otherwise nothing is opened.
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            if (snapShot != null) {
                String storePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key + File.separator + fileName + houzhui;
                File store = new File(storePath);
                if (store.exists() && store.canRead()) {
                    OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key + File.separator + fileName + houzhui);
                }
            } else {
                try {
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    final String finalHouzhui1 = houzhui;
                    Request.Builder build = new Request.Builder();
                    build.url(path);
                    // Tagging the request with the activity lets the dialog's cancel listener in
                    // openDownloadDialog cancel it by the same tag.
                    build.tag(getActivity());
                    Request request = build.build();
                    okHttpClient = new OkHttpClient();
                    // OkHttp runs this callback off the main thread, which is why every toast and
                    // dialog call inside it is posted through uihandler or openDownloadDialog.
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            abortEditor(editor);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            uihandler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(getActivity(), R.string.portal_app_err, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // A non-2xx response closes the body and goes down the same path as a
                            // network failure: the cache edit is aborted, the dialog is dismissed
                            // and an error toast is shown.
                            if (!response.isSuccessful()) {
                                response.body().close();
                                onFailure(response.request(), null);
                                return;
                            }
                            // The progress dialog appears only once a successful response has
                            // arrived, and it is dismissed after the file has been written.
                            openDownloadDialog();
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            FileOutputStream fos = null;
                            // The body is streamed in 2048-byte chunks to the plain file in the
                            // key folder before anything is written to the disk cache.
                            String storePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key + File.separator + fileName + finalHouzhui1;
                            try {
                                is = response.body().byteStream();
                                response.body().contentLength();
                                File file = new File(storePath);
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();

                                try {
                                    // When the editor is null, the plain file is still written,
                                    // but it is neither committed to the cache nor opened.
                                    if (editor != null) {
                                        File tempDownloadFile = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key + File.separator + fileName + finalHouzhui1);
                                        OutputStream outputStream = editor.newOutputStream(0);
                                        // The cache entry is committed only if the whole plain
                                        // file copied into stream 0. Otherwise the edit is aborted
                                        // so no partial entry is kept.
                                        if (copyFile(tempDownloadFile, outputStream)) {
                                            editor.commit();
                                        } else {
                                            editor.abort();
                                        }
                                        if (tempDownloadFile.exists() && tempDownloadFile.canRead()) {
                                            OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + key + File.separator + fileName + finalHouzhui1);
                                        }
                                    }
                                    // Flushing writes the cache journal, so the new entry can be
                                    // found again after the app restarts.
                                    mDiskLruCache.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Dismissing is posted to the main thread because the response
                                // callback runs on OkHttp's thread.
                                uihandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                uihandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(response.request(), null);
                                    }
                                });
                            } finally {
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
     * True only when the web view's current URL starts with the portal domain from PortalEnv. A
     * null URL, as before the first load, gives false.
     */
    private boolean isPortalPage() {
        String pageUrl = mWebView.getUrl();
        return pageUrl != null && pageUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
    }

    /**
     * Aborts a pending cache edit if there is one. Exceptions are only printed, so the failure
     * path always goes on to dismiss the dialog.
     */
    private void abortEditor(DiskLruCache.Editor editor) {
        if (editor != null) {
            try {
                editor.abort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encrypts the app id with Crypto, using as key the MD5 of the app id followed by the device
     * id. For example, app id "x" on device "d" uses MD5_32("xd").
     */
    private String generateSecretKey(String appId)
    {
        return Crypto.encrypt(getActivity(), appId, MD5.MD5_32(appId + PortalEnv.getInstance().getDevice().getDeviceId()));
    }

    /**
     * One-time setup. It needs recyclerView, mView and mWebView already bound by onCreateView, and
     * it ends by setting isInit.
     */
    private void initApp(Bundle savedInstanceState)
    {
        // onCreateView and onActivityCreated both call this method. Only the first call finds
        // appItems null and does the work.
        if (appItems == null)
        {
            getBadgesCount();
            try {
                File dir = FileUtils.getDiskCacheDir(getActivity(), "tempDownload");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Cache version 0, one value per entry, and a 30 MB maximum size.
                mDiskLruCache = DiskLruCache.open(dir, 0, 1, 30 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // loadConfig must run first because createEngine reads the preferences it sets.
            loadConfig();
            cWebView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
            // initCordovaWeb replaces the cWebView created above with one bound to the dsbridge
            // web view.
            initCordovaWeb();
            // Shows a one-time dialog when an app was published after the app list was last read
            // and the user has not turned the alert off. Cancelling the dialog turns it off.
            if (PreferenceHelper.getLatestReadApplist(MyApplication.getInstance()) < PreferenceHelper.getLatestAppPublishTime(MyApplication.getInstance())
                    && PreferenceHelper.isCanNewAppAlert(MyApplication.getInstance())) {
                UnreadMsgUtils.showFramRound(badgeView, 0);
                badgeView.setVisibility(View.GONE);
                SweetAlertDialog sAlertDialog = new SweetAlertDialog(getActivity()).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        PreferenceHelper.setCanNewAppAlert(getActivity(), false);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                sAlertDialog.show();
            }

            // Restores the saved recommend-app JSON text.
            if (savedInstanceState != null)
            {
                this.appString = savedInstanceState.getString("app");
            }
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            // The list always starts with a single MORE_ item. refrushCommomAppItems keeps MORE_,
            // BANNER_ and WEB_ items and replaces everything else.
            appItems = new ArrayList<>();
            AppItem moreItem = new AppItem();
            moreItem.setRecylerItemType("MORE_");
            appItems.add(moreItem);
            // Cookies are synced before the first load so that the work-home page is requested
            // with the stored web session.
            if(!TextUtils.isEmpty(PreferenceHelper.getWorkHome(MyApplication.getInstance()))){
                syncCookies();
                mWebView.loadUrl(PreferenceHelper.getWorkHome(MyApplication.getInstance()));
            }
            if(PortalEnv.getInstance().getDevice().isTable()){
                columCount = 4;
            }
            // The grid itself never scrolls vertically.
            gManager = new GridLayoutManager(getActivity(),columCount) {
                @Override
                public boolean canScrollVertically()
                {
                    return false;
                }
            };
            // BANNER_, CAT_, MARGIN_ and WEB_ items span the full row. Every other type takes one
            // cell. For example, with 4 columns a CAT_ header fills a row and the APP_ items after
            // it sit four to a row.
            gManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    if(appItems.get(position).getRecylerItemType().startsWith("BANNER_")
                            ||appItems.get(position).getRecylerItemType().startsWith("CAT_")
                            ||appItems.get(position).getRecylerItemType().startsWith("MARGIN_")
                            ||appItems.get(position).getRecylerItemType().startsWith("WEB_")){
                        return columCount;
                    }else{
                        return 1;
                    }
                }
            });
            recyclerView.setLayoutManager(gManager);
            refreshLayout = ( TwinklingRefreshLayout) mView.findViewById(R.id.refresh);
            SinaRefreshView headerView = new SinaRefreshView(getActivity());
            headerView.setArrowResource(R.mipmap.refresh_head_arrow);
            headerView.setTextColor(0xff777777);
            refreshLayout.setHeaderView(headerView);
            refreshLayout.setOverScrollBottomShow(false);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setEnableOverScroll(false);

            refreshOtherLayout = (TwinklingRefreshLayout) mView.findViewById(R.id.refresh1);
            refreshOtherLayout.setOverScrollBottomShow(false);
            refreshOtherLayout.setEnableRefresh(false);
            refreshOtherLayout.setEnableLoadmore(false);
            refreshOtherLayout.setEnableOverScroll(false);
            recyclerView.addItemDecoration(new DividerAppItemDecoration(getActivity()));
            adapter = new AppRecylerAdapter(appItems,getActivity());
            recyclerView.setAdapter(adapter);
            // Loading apps is posted to the main looper so that it runs after the current setup
            // pass. getAppItem needs the adapter created just above.
            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    LocalAppManager.getInstance().initRecommendApp(getActivity());
                                    LocalAppManager.getInstance().initLocalAppPages(getActivity());
                                    LocalAppManager.getInstance().initCommonAppItems();
                                    getAppItem();
                                }
                            });
            // Pull-to-refresh only reloads the work-home page after telling the adapter a web
            // refresh is in progress. onMessage ends the refresh animation when the page reaches
            // 100%.
            refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {

                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setWebRefrush(true);
                            if (!TextUtils.isEmpty(PreferenceHelper.getWorkHome(MyApplication.getInstance()))) {
                                mWebView.loadUrl(PreferenceHelper.getWorkHome(MyApplication.getInstance()));
                            }

                        }
                    });
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                }
            });
            isInit = true;
        }
    }

    /**
     * Stores the recommend-app JSON and seeds the common-apps preference with it if that is empty.
     * It then merges the parsed apps into LocalAppManager and returns its local pages.
     */
    private List<AppPage> initAppPages(JSONObject jsonObject)
    {
        PreferenceHelper.setRecommendApps(getActivity(), jsonObject.toJSONString());
        if(TextUtils.isEmpty(PreferenceHelper.getCommonApps(MyApplication.getInstance()))) {
            PreferenceHelper.setCommonApps(MyApplication.getInstance(), jsonObject.toJSONString());
            LocalAppManager.getInstance().getCommonAppItems();
        }
        List<AppItem> apps = jsonToList(jsonObject);
        LocalAppManager.getInstance().mergeRecommendApps(getActivity(), apps);
        return LocalAppManager.getInstance().getLocalAppPages();
    }

    /**
     * Configures the dsbridge web view for Cordova: chrome client, zoom, caching, storage and user
     * agent. It then wires the SSL-cancelling client, initialises Cordova with this fragment and
     * registers the four JavaScript bridges.
     */
    private void initCordovaWeb() {
        mWebView.setVisibility(View.VISIBLE);

        // The Cordova interface needs the plugin manager before plugins can be called back through
        // it. The manager comes from the engine created in initApp.
        cordovaInterface.onCordovaInit(cWebView.getPluginManager());

        SystemWebViewEngine webViewEngine = new SystemWebViewEngine(mWebView);
        CustomWebChromeClient webChromeClient = new CustomWebChromeClient(webViewEngine);
        mWebView.setWebChromeClient(webChromeClient);

        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        //开启 AppCache，使用默认缓存模式
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        //开启 DOM storage 和 database storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Mixed-content mode only exists from Lollipop on. Compatibility mode lets some HTTP
        // content load inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Web databases and the app cache are kept in a folder under external storage, which is
        // created if it is missing.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "EvvaLio" + File.separator + "webview");
        if (!file.exists()) {
            file.mkdirs();
        }
        mWebView.getSettings().setDatabasePath(file.getAbsolutePath());
        mWebView.getSettings().setAppCachePath(file.getAbsolutePath());
        // The app's version is added to the user agent so the server can recognise requests from
        // this client.
        String ua = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(ua + "; awsMobilePortal /" + StringUtil.getVersion());

        // Installing this client means every SSL error cancels the load, and document, attachment
        // and session-timeout URLs are intercepted.
        mWebView.setWebViewClient(new SSLAcceptingCordovaWebViewClient(webViewEngine));
        // Cordova is initialised only once for this engine, with this fragment as its
        // CordovaInterface and the plugins from config.xml.
        cWebView = new CordovaWebViewImpl(webViewEngine);
        if (!cWebView.isInitialized()) {
            cWebView.init(this, pluginEntries, preferences);
        }

        // Hide and Back are classic JavaScript interfaces reachable as window.androidForm and
        // window.webview. JsApi and JsEchoApi are dsbridge objects in the default and "echo"
        // namespaces.
        mWebView.addJavascriptInterface(new Hide(), "androidForm");
        mWebView.addJavascriptInterface(new Back(), "webview");
        mWebView.addJavascriptObject(new JsApi(), null);
        mWebView.addJavascriptObject(new JsEchoApi(), "echo");
    }

    /**
     * Parses the "apps" array into AppItems and tags each one as an APP_ grid cell. A missing
     * "apps" key makes getJSONArray return null and the call fail.
     */
    private List<AppItem> jsonToAppList(JSONObject jsonObject)
    {
        List list = JSON.parseArray(jsonObject.getJSONArray("apps").toJSONString(), AppItem.class);
        for(int i = 0; i < list.size(); i ++){
            ((AppItem) list.get(i)).setRecylerItemType("APP_");
        }
        return list;
    }

    /**
     * Same parse as jsonToAppList, but each item is tagged COMMON_, a type that the span lookup
     * gives one cell and the 11-item cap in refrushCommomAppItems does not count.
     */
    private List<AppItem> jsonToCommonList(JSONObject jsonObject)
    {
        List list = JSON.parseArray(jsonObject.getJSONArray("apps").toJSONString(), AppItem.class);
        for(int i = 0; i < list.size(); i ++){
            ((AppItem) list.get(i)).setRecylerItemType("COMMON_");
        }
        return list;
    }

    /**
     * Same as jsonToAppList. initAppPages uses this one.
     */
    private List<AppItem> jsonToList(JSONObject jsonObject)
    {
        List list = JSON.parseArray(jsonObject.getJSONArray("apps").toJSONString(), AppItem.class);
        for(int i = 0; i < list.size(); i ++){
            ((AppItem) list.get(i)).setRecylerItemType("APP_");
        }
        return list;
    }

    /**
     * Launches a native app by using its real app id as the intent action, with the full set of
     * session extras and the secret key. If that launch throws, it falls back to starting the
     * package's launcher activity.
     */
    private void openApk(AppItem appItem)
    {
        Intent intent = new Intent(appItem.getRealAppId());
        intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
        intent.putExtra("token",PortalEnv.getInstance().getSid());
        intent.putExtra("server",PortalEnv.getInstance().getDomain(getActivity()));
        intent.putExtra("sid",PortalEnv.getInstance().getSid());
        intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
        intent.putExtra("secretKey", generateSecretKey(appItem.getAppId()));
        intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
        intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
        if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
            intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
            intent.putExtra("markColor", MarkConst.markTextColor);
        }
        intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
        // startActivity throws when no activity handles the action. The package-name fallback
        // covers apps that are installed but do not declare it.
        try {
            startActivity(intent);
        }catch (Exception e){
            if(!TextUtils.isEmpty(appItem.getRealAppId())) {
                startAppByPackageName(appItem.getRealAppId());
            }
            e.printStackTrace();
        }
    }

    /**
     * Launches an app that onAppClick has already accepted. Package apps either go through a usage
     * check first (paused apps) or are launched and then reported. A 772 reply marks the item
     * paused and a 773 reply marks it uninstalled, storing the server message for later toasts.
     * The h5plus branch has no action.
     */
    private void openApp(final AppItem appItem)
    {
        if(appItem.getResourceType() == null || appItem.getResourceType().equals("package")) {
            // This one app id is always started by its real package name rather than by an intent
            // action.
            if(appItem.getAppId().equals("com.evvalio.apps.wpswork.android")){
                if (!TextUtils.isEmpty(appItem.getRealAppId())) {
                    startAppByPackageName(appItem.getRealAppId());
                }
            }else {
                // Apps listed in AwsClient.appMaps are launched through the fixed ".portal"
                // actions. An id that is in the map but not in the seven-way chain below leaves
                // intent null, and nothing is launched.
                if (!TextUtils.isEmpty(appItem.getAppId()) && AwsClient.appMaps.containsKey(appItem.getAppId())) {
                    // A paused app must pass RequestHelper.appUsed first. Only onSuccess clears
                    // the pause and uninstall flags and launches it.
                    if (appItem.isPause()) {
                        CallBackWithProgress callback = new CallBackWithProgress(getActivity()) {
                            @Override
                            protected void onFail(int errorCode, String errorMessage) {
                                // The same two server codes are handled the same way in every
                                // appUsed callback in this class, and the updated item is saved
                                // back to LocalAppManager.
                                if (errorCode == 772) {
                                    appItem.setPause(true);
                                    appItem.setPauseErrorMessage(errorMessage);
                                    LocalAppManager.getInstance().updateCommonAppItem(appItem);
                                } else if(errorCode == 773){
                                    appItem.setUninstall(true);
                                    appItem.setUninstallErrorMessage(errorMessage);
                                    LocalAppManager.getInstance().updateCommonAppItem(appItem);
                                }
                            }

                            @Override
                            protected void onSuccess(JSONObject result) {
                                if (BuildConfig.DEBUG) {
                                    Toast.makeText(getActivity(), R.string.portal_app_use, Toast.LENGTH_SHORT).show();
                                }
                                appItem.setPause(false);
                                appItem.setUninstall(false);
                                Intent intent = null;
                                if (appItem.getAppId().equals("com.evvalio.apps.processcenter.android")) {
                                    intent = new Intent("com.evvalio.apps.processcenter.android.portal");
                                } else if (appItem.getAppId().equals("com.evvalio.apps.calendar.android")) {
                                    intent = new Intent("com.evvalio.apps.calendar.android.portal");
                                } else if (appItem.getAppId().equals("com.evvalio.apps.vote.android")) {
                                    intent = new Intent("com.evvalio.apps.vote.android.portal");
                                } else if (appItem.getAppId().equals("com.evvalio.apps.taskmgt.android")) {
                                    intent = new Intent("com.evvalio.apps.taskmgt.android.portal");
                                } else if (appItem.getAppId().equals("com.evvalio.apps.network.android")) {
                                    intent = new Intent("com.evvalio.apps.network.android.portal");
                                } else if (appItem.getAppId().equals("com.evvalio.apps.mydriver.android")) {
                                    intent = new Intent("com.evvalio.apps.mydriver.android.portal");
                                } else if (appItem.getAppId().equals("com.evvalio.apps.notepad.android")) {
                                    intent = new Intent("com.evvalio.apps.notepad.android.portal");
                                }
                                if (intent == null) {
                                    return;
                                }
                                intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                                intent.putExtra("secretKey", generateSecretKey(appItem.getAppId()));
                                intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                                intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                                if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                                    intent.putExtra("markColor", MarkConst.markTextColor);
                                    intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                                }
                                intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    startActivity(intent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        };
                        RequestHelper.appUsed(getActivity(), appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), callback);
                    } else {
                        // A non-paused built-in app is launched first, and usage is reported
                        // afterwards. This callback saves results with updateAppItem, while the
                        // paused path uses updateCommonAppItem.
                        Intent intent = null;
                        if (appItem.getAppId().equals("com.evvalio.apps.processcenter.android")) {
                            intent = new Intent("com.evvalio.apps.processcenter.android.portal");
                        } else if (appItem.getAppId().equals("com.evvalio.apps.calendar.android")) {
                            intent = new Intent("com.evvalio.apps.calendar.android.portal");
                        } else if (appItem.getAppId().equals("com.evvalio.apps.vote.android")) {
                            intent = new Intent("com.evvalio.apps.vote.android.portal");
                        } else if (appItem.getAppId().equals("com.evvalio.apps.taskmgt.android")) {
                            intent = new Intent("com.evvalio.apps.taskmgt.android.portal");
                        } else if (appItem.getAppId().equals("com.evvalio.apps.network.android")) {
                            intent = new Intent("com.evvalio.apps.network.android.portal");
                        } else if (appItem.getAppId().equals("com.evvalio.apps.mydriver.android")) {
                            intent = new Intent("com.evvalio.apps.mydriver.android.portal");
                        } else if (appItem.getAppId().equals("com.evvalio.apps.notepad.android")) {
                            intent = new Intent("com.evvalio.apps.notepad.android.portal");
                        }
                        if (intent == null) {
                            return;
                        }
                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                        intent.putExtra("token", PortalEnv.getInstance().getSid());
                        intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                        intent.putExtra("sid", PortalEnv.getInstance().getSid());
                        intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                        intent.putExtra("secretKey", generateSecretKey(appItem.getAppId()));
                        intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                        intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                        if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                            intent.putExtra("markColor", MarkConst.markTextColor);
                            intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                        }
                        intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // If startActivity throws, the appUsed report is skipped and the real
                            // package is started directly when its id is known.
                            startActivity(intent);

                            CallBackWithProgress callback = new CallBackWithProgress(getActivity()) {
                                @Override
                                protected void onFail(int errorCode, String errorMessage) {
                                    if (errorCode == 772) {
                                        appItem.setPause(true);
                                        appItem.setPauseErrorMessage(errorMessage);
                                        LocalAppManager.getInstance().updateAppItem(appItem);
                                    } else if(errorCode == 773){
                                        appItem.setUninstall(true);
                                        appItem.setUninstallErrorMessage(errorMessage);
                                        LocalAppManager.getInstance().updateAppItem(appItem);
                                    }

                                }

                                @Override
                                protected void onSuccess(JSONObject result) {
                                    if (BuildConfig.DEBUG) {
                                        Toast.makeText(getActivity(), R.string.portal_app_use, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };
                            RequestHelper.appUsed(getActivity(), appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), callback);
                        }catch (Exception e){
                            if(!TextUtils.isEmpty(appItem.getRealAppId())) {
                                startAppByPackageName(appItem.getRealAppId());
                            }
                            e.printStackTrace();
                        }
                    }
                } else {
                    // An item marked uninstalled shows its stored message, is removed from the
                    // common list, and offers to uninstall the package. showUninstallDialog skips
                    // the dialog when the package is already gone.
                    if (appItem.isUninstall()) {
                        Toast.makeText(getActivity(), appItem.getUninstallErrorMessage(), Toast.LENGTH_SHORT).show();
                        LocalAppManager.getInstance().removeCommonListAppitem(appItem);
                        showUninstallDialog(getActivity(), appItem);
                    } else {
                        // A paused third-party app goes through appUsed, and only onSuccess calls
                        // openApk.
                        if (appItem.isPause()) {
                            CallBackWithProgress callback = new CallBackWithProgress(getActivity()) {
                                @Override
                                protected void onFail(int errorCode, String errorMessage) {
                                    if (errorCode == 772) {
                                        appItem.setPause(true);
                                        appItem.setPauseErrorMessage(errorMessage);
                                        LocalAppManager.getInstance().updateCommonAppItem(appItem);
                                    } else if(errorCode == 773){
                                        appItem.setUninstall(true);
                                        appItem.setUninstallErrorMessage(errorMessage);
                                        LocalAppManager.getInstance().updateCommonAppItem(appItem);
                                    }
                                }

                                @Override
                                protected void onSuccess(JSONObject result) {
                                    if (BuildConfig.DEBUG) {
                                        Toast.makeText(getActivity(), R.string.portal_app_use, Toast.LENGTH_SHORT).show();
                                    }
                                    appItem.setPause(false);
                                    appItem.setUninstall(false);
                                    openApk(appItem);
                                }
                            };
                            RequestHelper.appUsed(getActivity(), appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), callback);
                        } else {
                            // A non-paused third-party app is launched through its real app id
                            // with the full extras, then usage is reported. No
                            // FLAG_ACTIVITY_NEW_TASK is needed here because the fragment's
                            // activity starts it.
                            Intent intent = new Intent(appItem.getRealAppId());
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            intent.putExtra("secretKey", generateSecretKey(appItem.getAppId()));
                            intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                            intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                            if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                                intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                                intent.putExtra("markColor", MarkConst.markTextColor);
                            }
                            intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                            try {
                                startActivity(intent);
                                CallBackWithProgress callback = new CallBackWithProgress(getActivity()) {
                                    @Override
                                    protected void onFail(int errorCode, String errorMessage) {
                                        if (errorCode == 772) {
                                            appItem.setPause(true);
                                            appItem.setPauseErrorMessage(errorMessage);
                                            LocalAppManager.getInstance().updateCommonAppItem(appItem);
                                        } else if(errorCode == 773){
                                            appItem.setUninstall(true);
                                            appItem.setUninstallErrorMessage(errorMessage);
                                            LocalAppManager.getInstance().updateCommonAppItem(appItem);
                                        }
                                    }

                                    @Override
                                    protected void onSuccess(JSONObject result) {
                                        if (BuildConfig.DEBUG) {
                                            Toast.makeText(getActivity(), R.string.portal_app_use, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };
                                RequestHelper.appUsed(getActivity(), appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), callback);
                            }catch (Exception e){
                                if(!TextUtils.isEmpty(appItem.getRealAppId())) {
                                    startAppByPackageName(appItem.getRealAppId());
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }else if(appItem.getResourceType().equals("h5plus")){

        }
    }

    /**
     * Shows the download progress dialog on the main thread. Cancelling it cancels every OkHttp
     * call tagged with the activity and drops the client.
     */
    private void openDownloadDialog() {
        uihandler.post(new Runnable() {
            @Override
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
     * Opens an H5 app in ActivityCordovaWeb. When the download URL has a "sid" query value, every
     * occurrence of that text in the URL is replaced with the current sid. For example,
     * "…/h5?sid=abc" with current sid "xyz" becomes "…/h5?sid=xyz".
     */
    private void openH5(AppItem item) {
        Intent intent = new Intent();
        String fileName = Uri.parse(item.getDownloadUrl()).getQueryParameter("sid");
        String sid = PortalEnv.getInstance().getSid();
        if (TextUtils.isEmpty(fileName)) {
            intent.setData(Uri.parse(item.getDownloadUrl()));
        } else {
            String toUrl = item.getDownloadUrl();
            String key = fileName;
            String value = PortalEnv.getInstance().getSid();
            toUrl = toUrl.replace(key, value);
            intent.setData(Uri.parse(toUrl));
        }
        intent.setClass(getActivity(), ActivityCordovaWeb.class);
        String appid = "";
        // ActivityCordovaWeb receives the real app id when there is one, and otherwise the app id.
        if (!TextUtils.isEmpty(item.getRealAppId())) {
            appid = item.getRealAppId();
        } else {
            appid = item.getAppId();
        }
        intent.putExtra(Const.APP_ID, appid);
        intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
        intent.putExtra(ActivityWeb.TAG_TITLE, item.getName());
        startActivity(intent);
    }

    /**
     * Opens an h5url app. Uninstalled items only show their message and are removed. Paused items
     * are checked with appUsed and opened on success. Other items are marked installed in the
     * local pages, opened, and then reported.
     */
    private void openH5Web(final AppItem appItem) {
        if (appItem.isUninstall()) {
            Toast.makeText(getActivity(), appItem.getUninstallErrorMessage(), Toast.LENGTH_SHORT).show();
            LocalAppManager.getInstance().removeCommonListAppitem(appItem);
        } else {
            if (appItem.isPause()) {
                CallBackWithProgress callback = new CallBackWithProgress(getActivity()) {
                    @Override
                    protected void onFail(int errorCode, String errorMessage) {
                        if (errorCode == 772) {
                            appItem.setPause(true);
                            appItem.setPauseErrorMessage(errorMessage);
                            LocalAppManager.getInstance().updateCommonAppItem(appItem);
                        } else if(errorCode == 773){
                            appItem.setUninstall(true);
                            appItem.setUninstallErrorMessage(errorMessage);
                            LocalAppManager.getInstance().updateCommonAppItem(appItem);
                        }
                    }

                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (BuildConfig.DEBUG) {
                            Toast.makeText(getActivity(), R.string.portal_app_use, Toast.LENGTH_SHORT).show();
                        }
                        appItem.setUninstall(false);
                        appItem.setPause(false);
                        openH5(appItem);
                    }
                };
                RequestHelper.appUsed(getActivity(), appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), callback);
            } else {
                // An unknown app is added to the local pages as installed. A known one has its
                // stored copy marked installed and the pages saved.
                if (!LocalAppManager.getInstance().containsApp(appItem)) {
                    appItem.setInstalled(true);
                    LocalAppManager.getInstance().addAppItem(appItem);
                } else {
                    LocalAppManager.getInstance().getAppById(appItem.getAppId()).setInstalled(true);
                    LocalAppManager.getInstance().saveLocalAppPages();
                }

                Intent intent = new Intent();
                String fileName = Uri.parse(appItem.getDownloadUrl()).getQueryParameter("sid");
                String sid = PortalEnv.getInstance().getSid();
                if (TextUtils.isEmpty(fileName)) {
                    intent.setData(Uri.parse(appItem.getDownloadUrl()));
                } else {
                    String toUrl = appItem.getDownloadUrl();
                    String key = fileName;
                    String value = PortalEnv.getInstance().getSid();
                    toUrl = toUrl.replace(key, value);
                    intent.setData(Uri.parse(toUrl));
                }
                intent.setClass(getActivity(), ActivityCordovaWeb.class);
                String appid = "";
                if (!TextUtils.isEmpty(appItem.getRealAppId())) {
                    appid = appItem.getRealAppId();
                } else {
                    appid = appItem.getAppId();
                }
                intent.putExtra(Const.APP_ID, appid);
                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                intent.putExtra(ActivityWeb.TAG_TITLE, appItem.getName());
                startActivity(intent);
                // Usage is reported after the page has opened, so a 772 or 773 reply only affects
                // the next tap.
                CallBackWithProgress callback = new CallBackWithProgress(getActivity()) {
                    @Override
                    protected void onFail(int errorCode, String errorMessage) {
                        if (errorCode == 772) {
                            appItem.setPause(true);
                            appItem.setPauseErrorMessage(errorMessage);
                            LocalAppManager.getInstance().updateCommonAppItem(appItem);
                        } else if(errorCode == 773){
                            appItem.setUninstall(true);
                            appItem.setUninstallErrorMessage(errorMessage);
                            LocalAppManager.getInstance().updateCommonAppItem(appItem);
                        }
                    }

                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (BuildConfig.DEBUG) {
                            Toast.makeText(getActivity(), R.string.portal_app_use, Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                RequestHelper.appUsed(getActivity(), appItem.getAppId(), PortalEnv.getInstance().getDevice().getDeviceId(), appItem.getVersion(), callback);
            }

        }
    }

    /**
     * Opens a Weex app in WeexNavActivity, using the same sid substitution on the download URL as
     * openH5.
     */
    private void openWeexWeb(final AppItem appItem) {
        Intent intent = new Intent();
        String fileName = Uri.parse(appItem.getDownloadUrl()).getQueryParameter("sid");
        if (TextUtils.isEmpty(fileName)) {
            intent.setData(Uri.parse(appItem.getDownloadUrl()));
        } else {
            String toUrl = appItem.getDownloadUrl();
            String key = fileName;
            String value = PortalEnv.getInstance().getSid();
            toUrl = toUrl.replace(key, value);
            intent.setData(Uri.parse(toUrl));
        }
        intent.setClass(getActivity(), WeexNavActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the first launcher activity that the package manager lists for the package. If the
     * package is not installed or has no launcher activity, it returns without doing anything.
     */
    private void startAppByPackageName(String packageName) {
        PackageInfo packageinfo = null;
        try {
            packageinfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }
        // Asks for MAIN/LAUNCHER activities limited to this package to find the component to
        // start.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);
        List<ResolveInfo> resolveInfoList = getActivity().getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        if (resolveInfoList.size() > 0) {
            ResolveInfo resolveinfo = resolveInfoList.iterator()
                    .next();
            if (resolveinfo != null) {
                String packagename = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(packagename, className);
                intent.setComponent(cn);
                startActivity(intent);
            }
        }
    }

    /**
     * Copies the stored web cookie into the WebView CookieManager for url, which defaults to the
     * work-home URL. It only does this when a cookie is stored and the URL is on the portal
     * domain.
     */
    private void syncCookies() {
        String cookies = PreferenceHelper.getWebCookie(MyApplication.getInstance());
        if (TextUtils.isEmpty(url)) {
            url = PreferenceHelper.getWorkHome(MyApplication.getInstance());
        }
        if (!TextUtils.isEmpty(cookies) && url.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance()))) {
            CookieSyncManager.createInstance(MyApplication.getInstance());
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            // Session cookies are removed before the stored cookie string is set, so the web view
            // starts from the stored session only.
            cm.removeSessionCookie();
            cm.setCookie(url, cookies);
            CookieSyncManager.getInstance().sync(); //立即同步
        }
    }

    /**
     * Leaves the adapter's edit mode if it is active. Otherwise it does nothing.
     */
    public void cancelEdits()
    {
        if ((this.adapter != null) && (this.adapter.isEdit())) {
            this.adapter.cancelEdit();
        }
    }

    /**
     * Looks up a view in the fragment's current view. Returns null before onCreateView has
     * returned a view.
     */
    protected final View findViewById(int id)
    {
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    /**
     * Fills the grid with the common apps. It uses stored common items when there are any,
     * otherwise the stored recommend JSON, and otherwise it fetches the recommend list from the
     * server and stores it through initAppPages before showing it.
     */
    public void getAppItem()
    {
        List<AppItem> items = LocalAppManager.getInstance().getCommonAppItems();
        if (items.size() > 0) {
            refrushCommomAppItems(MyApplication.getInstance(), items);
        } else {
            if(TextUtils.isEmpty(PreferenceHelper.getRecommendApps(MyApplication.getInstance()))) {
                HttpCallBack callBack = new HttpCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        appString = result.toJSONString();
                        initAppPages(result);
                        LocalAppManager.getInstance().initCommonAppItems();
                        List<AppItem> items = LocalAppManager.getInstance().getCommonAppItems();
                        refrushCommomAppItems(MyApplication.getInstance(), items);
                    }
                };
                RequestHelper.getRecommendApp(getActivity(), callBack);
            }else{
                LocalAppManager.getInstance().initCommonAppItems();
                items = LocalAppManager.getInstance().getCommonAppItems();
                refrushCommomAppItems(MyApplication.getInstance(), items);
            }

        }
    }

    /**
     * Fetches badge numbers only when a badge command is configured. On success it stores the
     * displayNumber and badgeNumbers maps in KitInfo and redraws the grid. Errors and failures
     * leave the old numbers in place.
     */
    public void getBadgesCount()
    {
        if (!TextUtils.isEmpty(PreferenceHelper.getBadgeCmd(AwsClient.getInstance().getmContext())))
        {
            HttpWithErrorCallBack callBack = new HttpWithErrorCallBack()
            {
                @Override
                public void onSuccess(JSONObject json)
                {
                    if (json.containsKey("badges"))
                    {
                        JSONObject json1 = json.getJSONObject("badges");
                        if (json1.containsKey("displayNumber"))
                        {
                            JSONObject  json2 = json1.getJSONObject("displayNumber");
                            KitInfo.getInstance().setDisplayNumberMap((Map)JSON.parse(json2.toJSONString()));
                        }
                        if (json1.containsKey("badgeNumbers"))
                        {
                            JSONObject  json2 = json1.getJSONObject("badgeNumbers");
                            KitInfo.getInstance().setBadgeNumbersMap((Map)JSON.parse(json2.toJSONString()));
                        }
                    }
                    // The HTTP callback may not run on the main thread, so the adapter refresh is
                    // posted to uihandler.
                    uihandler.post(new Runnable(){
                        public void run()
                        {
                            if(adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onError(AslpError error)
                {

                }

                @Override
                public void onFailer(int statusCode, String errorMsg)
                {

                }
            };
            RequestHelper.getBadgesCmd(getActivity(), PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()), callBack);
        }
    }

    public void getTodoCount(){
        RequestHelper.getTaskCount("todo", new BackGroundAslpCallBack1(getActivity()){
            @Override
            public void onError(com.evvalio.apps.tools.aslp.AslpError error) {
                super.onError(error);
            }

            @Override
            public void onFailer(int statusCode, String errorCode) {
                super.onFailer(statusCode, errorCode);
            }

            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                JSONObject data = object.getJSONObject("data");
                if(data!= null){
                    if(data.containsKey("count")) {
                        int count = data.getInteger("count");
                        KitInfo.getInstance().setTodoCount(count);
                        handle1.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * White status bar with dark icons, with content laid out below the status bar.
     */
    @Override
    public void initImmersionBar() {
        com.gyf.immersionbar.ImmersionBar mImmersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.init();
    }

    /**
     * Parses the Cordova config.xml into preferences, launch URL and plugin entries. Extras from
     * the host activity's intent are layered onto the preferences.
     */
    protected void loadConfig(){
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    /**
     * Asks the adapter to recompute its message counts. Does nothing before initApp has created
     * the adapter.
     */
    public void notifyAppMesCount(){
        if(adapter!= null){
            adapter.setChanges();
        }
    }

    /**
     * Shows the new-app dot when an app was published after the list was last read, and hides it
     * otherwise.
     */
    public void notifyReddot(){
        if(badgeView != null){
            if(PreferenceHelper.getLatestReadApplist(MyApplication.getInstance()) < PreferenceHelper.getLatestAppPublishTime(MyApplication.getInstance())) {
                UnreadMsgUtils.showFramRound(badgeView, 0);
                badgeView.setVisibility(View.VISIBLE);
            }else{
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the toolbar as the support action bar with an empty title plus a custom title view,
     * and shows the new-app dot. It then calls initApp, which only does work if onCreateView has
     * not already run it.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        this.toolbar = ((Toolbar)mView.findViewById(R.id.toolbar));
        badgeView = mView.findViewById(R.id.rtv_msg_tip);
        badgeView.setVisibility(View.INVISIBLE);
        divierText = mView.findViewById(R.id.divier);
        recyclerView = mView.findViewById(R.id.recyclerView);
        waterMarkLay = mView.findViewById(R.id.content_layout);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        this.toolbar.setTitle("");
        TextView titleView = ((TextView)this.toolbar.findViewById(R.id.common_title));
        titleView.setText(R.string.tab_app);
        if(PreferenceHelper.getLatestReadApplist(MyApplication.getInstance()) < PreferenceHelper.getLatestAppPublishTime(MyApplication.getInstance())) {
            UnreadMsgUtils.showFramRound(badgeView, 0);
            badgeView.setVisibility(View.VISIBLE);
        }

        // Normally this is a no-op because onCreateView already ran initApp and set appItems.
        initApp(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if(data != null){
                getActivity();
            }
        }

    }


    // 用户点击应用图标
    public void onAppClick(final AppItem appItem) {
        // Handles a tap on an app icon. Package, h5plus and untyped apps go through install,
        // download and launch logic. h5url apps are refreshed to any newer version and opened.
        // Weex apps ask whether to update first.
        if(TextUtils.isEmpty(appItem.getResourceType()) ||appItem.getResourceType().equals("package") || appItem.getResourceType().equals("h5plus") ){
            String normalAppId = "";
            // The id used for the appMaps lookup is the real app id whenever it is non-null, even
            // if empty.
            if(appItem.getRealAppId() != null){
                normalAppId = appItem.getRealAppId();
            }else{
                normalAppId = appItem.getAppId();
            }
            // Apps in appMaps are added to the local pages as installed when needed, moved in the
            // common list, and launched through openApp.
            if(AwsClient.appMaps.containsKey(normalAppId) ){
                if(!LocalAppManager.getInstance().appInstalled(appItem)) {
                    appItem.setInstalled(true);
                    LocalAppManager.getInstance().addAppItem(appItem);
                    LocalAppManager.getInstance().saveLocalAppPages();
                }
                LocalAppManager.getInstance().updateCommonAppItem(appItem);
                openApp(appItem);
            }else if(appItem.isHtml5()){
                Intent intent = new Intent();
                String fileName = Uri.parse(appItem.getDownloadUrl()).getQueryParameter("sid");
                if (TextUtils.isEmpty(fileName)) {
                    intent.setData(Uri.parse(appItem.getDownloadUrl()));
                } else {
                    String toUrl = appItem.getDownloadUrl();
                    String key = fileName;
                    String value = PortalEnv.getInstance().getSid();
                    toUrl = toUrl.replace(key, value);
                    intent.setData(Uri.parse(toUrl));
                }
                intent.setClass(getActivity(), ActivityCordovaWeb.class);
                String appid = "";
                if(!TextUtils.isEmpty(appItem.getRealAppId())){
                    appid = appItem.getRealAppId();
                }else{
                    appid = appItem.getAppId();
                }
                intent.putExtra(Const.APP_ID, appid);
                intent.putExtra(ActivityWeb.TAG_TITLE,appItem.getName());
                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                startActivity(intent);
            }else {
                // Branch for packages already on the device. Otherwise the download is driven from
                // the downloader's state.
                if(PackageUtil.appInstalled(getActivity(), appItem)){
                     //已下载已安装的处理逻辑
                    if(DownloadManager.getInstance().containsDownloader(appItem.getAppId()) && appItem.isDownloading()){
                        Downloader downloader = DownloadManager.getInstance().getDownload(appItem.getAppId());
                        if(appItem.isDownloading()){
                            downloader.pause();
                            appItem.setState(3);
                        }
                        adapter.notifyDataSetChanged();
                    }else if(appItem.getState() == 3){
                        Downloader downloader = DownloadManager.getInstance().getDownload(appItem.getAppId());
                        if (downloader != null) {
                            downloader.resume();
                            appItem.setState(2);
                            adapter.notifyDataSetChanged();
                        } else {
                            final URL url1 = DownloadManager.verifyURL(appItem.getDownloadUrl());
                            // check for Url validity
                            if (url1 != null) {
                                String downloadFileName = !TextUtils.isEmpty(appItem.getResourceType()) && appItem.getResourceType().equals("h5plus")
                                        ? appItem.getAppId() + ".zip" : DownloadManager.getFileName(appItem.getAppId());
                                Downloader downloader1 = DownloadManager.getInstance().createDownload(
                                        getActivity(),
                                        appItem.getAppId(),
                                        url1,
                                        DownloadManager.getDefaultDownloadFolder(getActivity()),
                                        downloadFileName,
                                        0, appItem);
                                downloader1.setFileSize((int) appItem.getSize());
                                downloader1.download();

                                appItem.setState(2);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        // For SSO apps the version check decides the outcome. A package whose
                        // installed version matches the latest published one opens directly, and a
                        // differing stored version prompts for an update. Non-SSO apps are just
                        // started by package name.
                        if(appItem.isSso()) {

                            final AppItem newItem = PortalEnv.getInstance().getNewVerInfo(appItem.getAppId());
                            AppItem oldItem = LocalAppManager.getInstance().getAppById(appItem.getAppId());
                            String normalAPpIdForPackage = "";
                            if (!TextUtils.isEmpty(appItem.getRealAppId())) {
                                normalAPpIdForPackage = appItem.getRealAppId();
                            } else {
                                normalAPpIdForPackage = appItem.getAppId();
                            }
                            // A null newItem means no newer version is pending, and the chain
                            // falls through to a plain openApp.
                            if (!TextUtils.isEmpty(appItem.getResourceType()) && (appItem.getResourceType().equals("package")) && (newItem != null && (newItem.getVersion().equals(PackageUtil.getAppVersion(getActivity(), normalAPpIdForPackage))))) {
                                openApp(appItem);
                            }else if (newItem != null && oldItem != null && (!newItem.getVersion().equals(oldItem.getVersion()))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.portal_app_update_tips);
                                builder.setMessage(appItem.getName() + getString(R.string.portal_app_update_xinban));
                                builder.setPositiveButton(R.string.portal_app_update_geng, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        DialogUtil.showNetDialog(getActivity(), new DialogCallBack() {
                                            @Override
                                            public void onCancelButton() {

                                            }

                                            @Override
                                            public void onContinueButton() {
                                                // State 4 with an existing downloaded file goes
                                                // straight to the installer. In every other case
                                                // newItem is downloaded afresh.
                                                if (appItem.getState() == 4) {
                                                    Downloader download = DownloadManager.getInstance().getDownload(appItem.getAppId());
                                                    if (download != null) {
                                                        String fileString = download.getOutputFolder() + download.getFileName();
                                                        File file = new File(fileString);
                                                        if (file.exists()) {
                                                            Intent install = new Intent(Intent.ACTION_VIEW);
                                                            install.setDataAndType(UriUtils.getFileUri(MyApplication.getInstance(), new File(download.getOutputFolder() + download.getFileName())), "application/vnd.android.package-archive");
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            }
                                                            LocalAppManager.getInstance().addToInstallApp(appItem);
                                                            startActivityForResult(install, REQUEST_UPDATE);
                                                        } else {
                                                            downLoadApp(newItem);
                                                        }
                                                    } else {
                                                        downLoadApp(newItem);
                                                    }
                                                } else {
                                                    downLoadApp(newItem);
                                                }
                                            }
                                        });


                                    }
                                });
                                builder.setNegativeButton(R.string.portal_app_update_zanbu, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        openApp(appItem);
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.show();


                            } else {
                                openApp(appItem);
                            }
                        }else {
                            if(appItem.getRealAppId() != null){
                                startAppByPackageName(appItem.getRealAppId());
                            }
                        }
                    }

                }else{
                    // Branch for apps not installed on the device. With no downloader, the network
                    // dialog asks before downloading.
                    Downloader downloader = DownloadManager.getInstance().getDownload(appItem.getAppId());
                    if(downloader == null){
                        DialogUtil.showNetDialog(getActivity(), new DialogCallBack() {
                            @Override
                            public void onCancelButton() {

                            }

                            @Override
                            public void onContinueButton() {
                                downLoadApp(appItem);
                            }
                        });

                    }else{
                        // Downloader state 2 is treated as finished. An h5plus download stops
                        // here, and an APK at outputFolder + fileName goes to the installer. If
                        // that file is missing, the download resumes.
                        if(downloader.getState() == 2){
                            if ("h5plus".equals(appItem.getResourceType())){
                                return;
                            }
                            String fileString = downloader.getOutputFolder()+downloader.getFileName();
                            File file = new File(fileString);
                            if(file.exists()) {
                                Intent install = new Intent(Intent.ACTION_VIEW);
                                install.setDataAndType(UriUtils.getFileUri(MyApplication.getInstance(),new File(downloader.getOutputFolder()+downloader.getFileName())), "application/vnd.android.package-archive");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                LocalAppManager.getInstance().addToInstallApp(appItem);
                                // The request code distinguishes an upgrade from a first install.
                                // The downloader is removed once the installer has been started.
                                startActivityForResult(install,appItem.isUpgrade() ? REQUEST_UPDATE : REQUEST_INSTALL);
                                DownloadManager.getInstance().removeDownload(downloader);
                            }else{
                                appItem.setState(2);
                                downloader.resume();
                                adapter.notifyDataSetChanged();
                            }
                        }else if (downloader.getState() == 0){
                            appItem.setState(3);
                            downloader.pause();
                            adapter.notifyDataSetChanged();
                        }else{
                            appItem.setState(2);
                            downloader.resume();
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        }else if( appItem.getResourceType().equals("h5url")){
            // When a newer h5url version is pending, its fields are copied onto the stored item,
            // using empty strings for nulls. The pages are saved, the pending version info is
            // dropped, and the new item is opened.
            AppItem newItem = PortalEnv.getInstance().getNewVerInfo(appItem.getAppId());
            if(newItem != null && (!newItem.getVersion().equals(appItem.getVersion()))){
                LocalAppManager.getInstance().getAppById(newItem.getAppId()).setInstalled(true);
                LocalAppManager.getInstance().getAppById(newItem.getAppId()).setVersion(newItem.getVersion() == null ? "":newItem.getVersion());
                LocalAppManager.getInstance().getAppById(newItem.getAppId()).setName(newItem.getName() == null ? "":newItem.getName());
                LocalAppManager.getInstance().getAppById(newItem.getAppId()).setIconUrl(newItem.getIconUrl() == null ? "":newItem.getIconUrl());
                LocalAppManager.getInstance().getAppById(newItem.getAppId()).setDownloadUrl(newItem.getDownloadUrl() == null ? "":newItem.getDownloadUrl());
                LocalAppManager.getInstance().getAppById(newItem.getAppId()).setSso(newItem.isSso());
                LocalAppManager.getInstance().getAppById(newItem.getAppId()).setCascadeRemove(newItem.isCascadeRemove());
                LocalAppManager.getInstance().getAppById(newItem.getAppId()).setAutoDistribute(newItem.isAutoDistribute());
                LocalAppManager.getInstance().getAppById(newItem.getAppId()).setIconFontCode(newItem.getIconFontCode() ==null ? "":newItem.getIconFontCode());
                LocalAppManager.getInstance().getAppById(newItem.getAppId()).setIconFontColor(newItem.getIconFontColor()!=null ? newItem.getIconFontColor() :"");
                LocalAppManager.getInstance().saveLocalAppPages();
                LocalAppManager.getInstance().updateCommonAppItem(LocalAppManager.getInstance().getAppById(newItem.getAppId()));
                PortalEnv.getInstance().removeVerInfo(newItem.getAppId());
                openH5Web(newItem);
            }else{
                openH5Web(appItem);
            }

        }else if (appItem.getResourceType().equals("weex")) {
            // For a Weex app with a pending version, the user chooses between updating the stored
            // item before opening the new one and opening the current one unchanged.
            final AppItem newItem = PortalEnv.getInstance().getNewVerInfo(appItem.getAppId());
            if (newItem != null && (!newItem.getVersion().equals(appItem.getVersion()))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.portal_app_update_tips);
                builder.setMessage(appItem.getName() + getString(R.string.portal_app_update_xinban));
                builder.setPositiveButton(R.string.portal_app_update_geng, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LocalAppManager.getInstance().getAppById(newItem.getAppId()).setInstalled(true);
                        LocalAppManager.getInstance().getAppById(newItem.getAppId()).setVersion(newItem.getVersion() == null ? "":newItem.getVersion());
                        LocalAppManager.getInstance().getAppById(newItem.getAppId()).setName(newItem.getName() == null ? "":newItem.getName());
                        LocalAppManager.getInstance().getAppById(newItem.getAppId()).setIconUrl(newItem.getIconUrl() == null ? "":newItem.getIconUrl());
                        LocalAppManager.getInstance().getAppById(newItem.getAppId()).setDownloadUrl(newItem.getDownloadUrl() == null ? "":newItem.getDownloadUrl());
                        LocalAppManager.getInstance().getAppById(newItem.getAppId()).setSso(newItem.isSso());
                        LocalAppManager.getInstance().getAppById(newItem.getAppId()).setCascadeRemove(newItem.isCascadeRemove());
                        LocalAppManager.getInstance().getAppById(newItem.getAppId()).setAutoDistribute(newItem.isAutoDistribute());
                        LocalAppManager.getInstance().getAppById(newItem.getAppId()).setIconFontCode(newItem.getIconFontCode() ==null ? "":newItem.getIconFontCode());
                        LocalAppManager.getInstance().getAppById(newItem.getAppId()).setIconFontColor(newItem.getIconFontColor()!=null ? newItem.getIconFontColor() :"");
                        LocalAppManager.getInstance().saveLocalAppPages();
                        PortalEnv.getInstance().removeVerInfo(newItem.getAppId());
                        openWeexWeb(newItem);
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.portal_app_update_zanbu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openWeexWeb(appItem);
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            } else {
                openWeexWeb(appItem);
            }
        }
    }

    public void onAppLongClick(AppItem appItem, AppDeskViewholder viewholder){
    }

    public void onAppLongClick(AppDeskViewholder viewholder){
    }

    /**
     * Registers for EventBus events once. Registering an already registered subscriber makes
     * EventBus throw, hence the check.
     */
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setHasOptionsMenu(true);
    }

    /**
     * The menu is cleared before inflating so that items added earlier by the host are not shown
     * twice.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.clear();
        inflater.inflate(R.menu.app_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout and creates the Cordova interface only on the first call. Later calls
     * reuse the same view and rebind the widget fields to it.
     */
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState)
    {
        if (this.mView == null)
        {
            this.mView = inflater.inflate(R.layout.fragment_app_custom, root, false);
            cordovaInterface =
                    new CordovaInterfaceImpl(getActivity());
        }
        // A view can have only one parent, so the reused view is detached from its previous
        // container before being returned.
        ViewGroup vg = (ViewGroup) this.mView.getParent();
        if (vg != null) {
            vg.removeView(this.mView);
        }
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        waterMarkLay = mView.findViewById(R.id.content_layout);
        badgeView = mView.findViewById(R.id.rtv_msg_tip);
        badgeView.setVisibility(View.INVISIBLE);
        progressbar = (ProgressBar) mView.findViewById(R.id.processBar);
        mWebView = (org.apache.cordova.dsbridge.DWebView) mView.findViewById(R.id.webview);
        // The first call runs initApp here, so the grid and web view are ready before
        // onActivityCreated.
        if (!isInit) {
            initApp(savedInstanceState);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        return this.mView;
    }

    /**
     * Unregisters from EventBus and lets Cordova destroy its plugins and web view.
     */
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cWebView != null) {
            cWebView.handleDestroy();
        }
    }

    /**
     * Removes the adapter's status listener from AwsClient before detaching. The adapter must
     * already exist by then.
     */
    public void onDetach()
    {
        AwsClient.deleteAppItemStatusListener(adapter.getAppitemStatusListener());
        super.onDetach();
    }

    /**
     * Refreshes badge counts each time the tab becomes visible again.
     */
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getBadgesCount();
        }
    }

    /**
     * In edit mode a key-up only cancels editing and shows a toast. Otherwise it sends the user to
     * the home screen. Either way it returns true, so the event is consumed.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (this.adapter.isEdit())
        {
            cancelEdits();
            Toast.makeText(getActivity(), R.string.portal_app_canceledit, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Receives Cordova page events. It ends the spinner, reacts to the close-form and
     * session-timeout marker URLs, finishes pull-to-refresh once progress reaches 100, and clears
     * history after a re-login.
     */
    @Override
    public Object onMessage(String action, Object obj) {
        if ("spinner".equals(action)) {
            if (((String) obj).equals("stop")) {
                closeProcess();
            }
        } else if ("onPageStarted".equals(action)) {
            progressbar.setVisibility(View.GONE);
            String url = (String) obj;
            // An empty URL is ignored.
            if (!url.equals("")) {
                // The close-form marker URL clears history, stops loading and finishes the host
                // activity.
                if (url.equalsIgnoreCase("http://closeFormPage/")) {
                    closeProcess();
                    mWebView.clearHistory();
                    mWebView.stopLoading();
                    getActivity().finish();
                } else if (url.indexOf("http://sessiontimeout") > -1) {
                    closeProcess();
                    mWebView.stopLoading();
                    if (lastUrl != null &&
                            lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
                        reLogin(mWebView);
                    }
                }
            }
        } else if ("onPageFinished".equals(action)) {
            // process is set by onProgressChanged, so a page that finishes before reporting 100
            // leaves the refresh animation running.
            if (process == 100) {
                refreshLayout.finishRefreshing();
                closeProcess();
                if (isClear) {
                    mWebView.clearHistory();
                    isClear = false;
                }
            }
        } else if ("onReceivedError".equals(action)) {
            closeProcess();
        } else if ("onReceivedSslError".equals(action)) {
            closeProcess();
        }
        return null;
    }

    /**
     * Dispatches grid events posted by the adapter on the main thread: short click, long click and
     * "more" click. It also handles the refresh action that reloads badges. Events with an object
     * of the wrong type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStringEvent(MessageStringEvent event){
        if(event.getAction().equals("com.evvalio.byod.portal.app.fragment.click.action")){
            if(event.getEvent().equals("AppFragmenSHORTClick")){
                if(event.getEventObject() != null && event.getEventObject() instanceof AppItem){
                    onAppClick((AppItem) event.getEventObject());
                }
            }else if(event.getEvent().equals("AppFragmenLongClick")){
                if(event.getEventObject() != null && event.getEventObject() instanceof AppDeskViewholder){
                    onAppLongClick((AppDeskViewholder) event.getEventObject());
                }
            }else if(event.getEvent().equals("AppFragmenMoreClick")){
                if(event.getEventObject() != null && event.getEventObject() instanceof AppItem){
                    onMoreClick((AppItem) event.getEventObject());
                }
            }
        }else if(event.getAction().equals("com.evvalio.byod.portal.message.refrush")){
            if(event.getEvent().equals("AppFragmenRefrush")){
                getBadgesCount();
            }
        }
    }

    /**
     * Opens the app customisation screen. The tapped item is not used.
     */
    public void onMoreClick(AppItem appItem){
        Intent intent = new Intent(MyApplication.getInstance(), AppCustomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The add-app item opens the pop-up window anchored below the divider view.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_add_app)
        {
            AppPopWindow popWindow = new AppPopWindow(getActivity());
            popWindow.showPopupWindow(divierText);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes pause to Cordova with keepRunning true.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(cWebView != null) {
            cWebView.handlePause(true);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        savedInstanceState.getInt(this.CURRENT_PAGE_KEY);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Focuses the window's decor view before resuming Cordova, which takes the focus away from any
     * view that held it in the previous state.
     */
    public void onResume()
    {
        super.onResume();
        if(cWebView != null){
            getActivity().getWindow().getDecorView().requestFocus();
            cWebView.handleResume(true);
        }
    }

    /**
     * Saves the recommend-app JSON and a fixed page index of 0.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("app", appString);
        savedInstanceState.putInt(CURRENT_PAGE_KEY, 0);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Web client that cancels SSL errors, diverts attachment and document URLs to native handlers,
     * and catches the open-in-new-view and session-timeout marker URLs.
     */
    public class SSLAcceptingCordovaWebViewClient extends SystemWebViewClient {
        public SSLAcceptingCordovaWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        /**
         * Cancels on every SSL error, so a page with a certificate problem is not loaded.
         */
        @Override
        @TargetApi(8)
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * Checks every resource load. Attachment URLs from the portal's download endpoints open
         * images in PhotoViewActivity or other files through downloadCacheFile. Other URLs whose
         * extension is a listed document type are also downloaded instead of loaded.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            if (!url.equals("")) {
                // isOnLine is true for the three attachment URL shapes: "/df?" with
                // mobileAttachment=true, the converter marker, and "downfile.wf?".
                boolean isOnLine = false;
                if (url.contains("/df?") && url.contains("mobileAttachment=true")) {
                    isOnLine = true;
                } else if (url.contains("com.evvalio.apps.poi.converter.DOWN_HTML")) {
                    isOnLine = true;
                } else if (url.contains("downfile.wf?")) {
                    isOnLine = true;
                }
                if (!isOnLine) {
                    boolean flag = false;
                    String endFix = "";
                    // endFix is the text after the last dot, so a URL with a query after the
                    // extension does not match. For example, "…/a.pdf" gives ".pdf", while
                    // "…/a.pdf?x=1" gives ".pdf?x=1".
                    if (url.contains(".")) {
                        endFix = url.substring(url.lastIndexOf("."), url.length());
                        for (int i = 0; i < docTypes.length; i++) {
                            if (endFix.equalsIgnoreCase(docTypes[i])) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (flag) {
                        mWebView.stopLoading();
                        closeProcess();
                        // The cache file name is the MD5 of the text from the last "?" onward, or
                        // of the whole URL, followed by the extension. For example, "…/a.pdf"
                        // becomes MD5_32("…/a.pdf") + ".pdf".
                        if (url.contains("?")) {
                            String filePath = url.substring(url.lastIndexOf("?"), url.length());
                            downloadCacheFile(url, MD5.MD5_32(filePath) + endFix);
                        }else{
                            downloadCacheFile(url, MD5.MD5_32(url) + endFix);
                        }
                        return;
                    } else {
                        super.onLoadResource(view, url);
                    }
                }else {
                    // A "/df?" URL with a fileName parameter uses only the last path segment of
                    // that parameter. For example, fileName "x/y/pic.png" gives "pic.png", which
                    // matches ".png" and opens the viewer.
                    if (url.contains("/df?") && url.contains("fileName")) {
                        // Image names in this branch are matched with case-sensitive endsWith, so
                        // "PIC.PNG" goes down the download path instead.
                        String fileName = new File(Uri.parse(url).getQueryParameter("fileName")).getName();
                        boolean isLocalImage = false;
                        for (int i = 0; i < imgTypes.length; i++) {
                            if (fileName.endsWith(imgTypes[i])) {
                                isLocalImage = true;
                                mWebView.stopLoading();
                                closeProcess();
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(url));
                                intent.setClass(getActivity(), PhotoViewActivity.class);
                                getActivity().startActivity(intent);
                                break;
                            }
                        }
                        if (!isLocalImage) {
                            closeProcess();
                            downloadCacheFile(url, fileName);
                        }
                    } else if (url.contains("downfile.wf?") && url.contains("mobileattachment=true")) {
                        String fileNameHZ = new File(Uri.parse(url).getQueryParameter("filename")).getName();
                        boolean isLocalImage = false;
                        if (fileNameHZ.contains(".")) {
                            for (int i = 0; i < imgTypes.length; i++) {
                                if (fileNameHZ.substring(fileNameHZ.lastIndexOf("."), fileNameHZ.length()).equalsIgnoreCase(imgTypes[i])) {
                                    isLocalImage = true;
                                    mWebView.stopLoading();
                                    closeProcess();
                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse(url));
                                    intent.setClass(getActivity(), PhotoViewActivity.class);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                        if (!isLocalImage) {
                            closeProcess();
                            downloadCacheFile(url, fileNameHZ);
                        }
                    } else {
                        super.onLoadResource(view, url);
                    }
                }
            }
        }

        /**
         * The open-in-new-view marker opens the page given by its "url" query parameter in
         * ActivityCordovaOtherWeb. The session-timeout marker stops loading and may re-login. Both
         * return true so the web view does not load the marker itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.toLowerCase().startsWith("http://openurlinnewwebview")) {
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    String realUrl = Uri.parse(url).getQueryParameter("url");
                    intent.putExtra("url", realUrl);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (url.toLowerCase().startsWith("http://sessiontimeout")) {
                closeProcess();
                mWebView.stopLoading();
                if (lastUrl != null &&
                        lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
                    reLogin(mWebView);
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }
    }

    /**
     * Records load progress for onMessage and mirrors it on the progress bar.
     */
    public class CustomWebChromeClient extends SystemWebChromeClient {

        public CustomWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        /**
         * The web view is made visible on every progress step, and process keeps the latest value
         * so that onPageFinished can check for 100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProcess) {
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProcess);
                process = newProcess;
            }
            super.onProgressChanged(view, newProcess);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Logs in again with the stored domain, UID and decrypted password. On success it updates the
     * push tags, replaces the sid in url with the new one, and reloads that page with history to
     * be cleared after the load.
     */
    public void reLogin(final WebView view) {
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Push tags are the user's department ids, role ids and the md5uid from the
                // response. The HashSet drops duplicates.
                User user = PortalEnv.getInstance().getUser();
                Set<String> set = new HashSet<String>();
                set.addAll(user.getDepartmentIds());
                set.addAll(user.getRoleIds());
                set.add(jsonObject.getString("md5uid"));
                PreferenceHelper.setJpushUser(getActivity(),set);
                // The text after the first "?" of url is split on "&". The field must already hold
                // a URL, which syncCookies sets from the work-home preference. Without a "?",
                // indexOf gives -1 and the whole URL is split.
                String[] urlSplite = url.substring(url.indexOf("?") + 1, url.length()).split("&");
                String xieyi = null;
                String custom = null;
                for (String param : urlSplite) {
                    if (param.contains("sid=")) {
                        xieyi = param;
                    } else if (param.contains("params=")) {
                        custom = param;
                    }
                }
                String newsid = PortalEnv.getInstance().getSid();
                String newParam = "sid=" + newsid;
                // A "params=" value is parsed as JSON. Its "sid" member, if present, is set to the
                // new sid. A value that is not valid JSON is left as it was.
                if (custom != null) {
                    try {
                        String customJson = custom.replace("params=", "");
                        org.json.JSONObject jsonObject1 = new org.json.JSONObject(customJson);
                        if (jsonObject1.has("sid")) {
                            jsonObject1.put("sid", newsid);
                        }
                        url = url.replace(custom, "params=" + jsonObject1.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The page is only reloaded when a sid parameter was found. For example,
                // "…/p?sid=old&x=1" becomes "…/p?sid=NEW&x=1", and that URL is stored in lastUrl.
                if (!TextUtils.isEmpty(xieyi)) {
                    url = url.replace(xieyi, newParam);
                    lastUrl = url;
                    isClear = true;
                    view.loadUrl(lastUrl);
                }
            }
        };
        // The password is decrypted with the MD5 of the device id as the key, the same device id
        // that generateSecretKey mixes into its key.
        RequestHelper.reLogin(getActivity(), PreferenceHelper.getDomain(getActivity()), PreferenceHelper.getUID(getActivity()), Crypto.decrypt(getActivity(), MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), PreferenceHelper.getPasswordEncrypt(getActivity())), PortalEnv.getInstance().getDevice(), callBack);
    }

    /**
     * Rebuilds the adapter's list from currentAppItems. It keeps only BANNER_, WEB_ and MORE_
     * entries, swaps each current item for the matching stored item by appId, inserts them at the
     * front or the end, then trims APP_ entries to 11.
     */
    public void refrushCommomAppItems(Context context, List<AppItem> currentAppItems)
    {
        List<AppItem> allAppItems = LocalAppManager.getInstance().getAllAppItems();
        // Items with a null type are removed along with everything that is not BANNER_, WEB_ or
        // MORE_.
        Iterator iterator = adapter.getAppItems().iterator();
        while(iterator.hasNext()) {
            AppItem appItem = (AppItem)iterator.next();
            if(appItem.getRecylerItemType() != null &&(appItem.getRecylerItemType().startsWith("BANNER_") || appItem.getRecylerItemType().startsWith("WEB_") ||appItem.getRecylerItemType().startsWith("MORE_"))){
                continue;
            }else{
                iterator.remove();
            }
        }
        List<AppItem> advaAppItems = new ArrayList();
        if ((currentAppItems != null) && (currentAppItems.size() > 0))
        {
            // For each position, the stored item from getAllAppItems with the same appId replaces
            // the current one. If several match, the last one wins.
            for(int i = 0;i < currentAppItems.size();i++){
                AppItem appItem = currentAppItems.get(i);
                Iterator allIterator = allAppItems.iterator();
                while (allIterator.hasNext()) {
                    AppItem appItem1 = (AppItem)allIterator.next();
                    if(appItem1.getAppId().equals(appItem.getAppId())){
                        currentAppItems.set(i, appItem1);
                    }
                }
                if(i < 11) {
                    advaAppItems.add(appItem);
                }
            }
            // With work-tab setting "2", the apps go before the kept MORE_ and banner entries.
            // Otherwise they go after them.
            if(adapter.getAppItems().size()> 0 && (PreferenceHelper.getWorktab(MyApplication.getInstance())).equals("2")){
                adapter.getAppItems().addAll(0,currentAppItems);
            }else{
                adapter.getAppItems().addAll(currentAppItems);
            }
            // Counts APP_ entries in list order and removes each one after the eleventh. For
            // example, 15 APP_ items leave the first 11. Entries of other types are neither
            // counted nor removed.
            int height = 0;
            Iterator appIterator = adapter.getAppItems().iterator();
            while(appIterator.hasNext()) {
                AppItem appItem = (AppItem)appIterator.next();
                if(appItem.getRecylerItemType().startsWith("APP_")){
                    height++;
                    if(height>11){
                        appIterator.remove();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Posts an uninstall prompt through a handler on the current thread's looper. When it runs, it
     * does nothing if the package is already gone. The dialog cannot be cancelled by tapping
     * outside, and it is only shown while the activity is not finishing.
     */
    public void showUninstallDialog(final Activity context,final AppItem appItem){
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!PackageUtil.appInstalled(context,appItem)){
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setTitle(context.getString(R.string.dialog_tip));
                builder.setMessage(context.getString(R.string.uninstall_tips) + appItem.getName() + "？");
                builder.setPositiveButton(context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {

                        PackageUtil.uninstallAPK(getActivity(),
                                appItem.getAppId());

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(context.getString(R.string.mis_permission_dialog_go_cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
                if(!context.isFinishing()) {
                    builder.show();
                }
            }
        });
    }
}
