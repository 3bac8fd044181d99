/*
 * Hosts a Cordova-backed web page inside a RecyclerView item. The constructor reads Cordova's
 * config, then initCordovaWeb attaches a progress client, a navigation client and a JavaScript
 * bridge named "webview" to the item's SystemWebView. The navigation client inspects resource
 * loads: picture attachments go to a photo viewer, and document attachments go to
 * downloadCacheFile, which keeps them in a disk LRU cache keyed by a hash of the URL and opens
 * them once present. Two special URL prefixes either open a separate web activity or trigger
 * reLogin, which logs in again and reloads the page with the fresh session id. Lifecycle and
 * permission callbacks from the adapter are passed on to the Cordova web view.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.AppRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.listener.ViewHolderListener;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.OpenFileUtil;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaOtherWeb;
import com.lib.gallery.PhotoViewActivity;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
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
import java.util.ArrayList;
import java.util.HashSet;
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
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;

/**
 * webview的viewHolder
 */
public class WebCordovaViewholder extends RecyclerView.ViewHolder implements ViewHolderListener,
        View.OnClickListener,
        CordovaInterface {
    /**
     * The layout's web view. Its Context is cast to Activity by getActivity, so the item view must
     * be inflated with an Activity context or that cast throws.
     */
    SystemWebView mWebView;
    private Handler handler;
    private Context mContext;
    AppRecylerAdapter adapter;
    /**
     * Extensions that mark an attachment as a picture. The "/df?" branch checks them with
     * case-sensitive endsWith; the "downfile.wf?" branch compares the text after the last dot
     * ignoring case.
     */
    private final String[] imgTypes = new String[] { ".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000",
            ".psd", ".png", ".svg", ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga"
    };
    /**
     * Extensions that make a plain resource URL count as a document. They are compared ignoring
     * case with everything after the URL's last dot, so "a.pdf?x=1" yields ".pdf?x=1" and does not
     * match.
     */
    private final String[] docTypes = new String[] { ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx",
            ".pdf", ".txt"
    };
    /**
     * Created on the UI thread by openDownloadDialog once a download response arrives, and
     * dismissed when writing finishes or fails.
     */
    private CProgressDialog progressDialog;
    ProgressBar progressbar;
    /**
     * Latest loading percentage reported by CustomWebChromeClient; stays -1 until the first
     * progress event.
     */
    private int process = -1;
    /**
     * Both hold the URL of the page that last started loading. reLogin parses url for its sid and
     * params query entries and writes the rewritten URL back into both.
     */
    private String lastUrl = null, url;
    private boolean isClear = false;
    /**
     * Cache of downloaded attachments, capped at 30 MB, in the "tempDownload" cache directory. It
     * stays null when opening fails.
     */
    DiskLruCache mDiskLruCache = null;
    /**
     * A new client is created for every download. The progress dialog's cancel listener uses it to
     * cancel calls tagged with the activity, then clears it.
     */
    OkHttpClient okHttpClient = null;
    /**
     * Posts to the looper of the thread that constructs the holder; OkHttp callbacks use it to
     * show toasts and change the dialog from their own threads.
     */
    Handler uihandler = new Handler();
    protected CordovaInterfaceImpl cordovaInterface;
    CordovaWebView cWebView;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    protected String launchUrl;

    /**
     * The order of steps matters. cordovaInterface must exist before initCordovaWeb calls
     * onCordovaInit, and loadConfig must fill preferences before createEngine reads them.
     * initCordovaWeb later replaces cWebView with one built on the item's own SystemWebView.
     */
    public WebCordovaViewholder(View itemView, Context mContext, AppRecylerAdapter adapter) {
        super(itemView);
        mWebView = (SystemWebView) itemView.findViewById(R.id.web_view);
        this.mContext = mContext;
        this.adapter = adapter;
        handler = new Handler();
        // An IOException is only printed, leaving mDiskLruCache null for the rest of the holder's
        // life.
        try {
            mDiskLruCache = DiskLruCache.open(FileUtils.getDiskCacheDir(getActivity(), "tempDownload"), 0, 1, 30 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cordovaInterface = new CordovaInterfaceImpl(getActivity());
        this.loadConfig();
        cWebView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        initCordovaWeb();
    }

    /**
     * Progress client that makes the web view visible on each progress event and stores the
     * percentage in process before Cordova's default handling runs.
     */
    public class CustomWebChromeClient extends SystemWebChromeClient {

        public CustomWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
                process = newProgress;
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Part of CordovaInterface, so plugins reach the hosting Activity through the web view's
     * Context.
     */
    @Override
    public Activity getActivity() {
        return (Activity) mWebView.getContext();
    }

    /**
     * Methods exposed to page JavaScript under the name "webview". Android calls
     * JavascriptInterface methods on a WebView background thread, not on the UI thread.
     */
    private class Back {
        @JavascriptInterface
        public void sessionTimeout() {
            reLogin(mWebView);
        }

        @JavascriptInterface
        public void closeWebview() {
            closeProcess();
        }

        /**
         * Saves the current web view in WebSave, then starts ActivityCordovaOtherWeb with the URL
         * as "otherUrl" and the back flag as "goBack". An empty URL does nothing, and a failed
         * start is only logged.
         */
        @JavascriptInterface
        public void openWebview(String url, boolean isBack) {
            if (!TextUtils.isEmpty(url)) {
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("otherUrl", url);
                    intent.putExtra("goBack", isBack);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Works like openWebview but sends the URL as "postUrl" together with the "params" string.
         * Nothing happens unless both are non-empty.
         */
        @JavascriptInterface
        public void openWebviewPost(String url, String params, boolean isBack) {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("postUrl", url);
                    intent.putExtra("params", params);
                    intent.putExtra("goBack", isBack);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Navigation client that records each page start, intercepts attachment and document loads,
     * cancels loads with certificate errors and handles the two special URL prefixes.
     */
    public class SSLAcceptingCordovaWebViewClient extends SystemWebViewClient {

        public SSLAcceptingCordovaWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Keeping lastUrl current lets the session-timeout check and reLogin work on the page
            // the user is actually on.
            lastUrl = url;
            WebCordovaViewholder.this.url = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // An empty resource URL is dropped without calling the default handler.
            if (url.equals(""))
                return;
            // There are three attachment patterns: "/df?" with mobileAttachment=true, the
            // converter action name, or "downfile.wf?". Everything else falls to the
            // document-extension check further down.
            if ((url.contains("/df?") && url.contains("mobileAttachment=true"))
                    || url.contains("com.evvalio.apps.poi.converter.DOWN_HTML")
                    || url.contains("downfile.wf?")) { //判断是否为附件下载
                boolean flag = true;
                // Example: "/df?mobileAttachment=true&fileName=a.png" ends with ".png", so loading
                // stops and PhotoViewActivity opens the URL. With "report.xlsx" no picture type
                // matches, so the file is downloaded under that name. The "fileName" test is
                // case-sensitive.
                if (url.contains("/df?") && url.contains("fileName")) {
                    Uri uri = Uri.parse(url);
                    String fileName = uri.getQueryParameter("fileName");
                    flag = false;
                    for (int i = 0; i < imgTypes.length; i++) {
                        if (fileName.endsWith(imgTypes[i])) {//判断附件类型是否为图片
                            flag = true;
                            mWebView.stopLoading();
                            closeProcess();
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(url));
                            intent.setClass(getActivity(), PhotoViewActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        }
                    }
                    if (!flag) {
                        closeProcess();
                        downloadCacheFile(url, fileName);
                    }
                } else if (url.contains("downfile.wf?") && url.contains("mobileattachment=true")) {
                    Uri uri = Uri.parse(url);
                    String fileName = uri.getQueryParameter("filename");
                    flag = false;
                    // A name without a dot skips the picture check and goes straight to download.
                    if (fileName.contains(".")) {
                        for (int i = 0; i < imgTypes.length; i++) {
                            String fileType = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                            if (fileType.equalsIgnoreCase(imgTypes[i])) {
                                flag = true;
                                mWebView.stopLoading();
                                closeProcess();
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(url));
                                intent.setClass(getActivity(), PhotoViewActivity.class);
                                mContext.startActivity(intent);
                                break;
                            }
                        }
                    }
                    if (!flag) {
                        closeProcess();
                        downloadCacheFile(url, fileName);
                    }
                } else {
                    // An attachment URL that fits neither sub-pattern, such as a converter URL,
                    // gets default handling.
                    super.onLoadResource(view, url);
                }
            } else {
                // Example: "h/a?x=b.pdf" gives fileType ".pdf", which matches. Because the URL
                // contains "?", the file is named MD5 of "?x=b.pdf" plus ".pdf". Without a query
                // the whole URL is hashed, so the same URL always maps to the same name.
                if (url.contains(".")) {
                    String fileType = url.substring(url.lastIndexOf("."), url.length());
                    boolean flag = false;
                    for (int i = 0; i < docTypes.length; i++) {
                        if (fileType.equalsIgnoreCase(docTypes[i])) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        mWebView.stopLoading();
                        closeProcess();
                        if (url.contains("?")) {
                            String suffix = url.substring(url.lastIndexOf("?"), url.length());
                            downloadCacheFile(url, MD5.MD5_32(suffix) + fileType);
                        } else {
                            downloadCacheFile(url, MD5.MD5_32(url) + fileType);
                        }
                    } else {
                        super.onLoadResource(view, url);
                    }
                } else {
                    super.onLoadResource(view, url);
                }
            }
        }

        @TargetApi(8)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时取消加载
            handler.cancel();
        }

        /**
         * Both prefixes are matched after lowercasing. Returning true keeps the WebView from
         * navigating to these pseudo-URLs.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.toLowerCase().startsWith("http://openurlinnewwebview")) {
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(),
                        ActivityCordovaOtherWeb.class);
                try {
                    // The real target travels in the "url" query parameter and is passed on as the
                    // "url" extra.
                    Uri uri = Uri.parse(url);
                    String u = uri.getQueryParameter("url");
                    intent.putExtra("url", u);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.toLowerCase().startsWith("http://sessiontimeout")) {
                // Loading stops either way. reLogin runs only when the last started page begins
                // with the portal domain from PortalEnv.
                closeProcess();
                mWebView.stopLoading();
                if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance()
                        .getDomain(MyApplication.getInstance().getApplicationContext()))) {
                    reLogin(mWebView);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void closeProcess() {}

    /**
     * Streams srcFile into outs in 2 KB chunks. Returns true only after the whole file has been
     * written; any exception is printed and gives false.
     */
    private boolean copyFile(File srcFile, OutputStream outs) {
        BufferedInputStream ins = null;
        try {
            ins = new BufferedInputStream(new FileInputStream(srcFile));
            byte[] buffer = new byte[2048];
            int len;
            while ((len = ins.read(buffer)) != -1) {
                outs.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                    outs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Downloads a file into a per-URL cache directory, or opens the cached copy if one exists. The
     * cache key comes from the escaped URL, so the same link reuses its entry whatever file name
     * is passed.
     */
    private void downloadCacheFile(String u, String fileName) {
        // Characters not allowed in URLs are percent-encoded before the request is built: quotes
        // become %22, braces %7B and %7D, and spaces normally become %20.
        if (u.contains(" ")) {
            String backUrl = u.substring(u.length() - 1);
            if (backUrl == " ") {
                u = u.substring(0, u.length() - 1);
            } else {
                u = u.replace(" ", "%20");
            }
        }
        if (u.contains("\"")) {
            u = u.replace("\"", "%22");
        }
        if (u.contains("{")) {
            u = u.replace("{", "%7B");
        }
        if (u.contains("}")) {
            u = u.replace("}", "%7D");
        }
        final String downloadUrl = u;
        // Only the last path segment is kept, so "../../a.pdf" becomes "a.pdf".
        fileName = new File(fileName).getName();
        String type = "";
        // type keeps the leading dot and is appended again to the name, so "a.pdf" is saved as
        // "a.pdf.pdf". A name without a dot is saved as is.
        if (fileName.contains(".")) {
            type = fileName.substring(fileName.lastIndexOf("."), fileName.length());
        }
        final String fileType = type;
        // Each URL gets its own directory named by this key under "tempDownload", created when
        // missing.
        final String key = FileUtils.hashKeyForDisk(downloadUrl);
        String str = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                + File.separator + key;
        File fe = new File(str);
        if (!fe.exists()) {
            fe.mkdirs();
        }
        final String fName = fileName;
        try {
            File target = new File(fe, fName + fileType);
            // If the final path resolves outside the key directory, the method returns without
            // downloading or opening anything.
            if (!target.getCanonicalPath().startsWith(fe.getCanonicalPath() + File.separator)) {
                return;
            }
            // A cache entry only counts if the file at the expected path also exists and is
            // readable; otherwise nothing is opened.
            if (mDiskLruCache.get(key) != null) {
                File file = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                        + File.separator + key + File.separator + fName
                        + fileType);
                if (file.exists() && file.canRead()) {
                    OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                            + File.separator + key + File.separator + fName
                            + fileType);
                }
            } else {
                try {
                    // If editor is null, the download still writes the file but it is neither
                    // added to the cache nor opened.
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    Request.Builder builder = new Request.Builder();
                    builder.url(downloadUrl);
                    // Tagging with the activity lets the dialog's cancel listener cancel this call
                    // by tag.
                    builder.tag(getActivity());
                    Request request = builder.build();
                    okHttpClient = new OkHttpClient();
                    final Callback callback = new Callback() {
                        // Runs on an OkHttp thread. The dialog is dismissed directly, and the
                        // failure toast is posted to the UI thread.
                        @Override
                        public void onFailure(Request arg0, IOException arg1) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            uihandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response res) throws IOException {
                            // The progress dialog is created through a post, so it appears on the
                            // UI thread while this thread keeps writing.
                            openDownloadDialog();
                            InputStream ins = null;
                            FileOutputStream outs = null;
                            byte[] buffer = new byte[2048];
                            int len;
                            String path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                    + File.separator + key + File.separator + fName + fileType;
                            try {
                                ins = res.body().byteStream();
                                res.body().contentLength();
                                File file = new File(path);
                                outs = new FileOutputStream(file);
                                while ((len = ins.read(buffer)) != -1) {
                                    outs.write(buffer, 0, len);
                                }
                                outs.flush();
                                try {
                                    // 将下载的文件写入磁盘缓存
                                    if (editor != null) {
                                        // The written file is copied into stream 0 of the cache
                                        // entry. The entry is committed only if the copy
                                        // succeeded, and the file is then opened for viewing.
                                        File f = new File(FileUtils.getDiskCacheDir(getActivity()
                                                , "tempDownload") + File.separator
                                                + key + File.separator + fName + fileType);
                                        OutputStream imgOut = editor.newOutputStream(0);
                                        boolean b = copyFile(f, imgOut);
                                        if (b) {
                                            editor.commit();
                                        } else {
                                            editor.abort();
                                        }
                                        if (f.exists() && f.canRead()) {
                                            OpenFileUtil.openDownloadFile(getActivity(), FileUtils
                                                    .getDiskCacheDir(getActivity(), "tempDownload")
                                                    + File.separator + key + File.separator
                                                    + fName + fileType);
                                        }
                                    }
                                    mDiskLruCache.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Dismissal is posted to the UI thread because this callback runs
                                // on an OkHttp thread.
                                uihandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                // Any error while writing re-runs onFailure on the UI thread with
                                // a null exception to show the failure toast. The streams are
                                // closed here and again in finally.
                                uihandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(res.request(), null);
                                    }
                                });
                                if (null != ins) {
                                    try {
                                        ins.close();
                                    } catch (IOException e2) {
                                    }
                                }
                                if (null != outs) {
                                    try {
                                        outs.close();
                                    } catch (IOException e2) {
                                    }
                                }
                            } finally {
                                if (null != ins) {
                                    try {
                                        ins.close();
                                    } catch (IOException e2) {
                                    }
                                }
                                if (null != outs) {
                                    try {
                                        outs.close();
                                    } catch (IOException e2) {
                                    }
                                }
                            }
                        }
                    };
                    okHttpClient.newCall(request).enqueue(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The order of steps matters. Clients and the "webview" bridge are attached to the
     * SystemWebView before a CordovaWebViewImpl wraps the same engine and initialises it with this
     * holder as its CordovaInterface.
     */
    private void initCordovaWeb() {
        mWebView.setVisibility(View.VISIBLE);
        // The plugin manager comes from the cWebView built in the constructor, before this method
        // replaces that view.
        cordovaInterface.onCordovaInit(cWebView.getPluginManager());
        SystemWebViewEngine ecwe = new SystemWebViewEngine(mWebView);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new CustomWebChromeClient(ecwe));
        // Pages reach the Back methods as window.webview.
        mWebView.addJavascriptInterface(new Back(), "webview");
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        mWebView.getSettings().setAppCacheEnabled(false);
        // Appends "; awsMobilePortal /" and the app version to the default user agent.
        String userAgentStr = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(userAgentStr + "; awsMobilePortal /" + StringUtil.getVersion());
        mWebView.setWebViewClient(new SSLAcceptingCordovaWebViewClient(ecwe));
        cWebView = new CordovaWebViewImpl(ecwe);
        // The config's plugins and preferences are used only when the new view is not initialised
        // yet.
        if (!cWebView.isInitialized()) {
            cWebView.init(this, pluginEntries, preferences);
        }
        // Registers this holder with the adapter, which can then reach it for lifecycle
        // forwarding.
        adapter.setWebCordovaViewholder(this);
    }

    /**
     * Cancelling the dialog cancels every call tagged with the activity and clears okHttpClient;
     * the next download creates a new client.
     */
    private void openDownloadDialog() {
        uihandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog = CProgressDialog.show(getActivity(), "",true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (WebCordovaViewholder.this.okHttpClient != null) {
                            WebCordovaViewholder.this.okHttpClient.cancel(
                                    getActivity());
                            WebCordovaViewholder.this.okHttpClient = null;
                        }
                    }
                });
            }

        });
    }

    /**
     * The item is not read. When the adapter's refresh flag is set, a fixed page loads and the
     * flag is cleared, so the load happens once per refresh request.
     */
    public void bindData(AppItem item) {
        if (adapter.isWebRefrush()) {
            mWebView.loadUrl("https://m.baidu.com/");
            adapter.setWebRefrush(false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The lifecycle forwards below do nothing when cWebView is null.
     */
    @Override
    public void onHolderPause() {
        if (null != cWebView)
            this.cWebView.handlePause(true);
    }

    @Override
    public void onHolderResume() {
        if (null == cWebView)
            return;
        this.cWebView.handleResume(true);
    }

    @Override
    public void onHolderDestroy() {
        if (null != cWebView)
            this.cWebView.handleDestroy();
    }

    /**
     * Passes the result on to CordovaInterfaceImpl, which routes it to the plugin that asked. A
     * JSONException from that plugin is only logged.
     */
    @Override
    public void onHolderRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (cordovaInterface != null)
            try {
                this.cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onHolderActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onHolderActivityResult() {

    }

    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int requestCode) {

    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {

    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void requestPermission(CordovaPlugin cordovaPlugin, int requestCode, String permission) {

    }

    @Override
    public void requestPermissions(CordovaPlugin cordovaPlugin, int requestCode, String[] permissions) {

    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    /**
     * ConfigXmlParser reads the app's Cordova config.xml. The activity's intent extras are then
     * set as the preferences bundle, so launch extras can override configured values.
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
     * Logs in again with the stored domain and UID and with the saved password, decrypted using a
     * key derived from the MD5 of the device id. On success the push tags are updated and the
     * current page reloads with the new session id.
     */
    public void reLogin(final WebView view) {
        HttpCallBack hc = new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                // Push tags are the user's department and role ids plus the returned md5uid; the
                // HashSet drops duplicates.
                User user = PortalEnv.getInstance().getUser();
                Set<String> set = new HashSet<String>();
                set.addAll(user.getDepartmentIds());
                set.addAll(user.getRoleIds());
                set.add(data.getString("md5uid"));

                PreferenceHelper.setJpushUser(getActivity(), set);
                // Example: "p?sid=old&params={...}" splits into "sid=old" and "params={...}". If
                // url has no "?", indexOf gives -1, so the whole URL is split.
                String[] urls = url.substring(url.indexOf("?") + 1, url.length()).split("&");
                String paramString = null, sidString = null;
                for (String string : urls) {
                    if (string.contains("sid=")) {
                        sidString = string;
                    } else if (string.contains("params=")) {
                        paramString = string;
                    }
                }
                String sid = PortalEnv.getInstance().getSid();
                String newSidString = "sid=" + sid;
                String newParamString = null;
                // A "sid" field in the params JSON is replaced only if it already exists. A params
                // value that is not valid JSON is logged and left unchanged.
                if (paramString != null) {
                    try {
                        String paramString2 = paramString.replace("params=", "");
                        org.json.JSONObject jsonObject = new org.json.JSONObject(paramString2);
                        if (jsonObject.has("sid")) {
                            jsonObject.put("sid", sid);
                        }
                        newParamString = "params=" + jsonObject.toString();
                        url = url.replace(paramString, newParamString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The page reloads only when a sid entry was found. A params rewrite alone changes
                // url but triggers no load.
                if (!TextUtils.isEmpty(sidString)) {
                    url = url.replace(sidString, newSidString);
                    lastUrl = url;
                    isClear = true;
                    view.loadUrl(lastUrl);
                }
            }
        };
        RequestHelper.reLogin(getActivity(),
                PreferenceHelper.getDomain(getActivity()),
                PreferenceHelper.getUID(getActivity()),
                Crypto.decrypt(getActivity(), MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()),
                        PreferenceHelper.getPasswordEncrypt(getActivity())),
                PortalEnv.getInstance().getDevice(),
                hc);
    }

}
