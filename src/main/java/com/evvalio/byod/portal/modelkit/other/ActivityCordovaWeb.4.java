package com.evvalio.byod.portal.modelkit.other;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.FileUriUtil;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.UtilDate;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.alibaba.fastjson.JSONArray;
import com.baidu.aip.fl.utils.FaceUtils;
import com.baidu.aip.fl.utils.ImageSaveUtil;
import com.lzy.imagepicker.b.b_2;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface {

    ArrayList<b_2> selItems;
    String mCameraFilePath = "";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    private Bitmap mHeadBmp;
    private SystemWebView mWebView;

    private class Hide {
        @JavascriptInterface
        public void showTrack() {
        }
    }

    public String getMarkText(String type, boolean isQueryAll) {
        if (type.contains("uid")) {
            return isQueryAll ? PortalEnv.getInstance()
                    .getUser().getUid()
                    + " "
                    + PortalEnv.getInstance()
                    .getUser().getUserName()
                    : PortalEnv.getInstance()
                    .getUser().getUid();
        } else if (type.contains("username")) {
            return isQueryAll ? ""
                    : PortalEnv.getInstance().getUser()
                    .getUserName();
        } else if (type.contains("company")) {
            return PortalEnv.getInstance().getUser().getCompany();
        } else if (type.contains("department")) {
            return PortalEnv.getInstance().getUser().getDepartment();
        } else if (type.contains("logintime")) {
            return PortalEnv.getInstance().getLoginTime() > 0 ? UtilDate
                    .getTimeStr(PortalEnv.getInstance().getLoginTime())
                    : "";
        } else if (type.contains("currenttime")) {
            return "currenttime_" + UtilDate.getTimeStr(System.currentTimeMillis());
        }
        return type;
    }


    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private JSONObject photoJson = null;
    WebviewInterfaceCallback faceVerWebviewCallback = null;
    WebviewInterfaceCallback successCallback = null;


    @Override
    public ExecutorService getThreadPool() {
        return this.threadPool;
    }


    @Override
    protected CordovaWebView makeWebView() {
        mWebView = (SystemWebView) findViewById(R.id.webview);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setDownloadListener(new WebViewDownLoadListener());
        SystemWebViewEngine engine = new SystemWebViewEngine(mWebView);
        SystemWebViewEngine.setWebContentsDebuggingEnabled(true);
        CustomWebChromeClient mWebChromeClient = new CustomWebChromeClient(engine);
        mWebView.setWebChromeClient(mWebChromeClient);

        Hide hide = new Hide();
        mWebView.addJavascriptInterface(hide, "androidForm");

        Back back = new Back();
        mWebView.addJavascriptInterface(back, "webview");

        WebSettings setting = mWebView.getSettings();
        setting.setUseWideViewPort(true);
        setting.setSupportZoom(true);//支持缩放
        setting.setBuiltInZoomControls(true);//显示缩放控件
        setting.setDisplayZoomControls(false);

        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "EvvaLio" + File
                .separator + "webview");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String cacheDirPath = dir.getAbsolutePath();
        mWebView.getSettings().setDatabasePath(cacheDirPath);
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAppCacheEnabled(true);


        String userAgent = mWebView.getSettings().getUserAgentString();
        String D_Userage = "; awsMobilePortal /" + StringUtil.getVersion();
        String AppVision = userAgent + D_Userage;//添加portal属性
        mWebView.getSettings().setUserAgentString(AppVision);

        mWebView.setWebViewClient(new SSLAcceptingCordovaWebViewClient(engine));
        return new CordovaWebViewImpl(engine);
    }

    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        return super.makeWebViewEngine();
    }

    private String facePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null == mUploadMessagesAboveL)
                    return;
            } else {
                if (null == mUploadMessage)
                    return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result == null && intent == null && resultCode == RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // 更新相册
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            } else if (result == null) {// 取消拍照时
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
                File file = FileUriUtil.getFileFromUri(result, getApplicationContext());
                result = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mUploadMessagesAboveL.onReceiveValue(new Uri[]{result});
                    mUploadMessagesAboveL = null;
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            } else {
                String path = FileUtils.getPath(this, result);
                if (TextUtils.isEmpty(path)) {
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
        } else if (resultCode == 1004 && requestCode == 5602
                && intent != null) {
            //返回图片集合
            ArrayList<b_2> images = (ArrayList<b_2>) intent.getSerializableExtra("extra_result_items");
            selItems = new ArrayList<b_2>();
            //限制拍照时间
            if (photoJson.has("timeLimit")) {
                String timeLimit = null;
                try {
                    double xx = 0;
                    timeLimit = photoJson.getString("timeLimit");
                    if (timeLimit != null) {
                        if (timeLimit.trim().length() > 0) {
                            try {
                                xx = Double.valueOf(timeLimit);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    for (b_2 item : images) {
                        try {
                            if (xx > 0) {
                                //解析照片属性
                                ExifInterface ei = new ExifInterface(item.path);
                                // 拍摄时间日期
                                String dateTime = ei.getAttribute(ExifInterface.TAG_DATETIME);

                                if (dateTime != null && dateTime.trim().length() > 0) {
                                    Date valueDate = dateFormat.parse(dateTime);
                                    long currentTime = System.currentTimeMillis();
                                    long sum = currentTime - valueDate.getTime();
                                    double xxValue = 3600.0 * xx * 1000.0;
                                    if (sum > xxValue) {
                                        Toast.makeText(ActivityCordovaWeb.this,
                                                getApplicationContext().getString(R.string.app_photo_tips_limit)
                                                        + timeLimit + getApplicationContext().getString(R.string
                                                        .app_photo_tips_limittime)
                                                , Toast.LENGTH_SHORT).show();
                                        continue;
                                    }
                                } else {
                                    Toast.makeText(ActivityCordovaWeb.this,
                                            getApplicationContext().getString(R.string.app_photo_tips_none),
                                            Toast.LENGTH_SHORT).show();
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
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                for (b_2 item : images) {
                    selItems.add(item);
                    try {
                        uploadImage(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 5601 && resultCode == 1004) {
            ArrayList<b_2> images = (ArrayList<b_2>) intent.getSerializableExtra("extra_result_items");
            for (b_2 item : images) {
                try {
                    uploadImage(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 5603 && resultCode == 1004) {
            ArrayList<String> files = intent.getStringArrayListExtra("extra_result_items");
            ArrayList<b_2> result = new ArrayList<b_2>();
            for (String filePath : files) {
                File file = new File(filePath);
                if (file.exists() && file.canRead()) {
                    b_2 imageItem = new b_2();
                    imageItem.name = file.getName();
                    imageItem.path = filePath;
                    imageItem.size = file.length();
                    imageItem.isCamera = true;
                    result.add(imageItem);
                }
            }
            selItems = new ArrayList<b_2>();
            selItems.addAll(result);
            for (b_2 item : result) {
                try {
                    uploadImage(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //添加人脸识别
        if (requestCode == 1000 &&
                resultCode == RESULT_OK) {
            facePath = ImageSaveUtil.loadCameraBitmapPath(this, "head_tmp.jpg");
            if (mHeadBmp != null) {
                mHeadBmp.recycle();
            }
            mHeadBmp = ImageSaveUtil.loadBitmapFromPath(this, facePath);
            // 调用人脸注册
            FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
            reg(FaceUtils.faceUid, facePath);
        }
        if (requestCode == 117 &&
                resultCode == RESULT_OK) {
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("result", "ok");
            faceVerWebviewCallback.onResult(result.toJSONString());
        }

        if (requestCode == 117 &&
                resultCode == RESULT_CANCELED) {
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("result", "error");
            result.put("content", "\u4eba\u8138\u9a8c\u8bc1\u5931\u8d25");
            faceVerWebviewCallback.onResult(result.toJSONString());
        }

        if (requestCode == 1024 && resultCode == 1024) {
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("result", "ok");
            result.put("text", intent.getStringExtra("result"));
            if (successCallback != null) {
                successCallback.onResult(result.toJSONString());
            }
        }

        if (requestCode == 1026 && resultCode == RESULT_OK &&
                intent != null && intent
                .hasExtra("beans")) {

            ArrayList<ContactBean> list = intent.getParcelableArrayListExtra("beans");
            JSONArray users = new JSONArray();
            if (list != null && !list.isEmpty()) {
                for (ContactBean map : list) {
                    com.alibaba.fastjson.JSONObject selectUser = new com.alibaba.fastjson.JSONObject();
                    if (TextUtils.isEmpty(map.getUserName())) {
                        selectUser.put("name", "");
                    } else {
                        selectUser.put("name", map.getUserName());
                    }
                    if (TextUtils.isEmpty(map.getUserPhoto())) {
                        selectUser.put("avatar", "");
                    } else {
                        selectUser.put("avatar",
                                com.evvalio.modules.choosepersonmodule.util.StringUtil.imageUrlFormat(map));
                    }
                    selectUser.put("userid", map.getUserId());
                    users.add(selectUser);
                }
            }

            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("result", "ok");
            result.put("users", users.toJSONString());
            result.put("selectedCount", users.size());
            if (successCallback != null) {
                successCallback.onResult(result.toJSONString());
            }

        }

        if (requestCode == 1030 && resultCode == RESULT_OK && intent != null &&
                intent.hasExtra("result")) {
            if (successCallback != null) {
                successCallback.onResult(intent.getStringExtra("result"));
            }
        }

        if (requestCode == 1031 && resultCode == RESULT_OK && intent != null &&
                intent.hasExtra("result")) {
            if (successCallback != null) {
                successCallback.onResult(intent.getStringExtra("result"));
            }
        }

    }

}
