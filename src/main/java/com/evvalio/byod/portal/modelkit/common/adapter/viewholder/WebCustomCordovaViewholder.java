/*
 * Hosts a Cordova-backed WebView as a row of a RecyclerView, and intercepts the page's resource
 * loads. Image attachments are handed to a photo viewer, while documents are downloaded with
 * OkHttp into a disk LRU cache and then opened. The constructor opens the cache, reads Cordova
 * preferences and plugins from the config, then initCordovaWeb attaches the WebView clients and
 * the "webview" JavaScript bridge and registers the holder with the adapter. A session timeout,
 * signalled by a special navigation URL or by a JavaScript call, leads to reLogin, which swaps the
 * fresh sid into the current page URL and reloads it. The ViewHolderListener methods pass
 * lifecycle events on to the Cordova web view.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.evvalio.byod.portal.modelkit.common.adapter.AppCustomRecylerAdapter;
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

public class WebCustomCordovaViewholder extends RecyclerView.ViewHolder implements CordovaInterface,View.OnClickListener,ViewHolderListener{

    /**
     * Image suffixes; the "/df?" branch tests them with a case-sensitive endsWith, while the
     * "downfile.wf?" branch compares the last extension with equalsIgnoreCase.
     */
    private final String[] imgTypes={".jpg",".gif",".tif", ".tiff",".bmp",".jpeg2000",".psd",".png",".svg",".pcx",".dxf",".wmf",".emf",".eps",".tga"};
    private final String[] docTypes={".doc", ".docx",".ppt",".pptx",".xls",".xlsx",".pdf",".txt"};
    /**
     * Latest page load progress (0 to 100), written by CustomWebChromeClient.onProgressChanged; -1
     * until the first report arrives.
     */
    private int process=-1;
    /**
     * Page URL captured when a session timeout is detected, then overwritten with the rewritten
     * URL that reLogin reloads.
     */
    private String lastUrl=null;
    private String url;
    /**
     * Set to true when reLogin reloads the page with a new sid.
     */
    private boolean isClear=false;
    private boolean mIsLoading;
    private CProgressDialog progressDialog;
    /**
     * Opened in the constructor with version 0, one value per entry and a 30*1024*1024 =
     * 31,457,280 byte limit; if opening fails it stays null, and the outer catch in
     * downloadCacheFile then absorbs the failure of get.
     */
    DiskLruCache mDiskLruCache=null;
    /**
     * A new client is created for each download; the progress dialog's cancel listener cancels
     * calls tagged with the activity and sets this back to null.
     */
    OkHttpClient okHttpClient =null;
    /**
     * Bound to the looper of the thread that builds the holder; OkHttp callbacks post their UI
     * work through it.
     */
    Handler uihandler = new Handler();

    private Context mContext;
    AppCustomRecylerAdapter adapter;
    private Handler handle1;
    /** 定义webview **/
    SystemWebView mWebView;
    /** 插件定义 **/
    protected CordovaPreferences preferences;
    protected String launchUrl;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;
    CordovaWebView cWebView;

    ProgressBar progressbar;

    /**
     * Order matters here: mWebView must be assigned first because getActivity casts its context,
     * and loadConfig must run before createEngine because it fills in preferences.
     */
    public WebCustomCordovaViewholder(View view, Context mContext, AppCustomRecylerAdapter adapter) {
        super(view);
        mWebView=(SystemWebView) view.findViewById(R.id.web_view);
        this.mContext=mContext;
        this.adapter=adapter;
        handle1=new Handler();
        try {
            // Downloads and cached entries share the "tempDownload" directory; each cache key also
            // gets its own subdirectory holding the plain file.
            mDiskLruCache=DiskLruCache.open(FileUtils.getDiskCacheDir(getActivity(), "tempDownload"),0,1,30*1024*1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        /** 初始化插件 **/
        cordovaInterface = new CordovaInterfaceImpl(getActivity());
        loadConfig();
        // This first instance supplies the plugin manager read in initCordovaWeb before that
        // method replaces cWebView with one that wraps the layout's SystemWebView.
        cWebView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        /** 在这里调用cordova插件的初始化 **/
        initCordovaWeb();
    }

    /**
     * 启动cordova插件服务
     */
    private void initCordovaWeb(){
        mWebView.setVisibility(View.VISIBLE);
        cordovaInterface.onCordovaInit(cWebView.getPluginManager());
        // One engine around the layout WebView is shared by the chrome client, the view client and
        // the CordovaWebViewImpl built below.
        SystemWebViewEngine systemWebViewEngine=new SystemWebViewEngine(mWebView);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new CustomWebChromeClient(systemWebViewEngine));
        // Exposes the Back methods to page scripts as window.webview.
        mWebView.addJavascriptInterface(new Back(), "webview");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        mWebView.getSettings().setAppCacheEnabled(false);
        String agent = mWebView.getSettings().getUserAgentString();
        // Appends a portal marker and the app version to the default user agent.
        mWebView.getSettings().setUserAgentString(agent+"; awsMobilePortal /"+StringUtil.getVersion());

        mWebView.setWebViewClient(new SSLAcceptingCordovaWebViewClient(systemWebViewEngine));
        cWebView = new CordovaWebViewImpl(systemWebViewEngine);
        if (!cWebView.isInitialized()) {
            // A freshly built CordovaWebViewImpl is not yet initialised, so init runs with this
            // holder as the CordovaInterface, using the plugins and preferences from loadConfig.
            cWebView.init(this, pluginEntries ,preferences);
        }
        // Hands this holder to the adapter after the web view is fully set up.
        adapter.setWebCordovaViewholder(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Copies the file in 2 KB chunks and returns false on any exception. It closes the output
     * stream as well as the input in every case, so the caller must not write to that stream
     * afterwards.
     */
    private boolean copyFile(File sFile, OutputStream output) {
        boolean reFlag = false;
        BufferedInputStream bufferedInputStream=null;
        try {
            bufferedInputStream  = new BufferedInputStream(new FileInputStream(sFile));
            byte[] b = new byte[2048];
            int len=-1;
            while ((len = bufferedInputStream.read(b)) != -1){
                output.write(b,0,len);
            }
            reFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
            reFlag = false;
        }finally{
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return reFlag;
    }

    /**
     * On a cache hit it opens the stored copy; on a miss it downloads the URL asynchronously,
     * writes it under the key directory, copies it into a cache entry and opens it.
     */
    private void downloadCacheFile(String url,String fileName){
        if(url.contains(" ")){
            if(url.substring(url.length()-1)==" ") {
                url=url.substring(0, url.length()-1);
            }else {
                url = url.replace(" ", "%20");
            }
        }
        // Double quotes and braces are percent-encoded, so a{b} becomes a%7Bb%7D before the URL is
        // hashed and requested.
        if(url.contains("\"")){
            url = url.replace("\"", "%22");
        }
        if(url.contains("{")){
            url = url.replace("{", "%7B");
        }
        if(url.contains("}")){
            url = url.replace("}", "%7D");
        }
        // The extension of fileName is appended again to the name on disk, so "report.pdf" is
        // stored as "report.pdf.pdf"; a name with no dot gets nothing added.
        String type=fileName.contains(".")?fileName.substring(fileName.lastIndexOf("."),fileName.length()):"";
        // The hash of the final encoded URL serves both as the DiskLruCache key and as the name of
        // the subdirectory holding the plain file.
        String key= FileUtils.hashKeyForDisk(url);
        String fdir=FileUtils.getDiskCacheDir(getActivity(), "tempDownload")+File.separator+key;
        File fd=new File(fdir);
        if(!fd.exists()){
            fd.mkdirs();
        }
        // Returns without doing anything when fileName resolves outside the key directory, for
        // example "../x".
        if(!isInsideDir(fd, new File(fdir+File.separator+fileName+type))){
            return;
        }
        try {
            // A non-null snapshot means an earlier download was committed; the file opened is the
            // plain copy in the key directory, and only if it is still readable.
            if(mDiskLruCache.get(key)!=null){
                File dfile=new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                        + File.separator+key+File.separator+fileName+type);
                if(dfile.exists() && dfile.canRead()) {
                    OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                            + File.separator+key+File.separator+fileName+type);
                }
            }else{
                try {

                    // The editor is taken before the request is sent; if it is null, the body is
                    // still written to disk but is neither cached nor opened.
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    builder.tag(getActivity());
                    Request request = builder.build();
                    okHttpClient =new OkHttpClient();
                    // enqueue runs these callbacks on an OkHttp background thread, so toasts and
                    // dialog changes are posted to uihandler.
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            uihandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), R.string.portal_app_err, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The dialog is created asynchronously through uihandler while the
                            // body is being streamed.
                            openDownloadDialog();
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            FileOutputStream fos = null;

                            String fpath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                    + File.separator+key+File.separator+fileName+type;
                            try {
                                is = response.body().byteStream();
                                response.body().contentLength();
                                File file = new File(fpath);

                                // The body goes to the plain file first; copyFile then copies that
                                // file into value 0 of the cache entry, committing on success and
                                // aborting on failure.
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                try {
                                    if (editor != null) {
                                        File f=new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                                + File.separator+key+File.separator+fileName+type);
                                        OutputStream outputStream = editor.newOutputStream(0);
                                        if (copyFile(f, outputStream)) {
                                            editor.commit();
                                        } else {
                                            editor.abort();
                                        }
                                        if(f.exists() && f.canRead()) {
                                            OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                                    + File.separator+key+File.separator+fileName+type);
                                        }
                                    }
                                    // Flushes the cache journal so the committed entry is recorded
                                    // on disk.
                                    mDiskLruCache.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                uihandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                // Any failure while streaming is sent back to onFailure on the UI
                                // thread, which dismisses the dialog and shows the error toast.
                                uihandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(response.request(), null);
                                    }
                                });
                            } finally {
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a separator to the base so that a sibling such as "abc2" is not treated as inside
     * "abc"; canonical paths resolve ".." and links, and an IOException counts as outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows a cancellable progress dialog; cancelling it stops calls tagged with the activity,
     * which matches the builder.tag set in downloadCacheFile.
     */
    private void openDownloadDialog(){
        uihandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog = CProgressDialog.show(getActivity(), "", true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(okHttpClient !=null){
                            okHttpClient.cancel(getActivity());
                            okHttpClient =null;
                        }

                    }
                });
            }
        });
    }

    /**
     * Sends attachment and document resource loads to the viewer or the download cache, and
     * handles two pseudo-URLs for opening a new WebView and for session timeout.
     */
    public class SSLAcceptingCordovaWebViewClient extends SystemWebViewClient{
        public SSLAcceptingCordovaWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @TargetApi(8)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Leaves SSL error handling to the Cordova parent client.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {

            if(!url.equals("")){
                // Attachment URLs are "/df?" with mobileAttachment=true, a converter DOWN_HTML
                // marker, or "downfile.wf?".
                if((url.contains("/df?")&&url.contains("mobileAttachment=true"))||
                        url.contains("com.evvalio.apps.poi.converter.DOWN_HTML")||
                        url.contains("downfile.wf?")){
                    // For a "/df?" URL carrying fileName, an image suffix stops the load and opens
                    // PhotoViewActivity with the URL as data; any other name goes to
                    // downloadCacheFile.
                    if(url.contains("/df?")&&url.contains("fileName")){
                        boolean success=false;
                        Uri uri = Uri.parse(url);
                        String filename = uri.getQueryParameter("fileName");
                        for(int i=0;i< imgTypes.length;i++){
                            if(filename.endsWith(imgTypes[i])){
                                mWebView.stopLoading();
                                success = true;
                                closeProcess();
                                Intent intent=new Intent();
                                intent.setData(Uri.parse(url));
                                intent.setClass(getActivity(), PhotoViewActivity.class);
                                getActivity().startActivity(intent);
                                break;
                            }
                        }
                        if(!success){
                            closeProcess();
                            downloadCacheFile(url,filename);
                            return;
                        }
                    }else{
                        // This branch checks the lowercase "mobileattachment=true" and reads the
                        // "filename" parameter, so "IMG.PNG" gives ".PNG", which matches ".png".
                        if(url.contains("downfile.wf?")&&url.contains("mobileattachment=true")){
                            boolean success=false;
                            Uri uri = Uri.parse(url);
                            String filename = uri.getQueryParameter("filename");
                            if(filename.contains(".")){
                                for(int i=0;i<imgTypes.length;i++){
                                    if(filename.substring(filename.lastIndexOf("."),filename.length()).equalsIgnoreCase(imgTypes[i])){
                                        mWebView.stopLoading();
                                        closeProcess();
                                        success = true;
                                        Intent intent=new Intent();
                                        intent.setData(Uri.parse(url));
                                        intent.setClass(getActivity(),PhotoViewActivity.class);
                                        mContext.startActivity(intent);
                                        break;
                                    }
                                }
                            }
                            if(!success){
                                closeProcess();
                                downloadCacheFile(url,filename);
                            }
                        }
                        else{
                            // Attachment URLs matching neither special form, such as DOWN_HTML,
                            // are handled by the parent client.
                            super.onLoadResource(view, url);
                        }
                    }
                }else{
                    // Non-attachment URLs ending in a document suffix are downloaded instead of
                    // loaded.
                    boolean success=false;
                    if(url.contains(".")){
                        String filenamepart = url.substring(url.lastIndexOf("."),url.length());
                        for(int i=0;i<docTypes.length;i++){
                            if(filenamepart.equalsIgnoreCase(docTypes[i])){
                                success=true;
                                break;
                            }
                        }
                        if(success==false){
                            super.onLoadResource(view, url);
                        }else{
                            mWebView.stopLoading();
                            closeProcess();
                            if (url.contains("?")) {
                                String csp = url.substring(url.lastIndexOf("?"), url.length());
                                downloadCacheFile(url, MD5.MD5_32(csp) + filenamepart);
                            }
                            else {
                                downloadCacheFile(url, MD5.MD5_32(url) + filenamepart);
                            }
                        }
                    }else{
                        super.onLoadResource(view, url);
                    }
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urls) {
            // This pseudo-URL saves the current WebView in WebSave and opens
            // ActivityCordovaOtherWeb with the "url" query parameter; it returns true even if
            // parsing throws.
            if(urls.toLowerCase().startsWith("http://openurlinnewwebview")){
                WebSave.setWebview(mWebView);
                Intent intent=new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try{
                    Uri uri= Uri.parse(urls);
                    String url=uri.getQueryParameter("url");
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }catch(Exception ex){
                    ex.printStackTrace();
                }

                return true;
            }else if(urls.toLowerCase().startsWith("http://sessiontimeout")){
                closeProcess();
                mWebView.stopLoading();
                lastUrl=view.getUrl();
                if(null != lastUrl && lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
                    reLogin(mWebView);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, urls);
        }
    }

    /**
     * Makes the WebView visible and records progress on each update before the Cordova parent
     * handles it.
     */
    public class CustomWebChromeClient extends SystemWebChromeClient {
        public CustomWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if(mWebView!=null){
                mWebView.setVisibility(View.VISIBLE);
                process=progress;
            }
            super.onProgressChanged(view, progress);
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }


    private void closeProcess(){

    }


    /**
     * Methods called by page scripts through window.webview; WebView runs JavascriptInterface
     * calls on a background thread, not the UI thread.
     */
    private class Back{
        /**
         * js调用window.webview.closeWebview()
         */
        @JavascriptInterface
        public void closeWebview() {
            closeProcess();
        }

        /**
         * js调用window.webview.openWebview(url,goBack)，打开Webview页面
         *
         * @param url
         * @param goBack 携带参数标明是否启动WebView具有返回按钮
         */
        @JavascriptInterface
        public void openWebview(String url, boolean goBack) {
            // Opens ActivityCordovaOtherWeb with extras "otherUrl" and "goBack" after saving the
            // WebView in WebSave; an empty URL is ignored.
            if (!TextUtils.isEmpty(url)) {
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("otherUrl", url);
                    intent.putExtra("goBack", goBack);
                    mContext.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void openWebviewPost(String url, String params,boolean goBack) {
            // Runs only when both the URL and the parameters are non-empty, and passes them as
            // "postUrl" and "params".
            if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(params)) {
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra("postUrl", url);
                    intent.putExtra("params", params);
                    intent.putExtra("goBack", goBack);
                    mContext.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * js调用window.webview.sessionTimeout()，session过期时重新登录
         */
        @JavascriptInterface
        public void sessionTimeout() {
            reLogin(mWebView);
        }
    }

    /**
     * Logs in again with the stored domain, UID and decrypted password. On success it rebuilds the
     * push tags and reloads the page with the new sid in place of the old one.
     */
    public void reLogin(WebView view){
        HttpCallBack callback =new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject obj) {
                final String md5uid=obj.getString("md5uid");
                User user= PortalEnv.getInstance().getUser();
                // The push tag set combines department IDs, role IDs and the returned md5uid;
                // duplicates collapse in the HashSet.
                Set<String> tag=new HashSet<String>();
                tag.addAll(user.getDepartmentIds());
                tag.addAll(user.getRoleIds());
                tag.add(md5uid);
                PreferenceHelper.setJpushUser(getActivity(), tag);
                if(view.getUrl()!=null){
                    WebCustomCordovaViewholder.this.url=view.getUrl();
                }
                if(WebCustomCordovaViewholder.this.url==null){
                    return;
                }
                // Everything after the first "?" is split on "&"; with no "?", indexOf gives -1,
                // so the whole URL is split.
                String surl=WebCustomCordovaViewholder.this.url.substring(WebCustomCordovaViewholder.this.url.indexOf("?")+1,WebCustomCordovaViewholder.this.url.length());
                String[] arrPar=surl.split("&");
                String params=null;
                String param=null;
                for (String par : arrPar) {
                    if(par.contains("sid=")){
                        param=par;
                    }else if(par.contains("params=")){
                        params=par;
                    }
                }
                String sid= PortalEnv.getInstance().getSid();
                String new_pms="sid="+sid;
                if(null !=params){
                    try {
                        String paramsTemp=params.replace("params=","");
                        // Inside the JSON value of params, sid is replaced only if the key is
                        // already present, and the whole params pair is then swapped into the URL.
                        org.json.JSONObject jsonObject=new org.json.JSONObject(paramsTemp);
                        if(jsonObject.has("sid")){
                            jsonObject.put("sid",sid);
                        }
                        WebCustomCordovaViewholder.this.url= WebCustomCordovaViewholder.this.url.replace(params,"params="+jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // With "?sid=old&x=1" and a new sid "new", the URL becomes "?sid=new&x=1" and is
                // reloaded; without a sid pair, nothing reloads.
                if(!TextUtils.isEmpty(param)){
                    WebCustomCordovaViewholder.this.url= WebCustomCordovaViewholder.this.url.replace(param,new_pms);
                    lastUrl= WebCustomCordovaViewholder.this.url;
                    isClear=true;
                    view.loadUrl(lastUrl);
                }
            }
        };
        // The stored encrypted password is decrypted with a key built from the MD5 of the device
        // ID.
        RequestHelper.reLogin(getActivity(), PreferenceHelper.getDomain(getActivity()), PreferenceHelper.getUID(getActivity())
                , Crypto.decrypt(getActivity(), MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()),PreferenceHelper.getPasswordEncrypt(getActivity()))
                , PortalEnv.getInstance().getDevice(), callback);
    }

    /**
     * 这是cordova插件需要的方法
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    /**
     * Casts the WebView's context, so the holder must be inflated with an Activity context or a
     * ClassCastException follows.
     */
    @Override
    public Activity getActivity() {
        return (Activity) mWebView.getContext();
    }

    /**
     * Parses the Cordova config for preferences, launch URL and plugin entries, and lays the
     * hosting activity's intent extras over the preferences.
     */
    @SuppressWarnings("deprecation")
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    /**
     * 生命周期
     */
    @Override
    public void onHolderDestroy() {
        // Lets Cordova destroy its plugins and engine when the adapter tears the holder down.
        if (cWebView != null) {
            cWebView.handleDestroy();
        }
    }
    @Override
    public void onHolderPause() {

        if (cWebView != null) {
            // Pauses the Cordova web view, with true passed as its keepRunning flag.
            cWebView.handlePause(true);
        }
    }
    @Override
    public void onHolderResume() {
        if (cWebView == null) {
            return;
        }
        // Force window to have focus
        getActivity().getWindow().getDecorView().requestFocus();
        cWebView.handleResume(true);
    }

    @Override
    public void onHolderActivityResult() {

    }

    /**
     * Passes permission results on to the Cordova plugins; a JSONException from a plugin is only
     * printed.
     */
    @Override
    public void onHolderRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forward result to plugin
        if (cordovaInterface != null) {
            try {
                cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHolderActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * When the adapter's refresh flag is set, loads a fixed page once and clears the flag, so
     * later binds do not reload.
     */
    public void bindData(AppItem mCurrentItem) {
        if(adapter.isWebRefrush()) {
            mWebView.loadUrl("https://m.baidu.com/");
            adapter.setWebRefrush(false);
        }
    }
}
