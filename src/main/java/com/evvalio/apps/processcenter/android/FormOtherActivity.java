/*
 * Hosts a Cordova-backed WebView screen that loads a page from its launching intent, either as a
 * plain GET or as a POST with form params, and gives page JavaScript access to native features
 * through two bridge objects. Requests from the page reach native code three ways: bridge calls,
 * pseudo-URLs caught in shouldOverrideUrlLoading and onMessage, and the WebView download listener.
 * Answers go back by posting runnables to the main thread or by calling page functions through
 * loadUrl("javascript:..."). Downloads go through OkHttp into per-key folders under a temp
 * directory and are opened with FileOpener, while photos and edited documents are uploaded with
 * UploadTask2. Receivers registered in onCreate and removed in onDestroy follow an external
 * editor's save and close broadcasts and upload results, and share the isSave, editJson and
 * progressDialog state with the bridge.
 */
package com.evvalio.apps.processcenter.android;

import com.evvalio.byod.portal.R;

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
import android.view.KeyEvent;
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
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.Task;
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
import com.evvalio.apps.tools.aslp.AslpReLoginAsyncTask;
import com.evvalio.apps.tools.crypto.MD5;
import com.alibaba.fastjson.JSONArray;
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

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class FormOtherActivity extends BaseCordovaActivity implements MenuActionListener,CordovaInterface {

    private Handler mHandler = new Handler();
    private ProgressBar progressbar;
    /**
     * Set to true once Cordova reports onPageFinished. It is never reset when a later page starts
     * loading.
     */
    private boolean isFinished = false;
    LoadingDialog2 progressDialog;
    /**
     * Parsed params of the latest chooseImage or uploadPhoto call. openAlbum reads its limit keys
     * from it, onActivityResult reads timeLimit, and uploadImage reads the SERVER upload URL.
     */
    JSONObject photoJson = null;
    /**
     * Images accepted from the latest album or multi-capture result, after the timeLimit filter
     * has been applied.
     */
    ArrayList<ImageItem> selItems;
    /**
     * cordova webview集成需要的
     */
    SystemWebView mWebView;
    /**
     * Set in initializeTitleBar. showTrack checks it for null because the bridge can be called
     * before the title bar exists.
     */
    CTitleBar titleBar;
    /**
     * 当前进度
     */
    private int process = -1;
    /**
     * 是否可以回退
     */
    boolean goBack = true;
    /** 相机文件路径. */
    String mCameraFilePath = "";
    /** 相机拍照日期格式化 */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    /** 载入的页面url */
    String url;
    /** 流程action支持的文件类型.>>> 图片 */
    private final String[] imgTypes = new String[]{".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000", ".psd", ".png", ".svg", ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga", ".jpeg"};
    /** 流程action支持的文件类型.>>> 文档 */
    private final String [] docTypes = {".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt"};
    /** 任务实体类 */
    Task task;
    /**
     * Returned to Cordova through getThreadPool. A cached pool creates threads on demand and
     * reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Request code for the WebView file chooser. It must differ from REQUEST_CAMERA,
     * REQUEST_PHOTOS and REQUEST_MUL so that onActivityResult sends each result to the right
     * branch.
     */
    public static final int FILECHOOSER_RESULTCODE = 10001;

    /**
     * Name of the page function that UploadResultReceiver calls once an edited document has been
     * uploaded. editDoc sets it only when its params string parses as JSON.
     */
    private String saveFunc;

    private RelativeLayout errorLay;
    private Handler handler = new Handler();


    /**
     * Names of the page's success and fail functions, taken from the "success" and "fail" keys of
     * chooseImage's params.
     */
    String chooseImageSucCallBack;
    String chooseImageFailCallBack;

    /**
     * Records which bridge entry started the photo flow: true for chooseImage, false for
     * uploadPhoto.
     */
    boolean ischooseImageCallback=false;
    JSONArray imgs = new JSONArray();
    /**
     * Pending WebView file-chooser callbacks. The first is used before Android 5.0 and the second
     * from 5.0 on. Each must receive exactly one value and then be set to null.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    /**
     * Set by the external editor's save broadcast or by a "saving" upload result. CloseReceiver
     * uploads the edited file only while this is true.
     */
    boolean isSave=false;
    /**
     * WebView of the screen that opened this one, taken from WebViewCache.
     * executeJsInPreviousWebview runs script in it.
     */
    SystemWebView preWebview;

    SaveReceiver saveReceiver = null;//保存回调
    UploadResultReceiver reReceiver =null;//上传回调
    /**
     * Page function registered through addAWSEventListener("closeWebview", ...). When it is
     * non-empty, finish() posts CloseWebviewRunnable.
     */
    String closeWebviewCallBack="";

    /**
     * String flag from chooseImage params, "1" by default. chooseImage resets it on every call so
     * that a value from an earlier call does not carry over.
     */
    String isSaveToAlbum="1";

    /**
     * URL most recently loaded from the intent. A session-timeout signal triggers relogin only
     * when this URL starts with the value of AppConfig.getUserId().
     */
    String lastUrl = null;

    /**
     * 初始化主体区
     */
    final void initView() {
        // Takes over the WebView that the opener stored in WebViewCache, then clears the cache so
        // that no later screen picks up the same view.
        if(WebViewCache.getWebView()!=null){
            preWebview=WebViewCache.getWebView();
            WebViewCache.setWebView(null);
        }
        Intent intent = getIntent();
        if (intent.hasExtra("task")) {
            // 自任务列表跳转过来(会传入task)
            task = (Task) getIntent().getParcelableExtra("task");
        }
        String params="";
        // The extras are read in order: "url" first, then "otherUrl", or failing that "postUrl"
        // with "params". A later extra overwrites url, so with both url and otherUrl present,
        // otherUrl wins. goBack is read only for the last two, and defaults to true.
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
            lastUrl=url;
        }
        if (intent.hasExtra("otherUrl")) {
            url = intent.getStringExtra("otherUrl");
            lastUrl=url;
            goBack = intent.getBooleanExtra("goBack", true);
        }else if(getIntent().hasExtra("postUrl")){
            url = getIntent().getStringExtra("postUrl");
            lastUrl=url;
            params = getIntent().getStringExtra("params");
            goBack = getIntent().getBooleanExtra("goBack", true);
        }

        progressbar = (ProgressBar) findViewById(R.id.processBar);
        mWebView = (SystemWebView) findViewById(R.id.webview);
        errorLay = (RelativeLayout) this.findViewById(R.id.error_lay);
        showErrorlay(false);
        // Without params the page is loaded by GET after the token cookie is set. With params it
        // is POSTed as raw bytes after Cordova init(). With no URL at all, an empty loadUrl is
        // issued so that Cordova still starts up.
        if(!TextUtils.isEmpty(url)&&TextUtils.isEmpty(params)){
            lastUrl = url;
            syncCookies();
            loadUrl(url);
        }else if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(params)){
            lastUrl = url;
            init();
            mWebView.postUrl(url,params.getBytes());
        }else{
            loadUrl("");
        }
        // Tapping the error layout is handled by ErrorLayClickListener with this activity.
        errorLay.setOnClickListener(new ErrorLayClickListener(this));
    }
    /**
     * Cookie string for the page URL, refreshed on each onPageFinished. downloadCacheFileByCookie
     * sends it as the Cookie header, so cookie downloads made before the first page finishes carry
     * an empty header.
     */
    private String cookieStr="";

    /**
     * Cordova calls this to build its WebView. It wraps the layout's SystemWebView in a
     * SystemWebViewEngine and installs this screen's chrome client, web client and download
     * listener. Registering the clients on the raw view and passing the same engine to them keeps
     * Cordova's engine hooks working while the overrides here run first.
     */
    @Override
    protected CordovaWebView makeWebView() {

        mWebView = (SystemWebView) findViewById(R.id.webview);
        mWebView.setVisibility(View.VISIBLE);

        SystemWebViewEngine engine = new SystemWebViewEngine(mWebView);
        mWebView.setWebChromeClient(new ChromeClient(engine));
        mWebView.setDownloadListener(new DownloadHandler());

        // Wide viewport plus built-in zoom with the on-screen zoom buttons hidden: pinch zoom
        // works, and no zoom widget is drawn over the form.
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);//设置是否显示缩放按钮，默认false
        settings.setSupportZoom(true);//是否支持双击和两指缩放,前提是BuiltInZoomControls=true才有效,默认TRUE
        settings.setDisplayZoomControls(false);//是否显示缩放控件,默认TRUE
        // Mixed-content mode exists only from API 21. NEVER_ALLOW blocks http sub-resources on
        // https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Appends a fixed token to the default user agent, so every request from this WebView
        // carries it.
        String ua = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(ua+"; awsMobilePortal /0");
        mWebView.setWebViewClient(new WebPageClient(engine));

        // Page script reaches these bridges as window.androidForm and window.webview. Their public
        // @JavascriptInterface methods run on a WebView background thread, which is why they post
        // UI work to a Handler or runOnUiThread.
        mWebView.addJavascriptInterface(new FormJsBridge(), "androidForm");
        mWebView.addJavascriptInterface(new WebJsBridge(), "webview");
        // 使用cordova
        return new CordovaWebViewImpl(engine);
    }

    /**
     * Leaves engine creation to the base activity. makeWebView above builds its own
     * SystemWebViewEngine directly.
     */
    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        return super.makeWebViewEngine();
    }

    /**
     * JS调用原生方法的接口类1.表单部分
     */
    class FormJsBridge {
        final FormOtherActivity activity = FormOtherActivity.this;

        private FormJsBridge() {
        }

        /**
         * Called from page script on a background thread. Work is posted to the main-thread
         * handler only when the title bar already exists, so an early call is ignored.
         */
        @JavascriptInterface
        public void showTrack() {
            if (titleBar != null) {
                handler.post(new ShowTrackRunnable(this));
            }
        }
    }
    /**
     * JS调用原生方法的接口类2.其他部分
     */
    class WebJsBridge {
        final FormOtherActivity activity = FormOtherActivity.this;

        private WebJsBridge() {
        }
        /**
         * Reads the signed-in user from AuthHelper and returns {id, name} to the JS callback on
         * the main thread. When there is no user, the failure runnable runs instead. An empty
         * callback name makes the call do nothing in either case.
         */
        @JavascriptInterface
        public void getAuthUserInfo(String callback) {
            AuthHelper.UserInfo userInfo=new AuthHelper().getUserInfo();
            if(userInfo!=null){
                com.alibaba.fastjson.JSONObject object=new com.alibaba.fastjson.JSONObject();
                object.put("id",userInfo.getId());
                object.put("name",userInfo.getName());
                if(!TextUtils.isEmpty(callback)){
                    handler.post(new JsCallbackRunnable2(this,callback,object)) ;
                }
            }else{
                if(!TextUtils.isEmpty(callback)){
                    handler.post(new UserInfoFailRunnable(this,callback)) ;
                }
            }

        }
        /**
         * type must be a decimal integer string. Anything else makes Integer.parseInt throw
         * NumberFormatException on the bridge thread before any callback is posted.
         */
        @JavascriptInterface
        public void getCertInfo(String type,String callback) {
            CertInfo userInfo=new AuthHelper().getCertInfo(Integer.parseInt(type));
            if(userInfo!=null){
                if(!TextUtils.isEmpty(callback)){
                    handler.post(new CertInfoRunnable(this,callback,userInfo)) ;
                }
            }else{
                if(!TextUtils.isEmpty(callback)){
                    handler.post(new JsNullCallbackRunnable(this,callback)) ;
                }
            }
        }
        /**
         * The message is turned into bytes with the default charset and Base64-encoded without
         * padding before being handed to AuthHelper. For example, "ab" becomes "YWI" followed by
         * the line break the encoder adds when NO_WRAP is absent. An empty result from AuthHelper
         * counts as failure.
         */
        @JavascriptInterface
        public void getSignInfo(String message,String callback) {
            String result=new AuthHelper().getSignInfo(Base64.encodeToString(message.getBytes(),Base64.NO_PADDING));
            if(!TextUtils.isEmpty(result)){
                if(!TextUtils.isEmpty(callback)){
                    handler.post(new SignInfoRunnable(this,callback,result)) ;
                }
            }else{
                if(!TextUtils.isEmpty(callback)){
                    handler.post(new SignFailRunnable(this,callback)) ;
                }
            }
        }
        /**
         * Same encoding and empty-result rule as getSignInfo, but the encoded message goes to
         * AuthHelper.getSignToken.
         */
        @JavascriptInterface
        public void getSignToken(String message,String callback) {
            String result=new AuthHelper().getSignToken(Base64.encodeToString(message.getBytes(),Base64.NO_PADDING));
            if(!TextUtils.isEmpty(result)){
                if(!TextUtils.isEmpty(callback)){
                    handler.post(new SignTokenRunnable(this,callback,result)) ;
                }
            }else{
                if(!TextUtils.isEmpty(callback)){
                    handler.post(new SignTokenFailRunnable(this,callback)) ;
                }
            }

        }
        /**
         * Only sets an application-wide flag. Whatever reads that flag decides when the refresh
         * happens.
         */
        @JavascriptInterface
        public void backRefresh() {
            com.evvalio.byod.portal.modelkit.application.MyApplication.getInstance().setCurFormRefrush(true);
        }

        /**
         * closeProcess is queued to the UI thread while finish() is called directly from the
         * bridge thread. finish() also posts the page's registered close callback when there is
         * one.
         */
        @JavascriptInterface
        public void closeWebview(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeProcess();
                }
            });
            finish();
        }

        /**
         * Prepares an external document edit. params holds the form fields that
         * UploadResultReceiver later passes to saveFunc, and an empty params clears editJson so no
         * save call is made. This bridge thread then does a blocking GET to uploadUrl with a 4 s
         * connect timeout, only to read its Content-Disposition file name.
         */
        @JavascriptInterface
        public void editDoc(String uploadUrl,String downloadUrl, String parmas,String saveFunc,String fileName, String cookie){
            if(TextUtils.isEmpty(parmas)){
                editJson = null;
            }else{
                try {
                    editJson=new JSONObject(parmas);
                    FormOtherActivity.this.saveFunc = saveFunc;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // Stays empty when the request fails or the header has no filename, and
            // DownloadOpenTask is still run with it.
            String fileNameValue="";
            try {
                URL url = new URL(uploadUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(4*1000);
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charset", "utf-8");
                conn.connect();
                fileNameValue = conn.getHeaderField("Content-disposition");
                // Takes the text after "filename=" up to the next ';' and strips one pair of
                // surrounding quotes. For example, attachment; filename="a.docx"; x=1 gives
                // a.docx. Unlike the download listener, no URI decoding is done here.
                if (!TextUtils.isEmpty(fileNameValue) && fileNameValue.contains("filename=")) {
                    fileNameValue = fileNameValue.substring(fileNameValue.indexOf("filename=") + 9).split(";", -1)[0].trim();
                    if (fileNameValue.length() > 1 && fileNameValue.startsWith("\"") && fileNameValue.endsWith("\"")) {
                        fileNameValue = fileNameValue.substring(1, fileNameValue.length() - 1);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Download and opening happen on the UI thread with both URLs, the header name, the
            // caller's fileName and the caller's cookie.
            runOnUiThread(new DownloadOpenTask(this,uploadUrl,downloadUrl,fileNameValue,fileName,cookie));
        }

        /**
         * Runs only when there is script to run and this screen was opened from another one that
         * left its WebView in WebViewCache.
         */
        @JavascriptInterface
        public void executeJsInPreviousWebview(String js,String params){
            if(!TextUtils.isEmpty(js)){
                if(preWebview!=null){
                    runOnUiThread(new ExecuteJsRunnable(this,params,js));
                }
            }
        }

        /**
         * Only the "closeWebview" event type is kept. A second registration replaces the first,
         * and other types are ignored.
         */
        @JavascriptInterface
        public void addAWSEventListener(String type,String callback){
            if(type.equals("closeWebview")){
                closeWebviewCallBack=callback;
            }
        }

        /**
         * Title bar visibility changes are posted to the main thread because this method runs on
         * the bridge thread.
         */
        @JavascriptInterface
        public void hideTitle() {
            uihandler.post(new HideTitleBarRunnable(this));
        }

        @JavascriptInterface
        public void showTitle() {
            uihandler.post(new ShowTitleRunnable(this));
        }

        /**
         * Parses the picker options from params, reading success/fail callback names,
         * isSaveToAlbum and sourceType, then picks the source on the UI thread.
         */
        @JavascriptInterface
        public void chooseImage(String params) {
            ischooseImageCallback=true;
            try {
                photoJson = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(photoJson!=null&&photoJson.has("success")){
                try {
                    chooseImageSucCallBack = photoJson.getString("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(photoJson!=null&&photoJson.has("fail")){
                try {
                    chooseImageFailCallBack = photoJson.getString("fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reset before reading params so that each call starts from the default.
            isSaveToAlbum="1";
            if(photoJson!=null&&photoJson.has("isSaveToAlbum")){
                try {
                    isSaveToAlbum = photoJson.getString("isSaveToAlbum");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String str="";
            if(photoJson!=null&&photoJson.has("sourceType")){
                try {
                    str = photoJson.getString("sourceType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A sourceType naming exactly one source opens it directly. For example, "album" opens
            // the album and "camera" opens the camera. An empty sourceType, or one holding both
            // words such as "album,camera", lets the user choose. A non-empty value containing
            // neither word matches no branch, so nothing opens.
            if(!TextUtils.isEmpty(str)&&(!str.contains("album")||!str.contains("camera"))){
                if(str.contains("album")){
                    runOnUiThread(new AlbumRunnable(this));
                }else if(str.contains("camera")){
                    runOnUiThread(new CameraRunnable(this));
                }
            }else{
                // 未指定来源或两者都有时，让用户选择拍照或相册
                runOnUiThread(new ChooseImageRunnable(this));
            }

        }
        /**
         * Stores the params (including the SERVER upload URL used by uploadImage) and marks the
         * flow as uploadPhoto rather than chooseImage before handing off to the UI thread.
         */
        @JavascriptInterface
        public void uploadPhoto(String params) {
            ischooseImageCallback=false;
            try {
                photoJson = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            runOnUiThread(new UploadPhotoRunnable(this));
        }
        @JavascriptInterface
        public void openWebview(String url,boolean goBack) {
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = UrlUtil.resolveWebUrl(url);
                }
                // The current WebView is left in WebViewCache before the new screen starts. The
                // new screen's initView takes it as preWebview, which is what
                // executeJsInPreviousWebview talks to.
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

        /**
         * Both url and params must be non-empty. The URL is passed unresolved, and the new screen
         * POSTs params as the request body.
         */
        @JavascriptInterface
        public void openWebviewPost(String url,String params, boolean goBack) {
            if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(params)) {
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

        /**
         * Lets page script start the same re-login flow that the session-timeout pseudo-URL
         * starts.
         */
        @JavascriptInterface
        public void sessionTimeout() {
            relogin();
        }
    }

    /**
     * WebView download hook. Recognised attachment URLs are previewed as images or cached as
     * files. Every other download is named from Content-Disposition, the URL path or the MIME
     * type, and then fetched with the page cookie.
     */
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // The recognised attachment patterns are "/df?" together with mobileAttachment=true,
            // the converter DOWN_HTML command, and "downfile.wf?". A /df URL without fileName, or
            // a converter URL, falls through to the generic naming below.
            closeProcess();
            // 流程附件下载
            if ((url.contains("/df?") && url.contains("mobileAttachment=true")) || url.contains("com.evvalio.apps.poi.converter.DOWN_HTML") || url.contains("downfile.wf?")) {
                // The /df form carries the name in the "fileName" query parameter, while the
                // downfile.wf form below uses "filename".
                if (url.contains("/df?") && url.contains("fileName")) {
                    Uri uri = Uri.parse(url);
                    String fn = uri.getQueryParameter("fileName");
                    // Compares the text from the last dot onward with imgTypes, ignoring case. For
                    // example, scan.PNG gives ".PNG", which matches ".png", so the URL opens in
                    // PhotoViewActivity instead of being downloaded.
                    if (fn.contains(".")) {
                        for (int i = 0; i < imgTypes.length; i++) {
                            // The WebView is left in WebViewCache before PhotoViewActivity starts,
                            // which lets that screen pick up the same view.
                            if (fn.substring(fn.lastIndexOf("."), fn.length()).equalsIgnoreCase(imgTypes[i])) {
                                mWebView.stopLoading();// 关闭下载
                                closeProcess();
                                WebViewCache.setWebView(mWebView);
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(url));
                                intent.setClass(FormOtherActivity.this, PhotoViewActivity.class);
                                startActivity(intent);
                                return;
                            }
                        }
                    }
                    // Non-image attachments go to the URL-keyed cache without a cookie header.
                    closeProcess();
                    downloadCacheFile(url, fn);
                    return;

                }else if (url.contains("downfile.wf?") && url.contains("downfile.wf?")) {
                    Uri uri = Uri.parse(url);
                    String fn = uri.getQueryParameter("filename");
                    if (fn.contains(".")) {
                        for (int i = 0; i < imgTypes.length; i++) {
                            if (fn.substring(fn.lastIndexOf("."), fn.length()).equalsIgnoreCase(imgTypes[i])) {
                                mWebView.stopLoading();// 关闭下载
                                closeProcess();
                                WebViewCache.setWebView(mWebView);
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(url));
                                intent.setClass(FormOtherActivity.this, PhotoViewActivity.class);
                                startActivity(intent);
                                return;
                            }
                        }
                    }
                    closeProcess();
                    downloadCacheFile(url, fn);
                    return;
                }
            }
            // Takes the text after "filename=" up to ';', strips surrounding quotes and
            // URI-decodes it. For example, attachment; filename="q1%20plan.pdf" gives q1 plan.pdf.
            // A header without "filename=" is passed through unchanged as the file name.
            if (!TextUtils.isEmpty(contentDisposition)) {
                if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
                    contentDisposition = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9).split(";", -1)[0].trim();
                    if (!TextUtils.isEmpty(contentDisposition)) {
                        if (contentDisposition.length() > 1 && contentDisposition.startsWith("\"") && contentDisposition.endsWith("\"")) {
                            contentDisposition = contentDisposition.substring(1, contentDisposition.length() - 1);
                        }
                        contentDisposition = Uri.decode(contentDisposition);
                    }
                }
                downloadCacheFileByCookie(url, contentDisposition);
            } else {
                // Without a header, the last path segment is used when it has an extension after a
                // non-leading dot. For example, .../files/a.xlsx gives a.xlsx. A name such as
                // ".hidden" counts as having no extension.
                String suggestedFilename = url.substring(url.lastIndexOf("/") + 1);
                String extension = "";
                if (suggestedFilename.lastIndexOf(".") > 0) {
                    extension = suggestedFilename.substring(suggestedFilename.lastIndexOf(".") + 1);
                }
                if (!TextUtils.isEmpty(extension)) {
                    downloadCacheFileByCookie(url, suggestedFilename);
                } else {
                    // Otherwise the name is the 32-character MD5 of the encoded URL plus an
                    // extension looked up from the MIME type, so the same URL always maps to the
                    // same file name.
                    String downfilename = MD5.MD5_32(Uri.encode(url)) + "." + MimeUtil.getExtension(mimetype);
                    downloadCacheFileByCookie(url, downfilename);
                }
            }
        }
    }

    /**
     * Opens the image grid with an empty preselection. Its result comes back to onActivityResult
     * under REQUEST_PHOTOS.
     */
    public void openAlbum() {
        // 相册
        Intent intent = new Intent(this,
                ImageGridActivity.class);
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        intent.putExtra("IMAGES", list);
        // "numLimit" and "count" both set the LIMIT extra, and only positive values are passed.
        // When both are present, count is read second and wins: numLimit 3 with count 5 gives
        // LIMIT 5.
        if (photoJson != null && photoJson.has("numLimit")) {
            int limit = 0;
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
            int limit = 0;
            try {
                limit = photoJson.getInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (limit > 0) {
                intent.putExtra("LIMIT", limit);
            }
        }
        // The reply is expected with result code 1004 and the selected items under
        // "extra_result_items".
        startActivityForResult(intent, REQUEST_PHOTOS);
    }

    /**
     * Asks for the CAMERA permission through TedPermission. CameraPermissionListener3 receives the
     * outcome, and the denied dialog shows the rationale text plus buttons to cancel or open
     * settings.
     */
    public void openCamera() {
        CameraPermissionListener3 pl = new CameraPermissionListener3(FormOtherActivity.this);
        String message = getApplicationContext().getString(R.string.permission_grant_needed) + "\n\n" + getApplicationContext().getString(R.string.permission_rationale_take_photo_hint);
        try {
            new TedPermission(FormOtherActivity.this)
                    .setDeniedCloseButtonText(R.string.permission_dialog_go_cancel)
                    .setGotoSettingButtonText(R.string.permission_dialog_go)
                    .setPermissionListener(pl)
                    .setDeniedMessage(message)
                    .setPermissions("android.permission.CAMERA")
                    .check();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows a dialog whose list has two entries, the take-photo string and the pick-pictures
     * string, in that order. AlbumChoiceListener receives the shown dialog together with the
     * clicked position.
     */
    public void openCameraAndAlbum() {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(FormOtherActivity.this);
            ListView lt = new ListView(FormOtherActivity.this);
            String[] str = new String[]{getApplicationContext().getString(R.string.app_photo_take), getApplicationContext()
                    .getString(R.string.app_photo_pics)};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(FormOtherActivity.this, R.layout.item_reply_menu,
                    R.id.name, str);
            lt.setAdapter(adapter);
            b.setView(lt);
            final AlertDialog al = b.show();
            // 拍摄
            lt.setOnItemClickListener(new AlbumChoiceListener(this,al));
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /** 拍照或相册 */
    static final int REQUEST_CAMERA = 5601;
    /**
     * Request codes for the photo flows. They must stay distinct from each other and from
     * FILECHOOSER_RESULTCODE.
     */
    static final int REQUEST_PHOTOS = 5602;
    static final int REQUEST_MUL = 5603;

    /**
     * Routes results by request code. File-chooser results must always answer the pending WebView
     * callback. Album, camera and multi-capture results with code 1004 are uploaded image by image
     * through uploadImage.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // With no pending callback for the running API level, there is nothing to answer, so the
        // result is dropped.
        if(requestCode==FILECHOOSER_RESULTCODE){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null == mUploadMessagesAboveL) return;
            } else {
                if (null == mUploadMessage) return;
            }

            // A cancelled chooser or one that returns no data gives a null result.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The camera entry writes to mCameraFilePath and returns no intent. With RESULT_OK
            // that file is used as the result, and a media-scanner broadcast makes it visible in
            // the gallery.
            if(result==null&&intent==null&&resultCode == RESULT_OK){
                File file = new File(mCameraFilePath);
                if(file.exists()){
                    result =Uri.fromFile(file);
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result));
                }
            }else  if (result == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mUploadMessagesAboveL.onReceiveValue(null);
                    mUploadMessagesAboveL = null;
                } else {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                return;
            }
            if (Build.VERSION.SDK_INT >= 24) {
                File copiedFile = UriFileCopier.copy(result,getApplicationContext());
                result=Uri.fromFile(copiedFile);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mUploadMessagesAboveL.onReceiveValue(new Uri[]{result});
                    mUploadMessagesAboveL = null;
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            } else {
                // getPathFromUri resolves the content URI to a file path. An empty path answers
                // the callback with null so that the WebView is not left waiting.
                String path = FileUtil.getPathFromUri(this,result);
                if(TextUtils.isEmpty(path)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mUploadMessagesAboveL.onReceiveValue(null);
                        mUploadMessagesAboveL = null;
                    } else {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    return;
                }
                result = Uri.fromFile(new File(path));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mUploadMessagesAboveL.onReceiveValue(new Uri[]{result});
                    mUploadMessagesAboveL = null;
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }

            }
        } else if (resultCode == 1004 && requestCode == REQUEST_PHOTOS && intent != null) {
            // 选择图片
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent
                    .getSerializableExtra("extra_result_items");
            // More than nine images only shows a toast. The whole list is still processed below.
            if(images.size()>9){
                Toast.makeText(this,R.string.msg_pic_fail, Toast.LENGTH_SHORT).show();
            }
            selItems = new ArrayList<ImageItem>();
            // timeLimit is a number of hours. A photo is skipped when its EXIF DateTime is older
            // than that, and also when it has no EXIF time at all. A missing, zero or unparsable
            // value leaves the limit at 0, so nothing is filtered.
            if (photoJson.has("timeLimit")) {
                try {
                    String temp = photoJson.getString("timeLimit");
                    double timeLimit = 0d;
                    if (temp != null && temp.trim().length() > 0) {
                        try{
                            timeLimit = Double.valueOf(temp);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    for(ImageItem i:images){

                        try{
                            if (timeLimit > 0) {
                                ExifInterface exif = new ExifInterface(i.path);
                                String timeStr = exif.getAttribute(ExifInterface.TAG_DATETIME);
                                if(timeStr!=null&&timeStr.trim().length()>0){
                                    Date outDate = dateFormat.parse(timeStr);
                                    // The limit is converted to milliseconds as 3600 × hours ×
                                    // 1000. For example, timeLimit "2" allows 7,200,000 ms, so a
                                    // photo taken three hours ago is skipped with a toast naming
                                    // the limit.
                                    if (System.currentTimeMillis() - outDate.getTime() > 3600d * timeLimit * 1000d) {
                                        Toast.makeText(this, getApplicationContext().getString(R.string.app_photo_tips_limit) + temp + getApplicationContext().getString(R.string.app_photo_tips_limittime), Toast.LENGTH_SHORT).show();
                                        continue;
                                    }
                                }else{
                                    Toast.makeText(this, getApplicationContext().getString(R.string.app_photo_tips_none), Toast.LENGTH_SHORT).show();
                                    continue;
                                }
                            }
                            selItems.add(i);
                            uploadImage(i);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }catch (IOException e){
                            e.printStackTrace();
                        }catch (ParseException e){
                            e.printStackTrace();
                        }


                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else{
                // Without timeLimit, every returned image is kept and uploaded.
                for(ImageItem i:images){
                    selItems.add(i);
                    try{uploadImage(i);}catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        }else if(requestCode==REQUEST_CAMERA&&resultCode == 1004){
            // 拍照返回
            ArrayList<ImageItem> cimages = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
            // Camera results are uploaded directly and are not added to selItems.
            for(ImageItem i:cimages){
                try{
                    uploadImage(i);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }else if(requestCode==REQUEST_MUL&&resultCode==1004){
            // Multi-capture returns plain paths. Only files that exist and can be read become
            // ImageItems, with name, path, size and isCamera set, before they replace selItems and
            // are uploaded.
            ArrayList<String> paths = intent.getStringArrayListExtra("extra_result_items");
            ArrayList<ImageItem> items = new ArrayList<ImageItem>();
            for(String p:paths){
                File file = new File(p);
                if (file.exists() && file.canRead()) {
                    ImageItem item = new ImageItem();
                    item.name = file.getName();
                    item.path = p;
                    item.size = file.length();
                    item.isCamera = true;
                    items.add(item);
                }
            }
            selItems = new ArrayList<ImageItem>();
            selItems.addAll(items);
            for(ImageItem i:items){
                try{
                    uploadImage(i);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads one image to the URL under photoJson's "SERVER" key, using the item name as the
     * field name. A missing SERVER key throws JSONException before any task starts, and that
     * exception reaches the caller.
     */
    private void uploadImage(final ImageItem item) throws JSONException {
        PhotoUploadCallback callback = new PhotoUploadCallback(this,getActivity(),
                getApplicationContext().getString(R.string.app_photo_tips_uploading), item);
        UploadParams params = new UploadParams();
        params.setFieldName(item.name);
        params.setUrl(photoJson.getString("SERVER"));
        params.setFilePath(item.path);
        UploadTask2 task = new UploadTask2(callback,getActivity(),params);
        task.execute(new String[0]);
    }

    /**
     * Uploads an edited document to the URL given by the caller. The file size is passed to
     * FileUploadCallback along with the progress text.
     */
    private void uploadFile(final File file,String callbackUploadUrl) {
        long fileSize = file.length();
        FileUploadCallback callback = new FileUploadCallback(this,getActivity(),
                getApplicationContext().getString(R.string.app_photo_tips_uploading), fileSize);
        UploadParams params = new UploadParams();
        params.setFieldName(file.getName());
        params.setUrl(callbackUploadUrl);
        params.setFilePath(file.getAbsolutePath());
        UploadTask2 task = new UploadTask2(callback,getActivity(),params);
        task.execute(new String[0]);
    }

    /**
     * Sets the app token as a cookie for url only when the token is non-empty and url starts with
     * the value of AppConfig.getUserId(). Session cookies are cleared first and the store is
     * synced after the write. url must be non-null when this runs.
     */
    final void syncCookies() {
        String cookie = AppConfig.getInstance().getToken();
        if (!TextUtils.isEmpty(cookie) && url.startsWith(AppConfig.getInstance().getUserId())) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieM = CookieManager.getInstance();
            cookieM.setAcceptCookie(true);
            cookieM.removeSessionCookie();
            cookieM.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Intercepts two pseudo-URLs before Cordova's own handling. Every other URL, including SSL
     * errors and resource loads, goes to the Cordova client unchanged.
     */
    public class WebPageClient extends SystemWebViewClient {
        public WebPageClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        @TargetApi(8)
        public void onReceivedSslError(WebView view, SslErrorHandler h, SslError e) {
            super.onReceivedSslError(view, h, e);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The prefix check lower-cases the URL first. The real target is the "url" query
            // parameter, which opens in a new screen that is given the current task, with this
            // WebView left in WebViewCache.
            if (url.toLowerCase().startsWith("http://openurlinnewwebview")) {
                WebViewCache.setWebView(mWebView);
                Intent i = new Intent(getActivity(), FormOtherActivity.class);
                if (task != null) {
                    i.putExtra("task", task);
                }
                try {
                    i.putExtra("url", Uri.parse(url).getQueryParameter("url"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.toLowerCase().startsWith("http://sessiontimeout")) {
                // Re-login starts only when lastUrl starts with the getUserId() value. Returning
                // true stops the WebView from trying to load the pseudo-URL in both branches.
                closeProcess();
                appView.stopLoading();
                if(lastUrl!=null&&lastUrl.startsWith(AppConfig.getInstance().getUserId())){
                    relogin();
                }
                return true;
            }
            // Any other URL is left to Cordova's client.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Chrome client that drives the progress bar and title, and answers the page's file-input
     * requests on every API level.
     */
    public class ChromeClient extends SystemWebChromeClient {

        final FormOtherActivity activity = FormOtherActivity.this;
        public ChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        /**
         * Records the percentage in process and in the bar. At 100 the bar is hidden and process
         * returns to -1 through closeProcess.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(mWebView!=null){
                mWebView.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
                process = newProgress;
                // 进度达到100的时候，关闭进度显示
                if (newProgress == 100) {
                    closeProcess();

                }

            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * The page title is shown only for screens opened without a task.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (task == null && !TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
        }


        //android 5.0以上调用系统相机
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Android 5.0+ file input. The WebView callback and params go to
            // FileChooserPermissionListener, which runs once the CAMERA permission check
            // completes. Returning true tells the WebView that filePathCallback will be answered
            // later.
            FileChooserPermissionListener pl = new FileChooserPermissionListener(this,filePathCallback,fileChooserParams);
            String message = getApplicationContext().getString(R.string.permission_grant_needed) + "\n\n" + getApplicationContext().getString(R.string.permission_rationale_take_photo_hint);
            try{
                new TedPermission(FormOtherActivity.this)
                        .setDeniedCloseButtonText(R.string.permission_dialog_go_cancel)
                        .setGotoSettingButtonText(R.string.permission_dialog_go)
                        .setPermissionListener(pl)
                        .setDeniedMessage(message)
                        .setPermissions("android.permission.CAMERA")
                        .check();
            }catch (Exception e){
                e.printStackTrace();
            }

            if(mUploadMessage!=null){mUploadMessagesAboveL.onReceiveValue(null);}
            // A pending pre-5.0 callback is answered through the 5.0+ field here, and true is
            // returned in every case.
            return true;
        }

        /**
         * File input before Android 5.0. A still-pending callback is answered with null first,
         * because the WebView expects one answer per request, and then the new callback is stored.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // Each of these three overloads first answers any older pending callback with null.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");

            // The chooser offers the camera, camcorder and sound recorder as extra entries. The
            // main EXTRA_INTENT is a GET_CONTENT for any type, since this overload receives no
            // accept type.
            Intent chooser = createChooserIntent(createCameraIntent(),
                    createCamcorderIntent(), createSoundRecorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            FormOtherActivity.this.startActivityForResult(Intent.createChooser(chooser,
                    MyApplication.getInstanceRef().get().getString(R.string.p_file_chooser)), FILECHOOSER_RESULTCODE);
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
            Intent chooser = createChooserIntent(createCameraIntent(),
                    createCamcorderIntent(), createSoundRecorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            FormOtherActivity.this.startActivityForResult(Intent.createChooser(chooser,
                    MyApplication.getInstanceRef().get().getString(R.string.p_file_chooser)), FILECHOOSER_RESULTCODE);
        }

        /**
         * The capture hint is not used. This overload behaves the same as the accept-type one.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            Intent chooser = createChooserIntent(createCameraIntent(),
                    createCamcorderIntent(), createSoundRecorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            FormOtherActivity.this.startActivityForResult(Intent.createChooser(chooser,
                    MyApplication.getInstanceRef().get().getString(R.string.p_file_chooser)), FILECHOOSER_RESULTCODE);
        }
    }
    /** Create an intent for capturing a camera image */
    final Intent createCameraIntent() {

        // Building this intent has a side effect: it creates DCIM/browser-photos and points
        // mCameraFilePath at a new <millis>.jpg file. onActivityResult reads that path when the
        // camera returns no data, so each chooser launch replaces the previous path.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        // The output URI comes from UriHelper.getUriGrantingPackage for that file.
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, UriHelper.getUriGrantingPackage((Context) MyApplication.getInstanceRef().get(), new File(mCameraFilePath)));
        return cameraIntent;
    }

    /** Creates an intent for capturing camera video */
    final Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /** Creates an intent for capturing audio */
    final Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /** Create a chooser intent to select the source to get a file item */
    final Intent createChooserIntent(Intent... intents) {
        // EXTRA_INITIAL_INTENTS holds the capture intents. The caller adds the GET_CONTENT intent
        // as EXTRA_INTENT, and Intent.createChooser then wraps the whole thing again.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, MyApplication.getInstanceRef().get().getString(R.string.p_file_chooser));
        return chooser;
    }

    /**
     * 下载文档到新的缓存目录
     */
    private void downloadCacheDoc(boolean autoOpen, String downloadUrl, String fileName) {

        // Spaces, double quotes and braces are percent-encoded as %20, %22, %7B and %7D before the
        // URL goes to OkHttp. For example, a b{1} becomes a%20b%7B1%7D.
        if (downloadUrl.contains(" ")) {
            int i = downloadUrl.length();
            if (downloadUrl.substring(i - 1) == " ") {
                downloadUrl = downloadUrl.substring(0, i - 1);
            } else {
                downloadUrl = downloadUrl.replace(" ", "%20");
            }
        }
        if (downloadUrl.contains("\"")) {
            downloadUrl = downloadUrl.replace("\"", "%22");
        }
        if (downloadUrl.contains("{")) {
            downloadUrl = downloadUrl.replace("{", "%7B");
        }
        if (downloadUrl.contains("}")) {
            downloadUrl = downloadUrl.replace("}", "%7D");
        }

        // A new random UUID is the key and folder each time, so this method always downloads and
        // never reuses an earlier copy.
        final String n = UUID.randomUUID().toString();
        String dirPath = FileUtil.getDirPath(getActivity(),"tempDownload") + File.separator + n;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An earlier readable file with the same name in that folder is deleted first.
        File toFile = new File(FileUtil.getDirPath(getActivity(),"tempDownload") + File.separator + n + File.separator + fileName);
        if (toFile.exists() && toFile.canRead()) {
            toFile.delete();
        }
        try {
            // Opens a cache editor for the key. DocDownloadCallback gets the key, file name, an
            // empty cookie and autoOpen, and the request is enqueued on an OkHttp background
            // thread.
            mDiskLruCache.edit(n);
            com.squareup.okhttp.Request.Builder req = new com.squareup.okhttp.Request.Builder();
            req.url(downloadUrl);
            com.squareup.okhttp.Request request = req.build();
            new com.squareup.okhttp.OkHttpClient().newCall(request).enqueue(new DocDownloadCallback(FormOtherActivity.this, n, fileName, "", autoOpen));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理下载文件
     */

    private void downloadCacheFile(String downloadUrl, String fileName) {

        // Applies the same percent-encoding of spaces, quotes and braces as downloadCacheDoc.
        if (downloadUrl.contains(" ")) {
            int i = downloadUrl.length();
            if (downloadUrl.substring(i - 1) == " ") {
                downloadUrl = downloadUrl.substring(0, i - 1);
            } else {
                downloadUrl = downloadUrl.replace(" ", "%20");
            }
        }
        if (downloadUrl.contains("\"")) {
            downloadUrl = downloadUrl.replace("\"", "%22");
        }
        if (downloadUrl.contains("{")) {
            downloadUrl = downloadUrl.replace("{", "%7B");
        }
        if (downloadUrl.contains("}")) {
            downloadUrl = downloadUrl.replace("}", "%7D");
        }
        String extensionf = "";
        if (fileName.contains(".")) {
            extensionf = fileName.substring(fileName.lastIndexOf("."), fileName.length());
        }

        // The key is FileUtil.hashKey of the encoded URL, so repeat downloads of one URL share the
        // folder tempDownload/<key>.
        final String n = FileUtil.hashKey(downloadUrl);
        String dirPath = FileUtil.getDirPath(getActivity(),"tempDownload") + File.separator + n;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            // A cache snapshot for the key means the file was stored before. It is opened only if
            // it is still readable; if it is gone, this method does nothing further. Without a
            // snapshot an editor is opened and CacheFileCallback writes the download.
            if (mDiskLruCache.getSnapshot(n) != null) {
                //查找文件是否存在
                File toFile = new File(FileUtil.getDirPath(getActivity(),"tempDownload") + File.separator + n + File.separator + fileName);
                if (toFile.exists() && toFile.canRead()) {
                    FileOpener.openFile(FormOtherActivity.this, FileUtil.getDirPath(getActivity(),"tempDownload") + File.separator + n + File.separator + fileName);
                }
            } else {
                try {
                    DiskCache.DiskLruCacheEditor editor = mDiskLruCache.edit(n);
                    com.squareup.okhttp.Request.Builder req = new com.squareup.okhttp.Request.Builder();
                    req.url(downloadUrl);
                    com.squareup.okhttp.Request request = req.build();
                    new com.squareup.okhttp.OkHttpClient().newCall(request).enqueue(new CacheFileCallback(FormOtherActivity.this, n, fileName, editor));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理下载文件（带cookie）
     */

    private void downloadCacheFileByCookie(String downloadUrl, String fileName) {

        // Applies the same percent-encoding and URL-hash key as downloadCacheFile, but every
        // request carries cookieStr and a JSON content type.
        if (downloadUrl.contains(" ")) {
            int i = downloadUrl.length();
            if (downloadUrl.substring(i - 1) == " ") {
                downloadUrl = downloadUrl.substring(0, i - 1);
            } else {
                downloadUrl = downloadUrl.replace(" ", "%20");
            }
        }
        if (downloadUrl.contains("\"")) {
            downloadUrl = downloadUrl.replace("\"", "%22");
        }
        if (downloadUrl.contains("{")) {
            downloadUrl = downloadUrl.replace("{", "%7B");
        }
        if (downloadUrl.contains("}")) {
            downloadUrl = downloadUrl.replace("}", "%7D");
        }

        final String n = FileUtil.hashKey(downloadUrl);
        String dirPath = FileUtil.getDirPath(getActivity(),"tempDownload") + File.separator + n;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            // Unlike downloadCacheFile, a snapshot whose file has gone missing leads to a fresh
            // download through CookieFileCallback.
            if (mDiskLruCache.getSnapshot(n) != null) {
                //查找文件是否存在
                File toFile = new File(FileUtil.getDirPath(getActivity(),"tempDownload") + File.separator + n + File.separator + fileName);
                if (toFile.exists() && toFile.canRead()) {
                    FileOpener.openFile(FormOtherActivity.this, FileUtil.getDirPath(getActivity(),"tempDownload") + File.separator + n + File.separator + fileName);
                } else {
                    try {
                        // Re-download for a snapshot whose file is missing. CookieFileCallback
                        // receives the key, the name, an empty string and the editor.
                        DiskCache.DiskLruCacheEditor editor = mDiskLruCache.edit(n);
                        com.squareup.okhttp.Request.Builder req = new com.squareup.okhttp.Request.Builder();
                        req.url(downloadUrl);
                        // cookieStr is the page's cookie string captured in onPageFinished.
                        // Sending it lets downloads that need the page session authenticate the
                        // same way.
                        req.addHeader("Cookie", cookieStr);
                        req.addHeader("Content-Type", "application/json;charset=UTF-8");
                        com.squareup.okhttp.Request request = req.build();
                        new com.squareup.okhttp.OkHttpClient().newCall(request).enqueue(new CookieFileCallback(FormOtherActivity.this, n, fileName, "", editor));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // First download for this key. CookieCacheCallback receives the key, the name, an
                // empty string and the editor.
                try {
                    DiskCache.DiskLruCacheEditor editor = mDiskLruCache.edit(n);
                    com.squareup.okhttp.Request.Builder req = new com.squareup.okhttp.Request.Builder();
                    req.url(downloadUrl);
                    req.addHeader("Cookie", cookieStr);
                    req.addHeader("Content-Type", "application/json;charset=UTF-8");
                    com.squareup.okhttp.Request request = req.build();
                    new com.squareup.okhttp.OkHttpClient().newCall(request).enqueue(new CookieCacheCallback(FormOtherActivity.this, n, fileName, "", editor));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 下载对应的文件
     */

    private void downloadFile(String downloadUrl, String fileName) {
        // Uses a fixed folder on shared external storage instead of the disk cache. A readable
        // file with the same name is opened directly.
        String dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "EvvaLio" + File.separator + "tempDownload";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //查找文件列表中是否存在
        File toFile = new File(dirPath + File.separator + fileName);
        if (toFile.exists() && toFile.canRead()) {
            FileOpener.openFile(FormOtherActivity.this, dirPath + File.separator + fileName);
        } else {
            // Before a new download, deleteFiles trims the folder below 30 MB.
            deleteFiles(dirPath, FileUtil.getSize(new File(dirPath)));
            com.squareup.okhttp.Request.Builder req = new com.squareup.okhttp.Request.Builder();
            req.url(downloadUrl);
            com.squareup.okhttp.Request request = req.build();
            new com.squareup.okhttp.OkHttpClient().newCall(request).enqueue(new FileDownloadCallback(FormOtherActivity.this, dirPath, fileName));
        }
    }

    /**
     * 关闭进度条
     */
    final void closeProcess() {
        // Hides the bar only while it is visible and sets process back to -1, the value that means
        // no load in progress.
        if (this.progressbar != null && this.progressbar.getVisibility() == View.VISIBLE) {
            this.progressbar.setVisibility(View.GONE);
            this.process = -1;
        }
    }

    /**
     * 文件大于30m删除
     */
    private long deleteFiles(String dirPath, long size) {
        // 30 × 1024 × 1024 = 31,457,280 bytes. While the folder is at or above that size, the
        // first file returned by FileUtil.listFiles is deleted, the size is measured again and the
        // method recurses. For example, three 12 MB files (36 MB) lose one file, leaving 24 MB,
        // which is then returned.
        if (size >= 30 * 1024 * 1024) {
            List<File> lst = FileUtil.listFiles(dirPath);
            if (lst.size() > 0) {
                File f = lst.get(0);
                f.delete();
            }
            size = FileUtil.getSize(new File(dirPath));
            return deleteFiles(dirPath, size);
        } else {
            return FileUtil.getSize(new File(dirPath));
        }
    }

    @Override
    protected void createViews() {
        // Cordova's view setup is replaced by only requesting touch focus, since the layout
        // already contains the WebView.
        appView.getView().requestFocusFromTouch();
    }

    @Override
    public ExecutorService getThreadPool() {
        // Cordova plugins run their background work on this pool.
        return threadPool;
    }

    /**
     * 拷贝文件
     */
    final boolean copyFile(File src, OutputStream outputStream) {
        // Copies src into outputStream in 2 KB chunks and returns true only if the whole file was
        // copied. outputStream is closed here in every case, so callers must not reuse it.
        boolean result = false;
        BufferedInputStream reader = null;
        try {
            reader = new BufferedInputStream(
                    new FileInputStream(src));
            byte[] buff = new byte[2 * 1024];
            int c = 0;
            while ((c = reader.read(buff)) != -1) {
                outputStream.write(buff, 0, c);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                // Closing the caller's stream is part of this method's contract.
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 初始化标题
     */
    @Override
    public void initializeTitleBar(final Context context) {
        // Sets up the title bar. The left button goes to LeftButtonListener, the right "track"
        // button starts hidden until the page calls showTrack, and the more button uses the earth
        // icon.
        titleBar = (CTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("");
        // 左边、右边按钮
        titleBar.getLeftButton().setFocusable(false);
        titleBar.getLeftButton().setOnClickListener(
                new LeftButtonListener(this));

        titleBar.getRightButton().setVisibility(View.GONE);
        titleBar.setRightButtonText(context.getString(R.string.p_genzong));
        titleBar.getRightButton().setOnClickListener(
                new RightButtonListener(this));

        titleBar.setRightImgMoreImage(R.drawable.earth);
        // The more button is made visible only when the app config enables it.
        if (AppConfig.getInstance().isMoreEnabled()) {
            titleBar.getRightImgMoreButton().setVisibility(View.VISIBLE);
        }
        titleBar.getRightImgMoreButton().setOnClickListener(
                new MoreButtonListener(this));
    }

    /**
     * 后退事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back-key event, ignoring auto-repeat. The WebView goes back in
        // its history when it can and goBack allows it; otherwise the screen finishes. Returning
        // true keeps the default back handling from running as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (this.mWebView != null && mWebView.canGoBack() && goBack) {
                this.closeProcess();
                this.mWebView.goBack();
            } else {
                this.closeProcess();
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Cordova sends page lifecycle events here by id. The progress bar, the close and timeout
        // pseudo-URLs, cookie capture and the error layout are all driven from these messages.
        // Unknown ids are ignored and null is returned.
        if ("spinner".equals(id) && ((String) data).equals("stop")) {
            this.closeProcess();
        } else if ("onPageStarted".equals(id)) {
            progressbar.setVisibility(View.VISIBLE);
            String urlx = (String) data;
            if(!urlx.equals("")){
                // Closing the form is signalled by loading this exact pseudo-URL
                // (case-insensitive, with trailing slash). History is cleared, loading stops and
                // FORM_CLOSED is returned to the caller.
                if (urlx.equalsIgnoreCase("http://closeFormPage/")) {
                    closeProcess();
                    mWebView.clearHistory();
                    // 处理流程关闭逻辑
                    appView.stopLoading();
                    // ResultCodes.FORM_CLOSED is the result the starting screen receives.
                    this.setResult(ResultCodes.FORM_CLOSED);
                    this.finish();
                } else if(urlx.indexOf("http://sessiontimeout")>-1) {
                    closeProcess();
                    appView.stopLoading();
                    if(lastUrl!=null&&lastUrl.startsWith(AppConfig.getInstance().getUserId())){
                        relogin();
                    }
                }
            }

        } else if ("onPageFinished".equals(id)) {
            // Cookies for url are captured into cookieStr here, and only a non-null value replaces
            // the old one.
            mWebView.setVisibility(View.VISIBLE);
            isFinished = true;
            CookieManager cookieM = CookieManager.getInstance();
            cookieM.setAcceptCookie(true);
            // The lookup uses the screen's starting url, not the page that just finished.
            String pageCookie = cookieM.getCookie(url);
            if (pageCookie != null) {
                cookieStr = pageCookie;
            }
            closeProcess();
        } else if ("onReceivedError".equals(id)) {
            // Network, HTTP and SSL errors all hide the progress and show the tap-to-retry error
            // layout in place of the WebView.
            closeProcess();
            showErrorlay(true);
        }else if ("onReceivedHttpError".equals(id)) {
            closeProcess();
            showErrorlay(true);
        }else if ("onReceivedSslError".equals(id)) {
            closeProcess();
            showErrorlay(true);
        }
        return null;
    }
    /**
     * Starts an async re-login. ReloginListener receives the login result and CookieUpdateListener
     * receives the refreshed cookie, both bound to this activity.
     */
    public void relogin(){
        ReloginListener r= new ReloginListener(this);
        CookieUpdateListener co = new CookieUpdateListener(this);
        AslpReLoginAsyncTask loginTask = new AslpReLoginAsyncTask(r,getApplicationContext());
        loginTask.setCookieListener(co);
        loginTask.execute();
    }
    /**
     * Exactly one of the WebView and the error layout is visible at a time.
     */
    public void showErrorlay(boolean t) {
        if (t) {
            mWebView.setVisibility(View.GONE);
            errorLay.setVisibility(View.VISIBLE);
        } else {
            errorLay.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Activity getActivity() {
        // Satisfies CordovaInterface. Plugins and bridge code use this screen as their Activity.
        return this;
    }

    /**
     * Plugin-driven activity results and result callbacks are not supported. These
     * CordovaInterface methods do nothing, and hasPermission below always reports false.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    /**
     * Sets the layout, relaxes the VM policy, asks for storage and location permissions, and
     * registers the three broadcast receivers that onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 24) {
            builder.detectFileUriExposure();
        }
        PermissionCallback pl = new PermissionCallback(FormOtherActivity.this);
        String message = getApplicationContext().getString(R.string.permission_grant_needed) + "\n\n" + getApplicationContext().getString(R.string.permission_rationale_write_storage_hint);
        // PermissionCallback receives the result for WRITE_EXTERNAL_STORAGE and
        // ACCESS_FINE_LOCATION, and the denied dialog shows the storage rationale.
        new TedPermission(FormOtherActivity.this)
                .setDeniedCloseButtonText(R.string.permission_dialog_go_cancel)
                .setGotoSettingButtonText(R.string.permission_dialog_go)
                .setPermissionListener(pl)
                .setDeniedMessage(message)
                .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.ACCESS_FINE_LOCATION")
                .check();
        // Listens for the external editor's close and save broadcasts and for this app's
        // upload-result action. Each receiver registered here must be unregistered in onDestroy.
        closeReceiver = new CloseReceiver();
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction("cn.wps.moffice.broadcast.AfterClosed");
        registerReceiver(closeReceiver, closeFilter);
        saveReceiver = new SaveReceiver();
        IntentFilter saveFilter = new IntentFilter();
        saveFilter.addAction("cn.wps.moffice.broadcast.AfterSaved");
        registerReceiver(saveReceiver, saveFilter);

        reReceiver = new UploadResultReceiver();
        IntentFilter reFilter = new IntentFilter();
        reFilter.addAction("com.evvalio.apps.processcenter.android.re");
        registerReceiver(reReceiver, reFilter);
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
    }

    /**
     * Always false, so any plugin that checks a permission through this interface sees it as not
     * granted.
     */
    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
    }

    /**
     * For the form and process-start commands listed here, the page's unload hook runs before
     * teardown. All three receivers are then unregistered before super.onDestroy().
     */
    @Override
    public void onDestroy() {
        // Matches on the cmd value contained in the starting url. url can be null when no URL
        // extra was given, hence the guard.
        if(url!=null&&(url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))){

            mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
        }

        unregisterReceiver(closeReceiver);
        unregisterReceiver(saveReceiver);
        unregisterReceiver(reReceiver);
        super.onDestroy();
    }
    /**
     * Posted to the main thread because it is reached from a broadcast receiver.
     */
    final void openDownloadDialog() {

        uihandler.post(new DownloadDialogRunnable(this));
    }
    /**
     * Dismisses only while the dialog is showing and the activity is not finishing, then drops the
     * reference so the next openDownloadDialog starts fresh.
     */
    final void dismissDownloadDialog() {
        if(progressDialog!=null&&progressDialog.isShowing()&&!getActivity().isFinishing()){
            progressDialog.dismiss();
            progressDialog=null;
        }


    }

    /**
     * Main-thread handler used by the title-bar bridge calls and openDownloadDialog.
     */
    Handler uihandler = new Handler();
    /**
     * Disk cache behind the URL-keyed downloads. It must be set before any of the download methods
     * run.
     */
    DiskCache mDiskLruCache = null;
    /**
     * Runs the pattern over soap and decodes capture group 1 of each match from Base64 as UTF-8,
     * returning them in match order. A pattern without a group 1 makes m.group(1) throw.
     */
    public static List<String> getSubUtil(String soap, String rgex) {

        List<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            try {
                // 第一个分组为Base64编码的内容
                list.add(
                        new String(Base64.decode(m.group(1), Base64.DEFAULT), "UTF-8")
                );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    /**
     * Replaces the value of every name=value pair whose name matches regex, up to the next '&'.
     * For example, replace("a=1&b=2", "b", "9") gives "a=1&b=9". Empty text or an empty regex
     * returns the text unchanged.
     */
    public static String replace(String resumeText, String regex, String replacement) {
        if (!TextUtils.isEmpty(resumeText) && !TextUtils.isEmpty(regex)) {
            return resumeText.replaceAll("(" + regex + "=[^&]*)", regex + "=" + replacement);
        } else {
            return resumeText;
        }
    }

    private static String quoteJs(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\u0025") + "'";
    }

    /**
     * Handles upload and download status broadcasts by their "result" extra: "ok", "saving",
     * "downloadOk" and "downloadError". Any other value shows the upload-error toast.
     */
    class UploadResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "result" extra makes result.equals throw.
            String result = intent.getStringExtra("result");
            if (result.equals("ok")) {
                String detail = intent.getStringExtra("detail");
                if(editJson!=null){
                    try {
                        JSONObject obj = null;
                        long size=0l;
                        String filename="";
                        // "detail" is JSON whose optional "files" object gives the uploaded name
                        // and size. Without it the name stays "" and the size 0.
                        obj = new JSONObject(detail);

                        if(obj.has("files")){
                            JSONObject files = obj.getJSONObject("files");
                            filename= files.getString("name");
                            size =files.getLong("size");
                        }
                        // All five form keys must be present in editJson. A missing key throws
                        // JSONException, which is caught, and then no page function is called.
                        String boItemName = editJson.getString("boItemName");
                        String boId = editJson.getString("boId");
                        String groupValue = editJson.getString("groupValue");
                        String fileValue = editJson.getString("fileValue");
                        String repositoryName = editJson.getString("repositoryName");

                        // Calls the page's save function with the file name escaped by quoteJs.
                        // The size and the five form values are placed between single quotes
                        // without escaping.
                        mWebView.loadUrl("javascript:"+saveFunc+"("+quoteJs(filename)+",'"+size+"','"+boItemName+"','"+boId+"','"+groupValue+"','"+fileValue+"','"+repositoryName+"')");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                isSave=false;
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }else if(result.equals("saving")){
                // The "saving" status marks the edit as saved and opens the download dialog until
                // an ok or error result arrives.
                isSave=true;
                openDownloadDialog();
            }else if(result.equals("downloadOk")){

                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }else if(result.equals("downloadError")){
                // A download failure only shows a toast and closes the dialog. isSave is left as
                // it was.
                Toast.makeText(FormOtherActivity.this, R.string.p_download_faile, Toast.LENGTH_SHORT).show();
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }else{
                // Any other status clears isSave, so a later editor close will not upload.
                Toast.makeText(FormOtherActivity.this, R.string.upload_error, Toast.LENGTH_SHORT).show();
                isSave=false;
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }
    }
    /**
     * Reacts to the external editor's AfterSaved broadcast by setting isSave, whatever the
     * third-party package is.
     */
    class SaveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String thirdPackageName = bundle.getString("ThirdPartyPackage");
            // Set before the package comparison, so a save in any caller's document marks this
            // screen as saved.
            isSave=true;
            if(thirdPackageName.equals(MyApplication.getInstanceRef().get().getPackageName())){
                TextUtils.isEmpty(editDocPath);
            }
        }
    }
    /**
     * On the editor's AfterClosed broadcast for this app's package, uploads the edited document to
     * editUploadUrl, but only when editDocPath is set and a save was recorded.
     */
    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String thirdPackageName = bundle.getString("ThirdPartyPackage");
            // ThirdPartyPackage must equal this app's package name, so close events started by
            // other apps are ignored.
            if (thirdPackageName.equals(MyApplication.getInstanceRef().get().getPackageName())) {
                if (!TextUtils.isEmpty(editDocPath)) {
                    String currentPath = bundle.getString("CurrentPath");
                    // The editor's CurrentPath is preferred when that file exists. Otherwise the
                    // original editDocPath is uploaded.
                    if(new File(currentPath).exists()){
                        if(isSave){
                            uploadFile(new File(currentPath),editUploadUrl);
                        }
                    }else{
                        if(isSave){
                            uploadFile(new File(editDocPath),editUploadUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * Upload URL and local paths for the external document edit. CloseReceiver reads editUploadUrl
     * and editDocPath.
     */
    String editUploadUrl="";
    String editDownloadUrl="";
    String editDocPath="";
    /**
     * Form fields from editDoc's params. UploadResultReceiver needs boItemName, boId, groupValue,
     * fileValue and repositoryName from it.
     */
    JSONObject editJson=null;
    CloseReceiver closeReceiver=null;//关闭回调
    /**
     * When the page registered a close callback, it is posted before super.finish(), so it runs on
     * a later main-loop pass while the activity is already finishing.
     */
    @Override
    public void finish() {
        if(!TextUtils.isEmpty(closeWebviewCallBack)){
            handler.post(new CloseWebviewRunnable(this)) ;
        }
        super.finish();
    }

}
