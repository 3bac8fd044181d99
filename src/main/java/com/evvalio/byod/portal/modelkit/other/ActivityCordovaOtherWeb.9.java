package com.evvalio.byod.portal.modelkit.other;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.AssetsUtils;
import com.evvalio.byod.portal.modelkit.common.util.AwsFileManagerUtils;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.JSApiUtils;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.common.util.WpsUtils;
import com.evvalio.byod.portal.modelkit.common.util.wps.EditdocEnv;
import com.evvalio.byod.portal.modelkit.widget.CenterLoadingDialog;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.FaceDetectActivity;
import com.baidu.aip.fl.utils.FaceUtils;
import com.tbruyelle.rxpermissions.a_2;
import com.tbruyelle.rxpermissions.d_2;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.dsbridge.CompletionHandler;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaOtherWeb extends CordovaActivity implements CordovaInterface {

    private JSONObject photoJson = null;//照片

    Toolbar toolbar;
    Handler uihandler = new Handler();
    String editUploadUrl = "";//上传地址
    String editDownloadUrl = "";//下载地址
    private JSONObject editJson = null;//保存的信息
    boolean ischooseImageCallback = false;
    private SystemWebView preWebview;
    String chooseImageSucCallBack;
    String chooseImageFailCallBack;
    private String saveFunc;
    String closeWebviewCallBack = "";
    WebviewInterfaceCallback faceVerWebviewCallback = null;
    CenterLoadingDialog centerLoadingDialog = null;
    String isSaveToAlbum = "1";
    boolean timeWaterFlag = false;

    private class JsApi{
        /**
         * 暴露给 JS 的原生接口，方法须带 @JavascriptInterface 注解。
         * 第一个参数是 JS 传来的数据，第二个参数是原生操作完成后回调 JS 的 CompletionHandler。
         *
         * @param msg         传递的数据
         * @param handler   回调 JS 的 Handler
         */
        @JavascriptInterface
        public void vibrate(Object msg, CompletionHandler<String> handler) {
            JSApiUtils.vibrate(ActivityCordovaOtherWeb.this, uihandler, msg, handler);
        }

        @JavascriptInterface
        public void verifyFace(Object msg, CompletionHandler<String> handler) {
            faceVerWebviewCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String obj) {
                    handler.complete(obj);
                }
            };
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
                    d_2.a(ActivityCordovaOtherWeb.this).b(new String[]{"android.permission.CAMERA"}).a((l.b.b_2<a_2>) permission -> {
                        if (permission.b) {
                            if (TextUtils.isEmpty(Config.apiKey)) {
                                com.alibaba.fastjson.JSONObject resultJO = new com.alibaba.fastjson.JSONObject();
                                resultJO.put("result", "error");
                                resultJO.put("content", "未配置百度人脸识别apiKey等参数");
                                faceVerWebviewCallback.onResult(resultJO.toJSONString());
                                return;
                            }
                            Intent intent = new Intent(getApplicationContext(), FaceDetectActivity.class);
                            intent.putExtra("ve", true);
                            startActivityForResult(intent, 117);
                        } else if (!permission.c) {
                            PermissionHintUtil.showPermissionRationaleNone(
                                    ActivityCordovaOtherWeb.this,
                                    R.string.mis_permission_camera);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void timepicker(Object msg, CompletionHandler<String> handler) {
            JSApiUtils.timepicker(ActivityCordovaOtherWeb.this, uihandler, msg, handler);
        }

        @JavascriptInterface
        public void toast(Object msg, CompletionHandler<String> handler) {
            JSApiUtils.toast(ActivityCordovaOtherWeb.this, uihandler, msg, handler);
        }

        /**
         * 显示预加载器
         */
        @JavascriptInterface
        public void showPreloader(Object msg, CompletionHandler<String> handler) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    if (centerLoadingDialog == null) {
                        centerLoadingDialog = CenterLoadingDialog.create(ActivityCordovaOtherWeb.this);
                    }
                    JSApiUtils.showPreloader(ActivityCordovaOtherWeb.this, uihandler, msg, handler, centerLoadingDialog);
                }
            });


        }

        @JavascriptInterface
        public void showTitle(Object msg) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * js获取原生的接口
     */
    private class Back {
        @JavascriptInterface
        public void closeWebview() {
            closeProcess();
            finish();
        }

        @JavascriptInterface
        public void backRefresh() {
            MyApplication.getInstance().setCurFormRefrush(true);
        }

        @JavascriptInterface
        public void chooseImage(String json) {
            ischooseImageCallback = true;
            try {
                photoJson = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //验证是否有sucess回调
            if (photoJson != null && photoJson.has("success")) {
                try {
                    chooseImageSucCallBack = photoJson.getString("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //验证是否有fail回调
            if (photoJson != null && photoJson.has("fail")) {
                try {
                    chooseImageFailCallBack = photoJson.getString("fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //验证是否保存到相册
            isSaveToAlbum = "1";
            if (photoJson != null && photoJson.has("isSaveToAlbum")) {
                try {
                    isSaveToAlbum = photoJson.getString("isSaveToAlbum");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //是否需要时间水印
            timeWaterFlag = false;
            if (photoJson != null && photoJson.has("timeWaterFlag")) {
                try {
                    timeWaterFlag = photoJson.getBoolean("timeWaterFlag");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String s = "";
            if (photoJson != null && photoJson.has("sourceType")) {
                try {
                    s = photoJson.getString("sourceType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 未指定来源或同时指定相册和相机时显示选择菜单
            if (TextUtils.isEmpty(s) || (s.contains("album") && s.contains("camera"))) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showphotoMenu();
                    }
                });
            } else if (s.contains("album")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openAlbum();
                    }
                });
            } else if (s.contains("camera")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openCamera();
                    }
                });
            }


        }

        /**
         * 编辑文档
         */
        @JavascriptInterface
        public void editDoc(String downloadUrl, String uploadUrl, String jsonStr, String saveFunc, String openType, String oepnRevision) {
            if (TextUtils.isEmpty(jsonStr)) {
                editJson = null;
            } else {
                try {
                    editJson = new JSONObject(jsonStr);
                    ActivityCordovaOtherWeb.this.saveFunc = saveFunc;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String fileName = "";
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(4000);
                connection.setDoInput(true);//允许接收输入流
                connection.setDoOutput(true);//允许输出到外流
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Charset", "utf-8");  // 设置编码
                connection.connect();
                fileName = connection.getHeaderField("Content-disposition");
                if (!TextUtils.isEmpty(fileName) && fileName.contains("filename=")) {
                    fileName = fileName.split(";")[1].split("filename=")[1];
                    if (!TextUtils.isEmpty(fileName))
                        fileName = fileName.substring(1, fileName.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            String finalFileName = fileName;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openDownloadDialog();
                    editDownloadUrl = downloadUrl;
                    editUploadUrl = replace(uploadUrl, "fileName", Uri.encode(Uri.encode(finalFileName, "utf_8"), "utf_8"));


                    EditdocEnv.downloadUrl = editDownloadUrl;
                    EditdocEnv.uploadUrl = editUploadUrl;
                    EditdocEnv.savaJson = editJson;
                    EditdocEnv.fileName = finalFileName;
                    EditdocEnv.path = getExternalCacheDir() + File.separator + finalFileName;
                    File file1 = new File(EditdocEnv.path);
                    if (file1.exists()) {
                        file1.delete();
                    }

                    File file;
                    if (WpsUtils.isPptFile(finalFileName))
                        file = new File(getExternalCacheDir() + File.separator + "3.pptx");
                    else if (WpsUtils.isExcelFile(finalFileName))
                        file = new File(getExternalCacheDir() + File.separator + "4.xlsx");
                    else if (WpsUtils.isTxtFile(finalFileName))
                        file = new File(getExternalCacheDir() + File.separator + "1.txt");
                    else
                        file = new File(getExternalCacheDir() + File.separator + "2.docx");
                    if (!file.exists()) {
                        AssetsUtils.getInstance(ActivityCordovaOtherWeb.this).copyAssetsToSD("docs", getExternalCacheDir().getPath()).setFileOperateCallback(new AssetsUtils.FileOperateCallback() {
                            @Override
                            public void onSuccess() {
                                Intent wps_aidl_intent;
                                if (WpsUtils.isPptFile(finalFileName))
                                    wps_aidl_intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "3.pptx"));
                                else if (WpsUtils.isExcelFile(finalFileName))
                                    wps_aidl_intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision,
                                            new File(getExternalCacheDir(), "4.xlsx"));
                                else if (WpsUtils.isTxtFile(finalFileName))
                                    wps_aidl_intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision,
                                            new File(getExternalCacheDir(), "1.txt"));
                                else
                                    wps_aidl_intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "2.docx"));
                                if (wps_aidl_intent == null) {
                                    dismissDownloadDialog();
                                    return;
                                }
                                wps_aidl_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                try {
                                    startActivity(wps_aidl_intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailed(String error) {

                            }
                        });
                    } else {
                        Intent wps_aidl_intent;
                        if (WpsUtils.isPptFile(finalFileName))
                            wps_aidl_intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "3.pptx"));
                        else if (WpsUtils.isExcelFile(finalFileName))
                            wps_aidl_intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision,
                                    new File(getExternalCacheDir(), "4.xlsx"));
                        else if (WpsUtils.isTxtFile(finalFileName))
                            wps_aidl_intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision,
                                    new File(getExternalCacheDir(), "1.txt"));
                        else
                            wps_aidl_intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "2.docx"));
                        if (wps_aidl_intent == null) {
                            dismissDownloadDialog();
                            return;
                        }
                        wps_aidl_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        try {
                            startActivity(wps_aidl_intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });

        }


        @JavascriptInterface
        public void clearCache() {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtils.deleteFolderFile(AwsFileManagerUtils.getH5ResourcePath(), false);
                    } catch (Exception e) {

                    }
                }
            });

        }

        @JavascriptInterface
        public void addAWSEventListener(String name, String callback) {
            if (name.equals("closeWebview")) {
                closeWebviewCallBack = callback;
            }
        }


        @JavascriptInterface
        public void hideMenu() {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.getMenu().clear();
                }
            });
        }

        @JavascriptInterface
        public void hideTitle() {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void openApp(String mark) {
            try {
                Intent intent;
                if (mark.startsWith("com.evvalio.apps.processcenter.android")) {
                    intent = new Intent("com.evvalio.apps.processcenter.android.portal");
                } else if (mark.startsWith("com.evvalio.apps.calendar.android")) {
                    intent = new Intent("com.evvalio.apps.calendar.android.portal");
                } else if (mark.startsWith("com.evvalio.apps.vote.android")) {
                    intent = new Intent("com.evvalio.apps.vote.android.portal");
                } else if (mark.startsWith("com.evvalio.apps.taskmgt.android")) {
                    intent = new Intent("com.evvalio.apps.taskmgt.android.portal");
                } else if (mark.startsWith("com.evvalio.apps.network.android")) {
                    intent = new Intent("com.evvalio.apps.network.android.portal");
                } else if (mark.startsWith("com.evvalio.apps.mydriver.android")) {
                    intent = new Intent("com.evvalio.apps.mydriver.android.portal");
                } else if (mark.startsWith("com.evvalio.apps.notepad.android")) {
                    intent = new Intent("com.evvalio.apps.notepad.android.portal");
                } else {
                    intent = new Intent(mark);
                }
                //启动其他模块的内容
                intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                intent.putExtra("token", PortalEnv.getInstance().getSid());
                intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0)
                    intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                if (!TextUtils.isEmpty(mark)) {
                    if (mark.startsWith("com.evvalio.apps.meetingmanager.android")) {
                        Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                    } else if (mark.startsWith("com.evvalio.apps.vote.android")) {
                        Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                    } else if (mark.startsWith("networkSchema")) {
                        Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                    } else if (mark.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                        Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                    } else if (mark.startsWith("com.evvalio.apps.calendar.android")) {
                        Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                    } else if (mark.startsWith("com.evvalio.apps.processcenter.android")) {
                        Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @JavascriptInterface
        public void executeJsInPreviousWebview(String javascript, String callback) {

            if (TextUtils.isEmpty(javascript) || preWebview == null)
                return;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(callback) && callback.equals("undefined")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                preWebview.loadUrl("javascript:" + javascript);
                            }
                        });
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            preWebview.evaluateJavascript("javascript:" + javascript, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    if (!TextUtils.isEmpty(callback) && mWebView != null) {
                                        mWebView.loadUrl("javascript:" + callback + "(" + value + ")");
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }


    }

    private SystemWebView mWebView;


}
