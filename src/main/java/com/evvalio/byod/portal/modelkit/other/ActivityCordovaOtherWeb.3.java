package com.evvalio.byod.portal.modelkit.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress;
import com.evvalio.byod.portal.modelkit.common.http.UploadAsyncTask;
import com.evvalio.byod.portal.modelkit.common.util.JsEchoApi;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modellib.model.UploadFile;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.aip.fl.APIService;
import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.RegResult;
import com.baidu.aip.fl.utils.FaceUtils;
import com.baidu.aip.fl.utils.OnResultListener;
import com.lzy.imagepicker.b.b_2;

import e.v.b.C;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.BackListener;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaOtherWeb extends CordovaActivity implements CordovaInterface {

    private SystemWebView mWebView;
    private ProgressBar progressbar;
    private JSONObject photoJson = null;
    private String url;
    //调用表单的连接
    private String linkUrl;

    private Dialog dialogMenu;

    private SystemWebView preWebview;
    Handler uihandler=new Handler();
    private Handler handle1=new Handler();

    private String lastUrl=null;

    boolean goBack=true;

    String params="";
    private JSONObject editJson=null;

    boolean backWeb=true;

    SwipeRefreshLayout refreshLayout;
    //加载失败页面
    private RelativeLayout errorLay;

    boolean ischooseImageCallback=false;
    String chooseImageSucCallBack;
    String chooseImageFailCallBack;
    ArrayList<b_2> selItems;
    JSONArray imgs=new JSONArray();




    private void initView(){
        if (WebSave.getWebview()!=null){
            preWebview=WebSave.getWebview();
            WebSave.setWebview(null);

        }
        if (getIntent().hasExtra("url")) {
            linkUrl=getIntent().getStringExtra("url");
            lastUrl= url = getIntent().getStringExtra("url");
        }else  if (getIntent().hasExtra("otherUrl")) {
            linkUrl=getIntent().getStringExtra("otherUrl");
            goBack=getIntent().getBooleanExtra("goBack",true);
            lastUrl= url = getIntent().getStringExtra("otherUrl");
        }
        else if (getIntent().hasExtra("postUrl")) {
            linkUrl=getIntent().getStringExtra("postUrl");
            params = getIntent().getStringExtra("params");
            goBack=getIntent().getBooleanExtra("goBack",true);
            lastUrl= url = getIntent().getStringExtra("postUrl");
        }
        else {
            linkUrl = getIntent().getData().toString();
            lastUrl=url=linkUrl;
        }

        progressbar = findViewById(R.id.processBar);
        mWebView = findViewById(R.id.webview);

        //刷新
        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.refresh);

        //加载错误页面
        errorLay = (RelativeLayout)findViewById(R.id.error_lay);
        showErrorlay(false);


        mWebView.setBackListener(new BackListener() {

            @Override
            public boolean canGoBack() {
                return backWeb&&mWebView.canGoBack()&&goBack;
            }

            @Override
            public void goBack() {
                if(backWeb&&mWebView.canGoBack()&&goBack) {//canGoBack() 能否跳转到上一个页面记录
                    if (lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_process_start") ||lastUrl.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")||lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")||lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")){//发起流程
                        mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
                    }

                    if(mWebView.canGoBack()){
                        changeClose();
                    }
                }
            }

            @Override
            public void onClose() {
                finish();
            }
        });

        if (appView == null) {
            init();
        }

        mWebView.addJavascriptObject(new ActivityCordovaOtherWeb.JsApi(), null);
        mWebView.addJavascriptObject(new JsEchoApi(), "echo");

        if (!TextUtils.isEmpty(url)&&TextUtils.isEmpty(params)) {
            setUrlPortalColor(url);
            syncCookies();
            loadUrl(url);
        }else  if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(params)) {
            setUrlPortalColor(url);

            init();
            syncCookies();
            mWebView.postUrl(url,params.getBytes());
        } else {
            Toast.makeText(this, R.string.portal_address_tip, Toast.LENGTH_SHORT).show();
            finish();
        }

        errorLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.setVisibility(View.GONE);
                // 重新载入页面
                mWebView.reload();
                showErrorlay(false);
            }
        });
    }

    @Override
    protected void createViews() {
        appView.getView().requestFocusFromTouch();
    }

    public void dismiss() {
        if (dialogMenu != null && dialogMenu.isShowing()) {
            dialogMenu.dismiss();
            dialogMenu = null;
        }
    }

    protected static ViewGroup getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content));
    }

    private void faceReg( String md5Uid,  File file) {
        APIService.getInstance().reg(new OnResultListener<RegResult>() {

            @Override
            public void onError(FaceError error) {
                Toast.makeText(ActivityCordovaOtherWeb.this, R.string.face_open_fail, Toast.LENGTH_LONG).show();
                com.alibaba.fastjson.JSONObject tsJson=new com.alibaba.fastjson.JSONObject();
                tsJson.put("result","error");
                tsJson.put("content",getApplicationContext().getString(R.string.face_open_fail));
                faceRegWebviewCallback.onResult(tsJson.toJSONString());

            }

            @Override
            public void onResult(RegResult result) {

                PreferenceHelper.setEnableFace(getApplicationContext(),true);
                FaceUtils.setPortalFaceReg(getApplicationContext());
                String json=result.getJsonRes();
                if(!TextUtils.isEmpty(json)) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject.containsKey("result")) {
                        jsonObject = jsonObject.getJSONObject("result");
                        if(jsonObject!=null&&jsonObject.containsKey("face_token")) {
                            String  faceToken = jsonObject.getString("face_token");
                            if (!TextUtils.isEmpty(faceToken)) {
                                FaceUtils.setPortalFaceReg(getApplicationContext());
                                FaceUtils.setFaceToken(getApplicationContext(), faceToken);
                                PreferenceHelper.setEnableFace(getApplicationContext(),true);
                                PreferenceHelper.setFaceToken(getApplicationContext(),faceToken);
                            }
                        }
                    }
                }
                com.alibaba.fastjson.JSONObject tsJson=new com.alibaba.fastjson.JSONObject();
                tsJson.put("result","ok");
                tsJson.put("content",getApplicationContext().getString(R.string.face_open_success));
                faceRegWebviewCallback.onResult(tsJson.toJSONString());
            }

        }, file, md5Uid,md5Uid);

    }

    // 人脸注册延迟 1 秒执行
    private void reg(final String md5Uid, String filePath) {
        final File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, R.string.face_file_no, Toast.LENGTH_LONG).show();
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                faceReg(md5Uid, file);
            }
        }, 1000L);
    }

    private void syncCookies() {
        String cookies = PreferenceHelper.getWebCookie(this);
        if (!TextUtils.isEmpty(cookies)) {
            if (url.startsWith(PortalEnv.getInstance().getDomain(this))) {
                CookieSyncManager.createInstance(this);
                final CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeSessionCookie();
                cookieManager.setCookie(url, cookies);
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    public static String replace(String url, String name, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            url = url.replaceAll("(" + name + "=[^&]*)", name + "=" + value);
        }
        return url;
    }


    public static List<String> getSubUtil(String soap, String rgex) {
        List<String> list = new ArrayList<>();
        Pattern pattern = Pattern.compile(rgex);
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            try {
                list.add(new String(Base64.decode(m.group(1), Base64.DEFAULT),"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    private void openDownloadDialog(){
        uihandler.post(new Runnable() {

            @Override
            public void run() {

                progressDialog = CProgressDialog.show(getActivity(), "", true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (okHttpClient != null) {
                            okHttpClient.a(getActivity());
                            okHttpClient = null;
                        }
                    }
                });
            }
        });
    }

    private void uploadFile(File file,String SERVER) {
        final long fSize = file.length();

        CallBackWithProgress callBackWithProgress = new CallBackWithProgress(getActivity(), getApplicationContext().getString(R.string.app_photo_tips_uploading)) {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject result) {
                super.onSuccess(result);

                if (editJson != null) {
                    try {
                        String fileName = "";
                        if (result.containsKey("data")) {
                            fileName = result.getJSONObject("data").getJSONObject("attrs").getString("fileName");
                        }
                        String boItemName = editJson.getString("boItemName");
                        String boId = editJson.getString("boId");
                        String groupValue = editJson.getString("groupValue");
                        String fileValue = editJson.getString("fileValue");
                        String repositoryName = editJson.getString("repositoryName");
                        final String cmd = "javascript:saveFile('" + fileName + "','" + fSize + "','" + boItemName + "','" + boId + "','" + groupValue + "','" + fileValue + "','" +repositoryName + "')";
                        mWebView.loadUrl(cmd);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                isSave = false;
            }
        };
        UploadFile ufile = new UploadFile();
        ufile.setFileName(file.getName());
        ufile.setUploadUrl(SERVER);
        ufile.setFilePath(file.getAbsolutePath());
        UploadAsyncTask proxy = new UploadAsyncTask(callBackWithProgress, getActivity(), ufile);
        proxy.execute();
    }

    private void uploadImage(final b_2 item) throws JSONException {
        CallBackWithProgress callBackWithProgress = new CallBackWithProgress(getActivity(), getApplicationContext().getString(R.string.app_photo_tips_uploading)) {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject result) {
                selItems.get(selItems.indexOf(item)).isUpload=true;

                if (ischooseImageCallback) {
                    if(!TextUtils.isEmpty(ActivityCordovaOtherWeb.this.chooseImageSucCallBack)){
                        com.alibaba.fastjson.JSONObject tsJson=new com.alibaba.fastjson.JSONObject();
                        tsJson.put("fileName",item.name);
                        tsJson.put("fileSize",item.size);
                        if(result.containsKey("data")){
                            com.alibaba.fastjson.JSONObject json=result.getJSONObject("data");
                            if(json.containsKey("data")){
                                json=json.getJSONObject("data");
                                if(json.containsKey("attrs")){
                                    json=json.getJSONObject("attrs");
                                    if(json.containsKey("downloadUrl")){
                                        tsJson.put("downloadUrl",json.getString("downloadUrl"));
                                    }
                                }
                            }
                        }
                        imgs.add(tsJson);
                        int count=0;
                        for (b_2 item:selItems){
                            if(item.isUpload)count++;
                        }
                        // 全部图片上传完成后才回调
                        if(count==selItems.size()) {
                            mWebView.loadUrl("javascript:" + ActivityCordovaOtherWeb.this.chooseImageSucCallBack + "('" + imgs.toJSONString() + "')");

                            if(isSaveToAlbum.equals("0")){
                                for (b_2 item:selItems){
                                    if(item.isCamera){
                                        File tf=new File(item.path);
                                        if(tf.exists()&&tf.canWrite())
                                            tf.delete();
                                    }
                                }
                            }
                            selItems.clear();
                            imgs.clear();

                        }
                    }
                }else if(isDsChooseImageCallback){
                    if(imageSucWebviewIfCallback!=null){
                        com.alibaba.fastjson.JSONObject tsJson=new com.alibaba.fastjson.JSONObject();
                        tsJson.put("fileName",item.name);
                        tsJson.put("fileSize",item.size);
                        if(result.containsKey("data")){
                            com.alibaba.fastjson.JSONObject json=result.getJSONObject("data");
                            if(json.containsKey("data")){
                                json=json.getJSONObject("data");
                                if(json.containsKey("attrs")){
                                    json=json.getJSONObject("attrs");
                                    if(json.containsKey("downloadUrl")){
                                        tsJson.put("downloadUrl",json.getString("downloadUrl"));
                                    }
                                }
                            }
                        }
                        imgs.add(tsJson);
                        int count=0;
                        for (b_2 item:selItems){
                            if(item.isUpload)count++;
                        }
                        if(count==selItems.size()) {


                            com.alibaba.fastjson.JSONObject tsJsoned=new com.alibaba.fastjson.JSONObject();
                            tsJsoned.put("result","ok");
                            tsJsoned.put("images",imgs.toJSONString());
                            imageSucWebviewIfCallback.onResult(tsJsoned.toJSONString());

                            if(isSaveToAlbum.equals("0")){
                                for (b_2 item:selItems){
                                    if(item.isCamera){
                                        File tf=new File(item.path);
                                        if(tf.exists()&&tf.canWrite())
                                            tf.delete();
                                    }
                                }
                            }

                            selItems.clear();
                            imgs.clear();

                        }
                    }
                }else {
                    JSONObject json = photoJson;
                    try {
                        String boItemName = json.getString("boItemName");
                        String boId = photoJson.getString("boId");
                        photoJson.getString("groupValue");
                        String fileValue = photoJson.getString("fileValue");
                        String fileValue01 = photoJson.getString("fileValue");
                        String repositoryName = photoJson.getString("repositoryName");
                        final String cmd = "javascript:saveFile('" + item.name + "','" + item.size + "','" + boItemName + "','" + boId + "','" + fileValue + "','" + fileValue01 + "','" + repositoryName + "')";
                        mWebView.loadUrl(cmd);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            protected void onFail(int code, String message) {
                if (ischooseImageCallback) {
                    selItems.get(selItems.indexOf(item)).isUpload=true;
                    if(!TextUtils.isEmpty(ActivityCordovaOtherWeb.this.chooseImageFailCallBack)){
                        com.alibaba.fastjson.JSONObject tsJson=new com.alibaba.fastjson.JSONObject();
                        tsJson.put("errorCode",code);
                        tsJson.put("errorMsg",message);
                        mWebView.loadUrl("javascript:" + ActivityCordovaOtherWeb.this.chooseImageFailCallBack + "('" + tsJson.toJSONString() + "')");
                    }
                }else if(isDsChooseImageCallback){
                    selItems.get(selItems.indexOf(item)).isUpload=true;
                    if(imageSucWebviewIfCallback!=null){
                        com.alibaba.fastjson.JSONObject tsJson=new com.alibaba.fastjson.JSONObject();
                        tsJson.put("errorCode",code);
                        tsJson.put("errorMsg",message);
                        com.alibaba.fastjson.JSONObject tsJsons = new com.alibaba.fastjson.JSONObject();
                        tsJsons.put("result", "error");
                        tsJsons.put("msg",tsJson.toJSONString());
                        imageSucWebviewIfCallback.onResult(tsJsons.toJSONString());
                    }
                }
            }
        };
        UploadFile ufile = new UploadFile();
        ufile.setFileName(item.name);
        ufile.setUploadUrl(photoJson.getString("SERVER"));
        ufile.setFilePath(item.path);
        UploadAsyncTask proxy = new UploadAsyncTask(callBackWithProgress, getActivity(), ufile);
        proxy.execute();
    }

    C okHttpClient = null;

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(closeWebviewCallBack)) {
            handle1.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:"+closeWebviewCallBack);
                }
            });
        }
        if(closeWebviewIfCallback!=null){
            handle1.post(new Runnable() {
                @Override
                public void run() {
                    closeWebviewIfCallback.onResult("");
                }
            });
        }
        super.finish();
    }

    private CProgressDialog progressDialog;
    boolean isSave = false;
    String closeWebviewCallBack="";
    WebviewInterfaceCallback closeWebviewIfCallback =null;
    boolean isDsChooseImageCallback=false;
    WebviewInterfaceCallback imageSucWebviewIfCallback=null;
    WebviewInterfaceCallback faceRegWebviewCallback=null;
    String isSaveToAlbum="1";

}
