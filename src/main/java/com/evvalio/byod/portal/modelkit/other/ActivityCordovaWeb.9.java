package com.evvalio.byod.portal.modelkit.other;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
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
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface {
    Toolbar toolbar;
    private JSONObject photoJson = null;
    Handler uihandler = new Handler();
    private Handler handle1 = new Handler();
    String chooseImageSucCallBack, chooseImageFailCallBack;
    private String mText;
    private String setId;
    private ProgressBar progressbar;
    private String nfcWriteCallback;
    String editUploadUrl = "";
    String editDownloadUrl = "";
    private String saveFunc;
    private JSONObject editJson = null;
    boolean backWeb = true, ischooseImageCallback = false;
    String closeWebviewCallBack = "";
    WebviewInterfaceCallback nfcIfWriteCallback = null;
    WebviewInterfaceCallback faceVerWebviewCallback = null;
    CenterLoadingDialog centerLoadingDialog = null;
    String isSaveToAlbum = "1";
    boolean timeWaterFlag = false;



    private class JsApi {

        @JavascriptInterface
        public void setNFCContent(Object params, final CompletionHandler<String> handler) {
            String id = "";
            String content = "";
            String callback = "";
            try {
                // Keys that are absent, or params that do not parse, leave the matching value as
                // "".
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(params.toString());
                if (obj != null) {
                    if (obj.containsKey("id")) {
                        id = obj.getString("id");
                    }
                    if (obj.containsKey("content")) {
                        content = obj.getString("content");
                    }
                    if (obj.containsKey("callback")) {
                        callback = obj.getString("callback");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The completion handler is wrapped right away, but the id, text and callback name are
            // posted to the UI thread. Fields read on the UI thread therefore change only there.
            nfcIfWriteCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String content) {
                    handler.complete(content);
                }
            };
            final String id1 = id;
            final String content1 = content;
            final String callback1 = callback;
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    setId = id1;
                    mText = content1;
                    nfcWriteCallback = callback1;
                }
            });
        }


        @JavascriptInterface
        public void setOrientation(Object params) {
            try {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(params.toString());
                if (obj != null && obj.containsKey("orientation")) {
                    final String or = obj.getString("orientation");
                    // An empty orientation is ignored and never reaches setOrientationScreen.
                    if (!TextUtils.isEmpty(or)) {
                        handle1.post(new Runnable() {
                            @Override
                            public void run() {
                                setOrientationScreen(or);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        //设置loading条颜色
        public void setProgressBarColors(Object params, final CompletionHandler<String> handler) {
            JSApiUtils.setProgressBarColors(ActivityCordovaWeb.this, uihandler, params, handler, progressbar);
        }

        @JavascriptInterface
        public void setTitle(Object params) {
            // Params that are not a JSON object with "title" are used as the title text as they
            // are.
            String str = params.toString();
            try {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(params.toString());
                if (obj != null && obj.containsKey("title")) {
                    str = obj.getString("title");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String title = str;
            uihandler.post(new Runnable() {

                @Override
                public void run() {
                    setTitleText(title);
                }
            });
        }

        @JavascriptInterface
        public void setTitleColor(Object params) {
            String backgroundColor = "";
            String titleColor = "";
            String backButtonColor = "";
            String closeButtonColor = "";
            try {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(params.toString());
                if (obj != null) {
                    if (obj.containsKey("backgroundColor")) {
                        backgroundColor = obj.getString("backgroundColor");
                    }
                    if (obj.containsKey("titleColor")) {
                        titleColor = obj.getString("titleColor");
                    }
                    if (obj.containsKey("backButtonColor")) {
                        backButtonColor = obj.getString("backButtonColor");
                    }
                    if (obj.containsKey("closeButtonColor")) {
                        closeButtonColor = obj.getString("closeButtonColor");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String backgroundColor1 = backgroundColor;
            final String titleColor1 = titleColor;
            final String backButtonColor1 = backButtonColor;
            final String closeButtonColor1 = closeButtonColor;
            uihandler.post(new Runnable() {

                @Override
                public void run() {
                    setBackgroundToolColor(backgroundColor1);
                    setTitleTextColor(titleColor1);
                    setBackIconColor(backButtonColor1);
                    setColoseTextColor(closeButtonColor1);
                }
            });
        }

        @JavascriptInterface
        public void setWebViewBack(Object params) {
            boolean flag = true;
            try {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(params.toString());
                if (obj != null && obj.containsKey("canGoback")) {
                    flag = obj.getBoolean("canGoback");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The value is written straight from the bridge thread. It stays true when the key is
            // missing or parsing fails.
            backWeb = flag;

        }

        @JavascriptInterface
        public void showMenu(Object params) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    // The menu is cleared before inflating, so repeated calls do not stack
                    // duplicate items.
                    toolbar.getMenu().clear();
                    toolbar.inflateMenu(R.menu.qr_web_menu);
                    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.action_more) {
                                showDialog();
                            }
                            // Returning false does not mark the click as consumed.
                            return false;
                        }
                    });

                }
            });

        }

        @JavascriptInterface
        public void showPreloader(Object params, final CompletionHandler<String> handler) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is created once and reused by later calls.
                    if (centerLoadingDialog == null) {
                        centerLoadingDialog = CenterLoadingDialog.create(ActivityCordovaWeb.this);
                    }
                    JSApiUtils.showPreloader(ActivityCordovaWeb.this, uihandler, params, handler, centerLoadingDialog);
                }
            });

        }

        @JavascriptInterface
        public void showTitle(Object params) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.setVisibility(View.VISIBLE);
                }
            });

        }

        @JavascriptInterface
        public void timepicker(Object msg, CompletionHandler<String> handler) {

            JSApiUtils.timepicker(ActivityCordovaWeb.this, uihandler, msg, handler);

        }

        @JavascriptInterface
        public void toast(Object text, CompletionHandler<String> handler) {

            JSApiUtils.toast(ActivityCordovaWeb.this, uihandler, text, handler);
        }

        @JavascriptInterface
        public void verifyFace(Object params, final CompletionHandler<String> handler) {
            faceVerWebviewCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String content) {
                    handler.complete(content);
                }
            };
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The face UID is set before any face activity is launched.
                    FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
                    d_2.a(ActivityCordovaWeb.this)
                            .b(new String[]{Manifest.permission.CAMERA})
                            .a((l.b.b_2<a_2>) permission -> {
                                if (permission.b) {
                                    // Without an apiKey, an error result is sent back to the page
                                    // and no activity is started.
                                    if (TextUtils.isEmpty(Config.apiKey)) {
                                        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                                        object.put("result", "error");
                                        object.put("content", "未配置百度人脸识别apiKey等参数");
                                        faceVerWebviewCallback.onResult(object.toJSONString());
                                        return;
                                    }
                                    Intent liveActivity1 = new Intent(getApplicationContext(), FaceDetectActivity.class);
                                    liveActivity1.putExtra("ve", true);
                                    // The face detection result comes back through
                                    // onActivityResult with request code 117.
                                    startActivityForResult(liveActivity1, 117);
                                } else if (permission.c) {
                                } else {
                                    // This hint is shown only when neither permission.b nor
                                    // permission.c is true.
                                    PermissionHintUtil.showPermissionRationaleNone(ActivityCordovaWeb.this,
                                            R.string.mis_permission_camera);
                                }
                            });
                }
            });

        }

        /**
         * 震动
         */
        @JavascriptInterface
        public void vibrate(Object msg, CompletionHandler<String> handler) {
            JSApiUtils.vibrate(ActivityCordovaWeb.this, uihandler, msg, handler);
        }

    }

    private class Back {
        @JavascriptInterface
        public void backRefresh() {
            MyApplication.getInstance().setCurFormRefrush(true);
        }


        @JavascriptInterface
        public void chooseImage(String paramsJson) {
            // This flag records that the current image request came from this bridge method.
            ischooseImageCallback = true;

            try {
                photoJson = new JSONObject(paramsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (photoJson != null && photoJson.has("success")) {
                try {
                    chooseImageSucCallBack = photoJson.getString("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (photoJson != null && photoJson.has("fail")) {
                try {
                    chooseImageFailCallBack = photoJson.getString("fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Both options go back to their defaults on every call, so values from an earlier call
            // never carry over.
            isSaveToAlbum = "1";
            if (photoJson != null && photoJson.has("isSaveToAlbum")) {
                try {
                    isSaveToAlbum = photoJson.getString("isSaveToAlbum");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            timeWaterFlag = false;
            if (photoJson != null && photoJson.has("timeWaterFlag")) {
                try {
                    timeWaterFlag = photoJson.getBoolean("timeWaterFlag");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String sourceType = "";
            if (photoJson != null && photoJson.has("sourceType")) {
                try {
                    sourceType = photoJson.getString("sourceType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The source is matched by substring. Empty, or both "album" and "camera", shows the
            // chooser. A non-empty value with neither word does nothing.
            if (TextUtils.isEmpty(sourceType) || (sourceType.contains("album") && sourceType.contains("camera"))) {//未指定或都需要选择
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showphotoMenu();

                    }
                });
            } else if (sourceType.contains("album")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openAlbum();

                    }
                });
            } else if (sourceType.contains("camera")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openCamera();
                    }
                });
            }

        }


        /**
         * Keeps only the last path segment, so "dir/sub/a.docx" becomes "a.docx". The names "."
         * and ".." become "", so the name is never a directory reference when it is joined under
         * the cache directory.
         */
        private String localFileName(String name) {
            String base = new File(name).getName();
            if (".".equals(base) || "..".equals(base)) {
                return "";
            }
            return base;
        }

        @JavascriptInterface
        public void editDoc(String url, String updateUrl, String saveJson, String saveFuncName, String openType, String oepnRevision) {
            // An empty saveJson clears editJson. saveFunc is updated only when saveJson parses, so
            // after a parse failure the previous saveFunc and editJson stay in place.
            if (TextUtils.isEmpty(saveJson)) {
                editJson = null;
            } else {
                try {
                    editJson = new JSONObject(saveJson);
                    saveFunc = saveFuncName;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String fileName = "";
            // This network request runs on the bridge calling thread, before any UI work is
            // posted. The connect timeout is 4 seconds. On any failure, fileName keeps the value
            // it had so far, often "".
            try {
                URL urlStr = new URL(url);
                HttpURLConnection conn = null;
                conn = (HttpURLConnection) urlStr.openConnection();
                conn.setConnectTimeout(4 * 1000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charset", "utf-8");

                conn.connect();
                fileName = conn.getHeaderField("Content-disposition");
                if (!TextUtils.isEmpty(fileName) && fileName.contains("filename=")) {
                    // Worked example: the header `attachment; filename="a.docx"` gives `
                    // filename="a.docx"` after the split on ";", then `"a.docx"` after the split
                    // on "filename=". The substring then drops the first and last character, which
                    // leaves a.docx.
                    String str = fileName.split(";")[1];
                    str = str.split("filename=")[1];
                    fileName = str;
                    if (!TextUtils.isEmpty(str)) {
                        // strip the surrounding quotes
                        fileName = str.substring(1, str.length() - 1);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The name is sanitised once here, and the UI runnable captures it. Every path and URL
            // below is built from the same value.
            final String finalFileName = localFileName(fileName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openDownloadDialog();
                    editDownloadUrl = url;
                    // The file name is percent-encoded twice before it replaces "fileName" in the
                    // upload URL. For example, "a b.docx" becomes "a%20b.docx", then
                    // "a%2520b.docx".
                    editUploadUrl = replace(updateUrl, "fileName", Uri.encode(Uri.encode(finalFileName, "utf_8"), "utf_8"));
                    EditdocEnv.downloadUrl = editDownloadUrl;
                    EditdocEnv.uploadUrl = editUploadUrl;
                    EditdocEnv.savaJson = editJson;
                    EditdocEnv.fileName = finalFileName;
                    // Any earlier file with the same name in the cache directory is deleted, so a
                    // stale copy from a previous edit is not left at EditdocEnv.path.
                    EditdocEnv.path = getExternalCacheDir() + File.separator + finalFileName;
                    File defaultFile = new File(EditdocEnv.path);
                    if (defaultFile.exists()) {
                        defaultFile.delete();
                    }
                    File file = null;
                    // Each document type maps to a fixed template name in the cache directory.
                    // Anything that is not ppt, excel or txt falls back to the .docx template.
                    if (WpsUtils.isPptFile(finalFileName)) {
                        file = new File(getExternalCacheDir() + File.separator + "3.pptx");
                    } else if (WpsUtils.isExcelFile(finalFileName)) {
                        file = new File(getExternalCacheDir() + File.separator + "4.xlsx");
                    } else if (WpsUtils.isTxtFile(finalFileName)) {
                        file = new File(getExternalCacheDir() + File.separator + "1.txt");
                    } else {
                        file = new File(getExternalCacheDir() + File.separator + "2.docx");
                    }
                    Intent intent = null;
                    // The templates are copied from the "docs" assets only when the one needed is
                    // absent. The intent is built in the copy callback, so it never points at a
                    // file that is not there yet.
                    if (!file.exists()) {// 复制asset模板文件到SD卡指定的目录
                        AssetsUtils.getInstance(ActivityCordovaWeb.this).copyAssetsToSD("docs", getExternalCacheDir().getPath())
                                .setFileOperateCallback(new AssetsUtils.FileOperateCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Intent intent = null;
                                        if (WpsUtils.isPptFile(finalFileName)) {
                                            // This branch must choose the same template per type
                                            // as the branch used when the template already exists.
                                            intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "3.pptx"));
                                        } else if (WpsUtils.isExcelFile(finalFileName)) {
                                            intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "4.xlsx"));
                                        } else if (WpsUtils.isTxtFile(finalFileName)) {
                                            intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "1.txt"));
                                        } else {
                                            intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "2.docx"));
                                        }
                                        // When no intent can be built for the file, the download
                                        // dialog is closed and nothing is launched.
                                        if (intent == null) {
                                            dismissDownloadDialog();
                                            return;
                                        }
                                        // The URI grants let the receiving app read and write the
                                        // template. NEW_TASK starts it in its own task.
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        try {
                                            // If no app handles the intent, the exception message
                                            // is shown as a toast instead of crashing.
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    e.getMessage(),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(String error) {

                                    }
                                });
                    } else {
                        if (WpsUtils.isPptFile(finalFileName)) {
                            intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "3.pptx"));
                        } else if (WpsUtils.isExcelFile(finalFileName)) {
                            intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "4.xlsx"));
                        } else if (WpsUtils.isTxtFile(finalFileName)) {
                            intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "1.txt"));
                        } else {
                            intent = WpsUtils.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "2.docx"));
                        }
                        if (intent == null) {
                            dismissDownloadDialog();
                            return;
                        }
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            url.contains("fileName");
        }

        @JavascriptInterface
        public void closeWebview() {
            // closeProcess runs before finish, while the activity is still alive.
            closeProcess();
            finish();
        }

        @JavascriptInterface
        public void clearCache() {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any error while clearing the H5 resource folder is ignored.
                    try {

                        FileUtils.deleteFolderFile(AwsFileManagerUtils.getH5ResourcePath(), false);
                    } catch (Exception e) {

                    }
                }
            });
        }

        @JavascriptInterface
        public void addAWSEventListener(String name, String callback) {
            // Only the "closeWebview" event is stored. Other names are ignored, and a later
            // registration replaces the earlier callback.
            if (name.equals("closeWebview")) {
                closeWebviewCallBack = callback;
            }

        }
    }

}
