package com.evvalio.byod.portal.modelkit.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.JSApiLocationUtil;
import com.evvalio.byod.portal.modelkit.common.util.JSApiUtils;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions.a_2;
import com.tbruyelle.rxpermissions.d_2;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.dsbridge.CompletionHandler;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface {

    ValueCallback<Uri[]> mUploadMessagesAboveL;
    public static String APP_ID = "appId";
    private JSONObject photoJson = null;
    private SystemWebView mWebView;
    private String titStr = "";
    private TextView titleText;
    private ProgressBar progressbar;
    private String h5AppId;

    public class SSLAcceptingCordovaWebViewClient extends SystemWebViewClient {

        public SSLAcceptingCordovaWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @TargetApi(8)
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.toLowerCase().startsWith("http://openurlinnewwebview")) {
                WebSave.setWebview(mWebView);
                Intent i = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    i.putExtra(APP_ID, h5AppId);
                    i.putExtra("url", Uri.parse(url).getQueryParameter("url"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (url.toLowerCase().startsWith("http://sessiontimeout")) {
                ActivityCordovaWeb.this.closeProcess();
                appView.stopLoading();
                if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
                    reLogin(mWebView);
                }
                return true;
            }

            if (url.equalsIgnoreCase("http://closeFormPage/")) {
                ActivityCordovaWeb.this.closeProcess();
                mWebView.clearHistory();
                appView.stopLoading();
                setResult(11);
                ActivityCordovaWeb.this.finish();
                return true;
            }

            if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                //直接显示
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

    }

    String chooseImageSucCallBack;
    String chooseImageFailCallBack;
    WebviewInterfaceCallback closeWebviewIfCallback = null;

    boolean isDsChooseImageCallback = false;
    WebviewInterfaceCallback imageSucWebviewIfCallback = null;
    WebviewInterfaceCallback successCallback = null;
    String isSaveToAlbum = "1";
    boolean timeWaterFlag = false;
    private class JsApi {
        @JavascriptInterface
        public void backRefresh(Object obj) {
            MyApplication.getInstance().setCurFormRefrush(true);
        }

        @JavascriptInterface
        public void addAWSEventListener(Object obj, final CompletionHandler<String> handler) {
            String flage = obj.toString();
            try {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(obj.toString());
                if (json != null && json.containsKey("eventName")) {
                    flage = json.getString("eventName");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (flage.equals("closeWebview")) {
                closeWebviewIfCallback = new WebviewInterfaceCallback() {
                    @Override
                    public void onResult(String data) {
                        handler.complete();
                    }
                };
            }
        }

        @JavascriptInterface
        public void closeWebview(Object obj) {
            ActivityCordovaWeb.this.closeProcess();
            ActivityCordovaWeb.this.finish();
        }

        @JavascriptInterface
        public void getDeviceId(Object obj, final CompletionHandler<String> handler) {
            final WebviewInterfaceCallback getDeviceIdCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String data) {
                    handler.complete(data);
                }
            };
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getDeviceIdCallback.onResult(PreferenceHelper.getDeviceId(getApplicationContext()));
                }
            });
        }

        @JavascriptInterface
        public void actionSheet(Object obj, final CompletionHandler<String> handler) {
            JSApiUtils.actionSheet(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void datepicker(Object obj, final CompletionHandler<String> handler) {
            JSApiUtils.datepicker(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void datetimepicker(Object obj, final CompletionHandler<String> handler) {
            JSApiUtils.datetimepicker(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void alertDialog(Object obj, final CompletionHandler<String> handler) {
            JSApiUtils.alertDialog(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void aMapSearch(Object obj, final CompletionHandler<String> handler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String data) {
                    handler.complete(data);
                }
            };
            JSApiUtils.amapSearch(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void aMapPreview(Object obj, final CompletionHandler<String> handler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String data) {
                    handler.complete(data);
                }
            };
            JSApiUtils.amapView(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void aMapLocate(Object obj, final CompletionHandler<String> handler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String data) {
                    handler.complete(data);
                }
            };
            JSApiUtils.amaplocate(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void extendModal(Object obj, final CompletionHandler<String> handler) {
            JSApiUtils.showExtendModal(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void geolocationGet(Object obj, final CompletionHandler<String> handler) {
            JSApiLocationUtil.getInstance().geolocationGet(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void geolocationStart(Object obj, final CompletionHandler<String> handler) {
            JSApiLocationUtil.getInstance().geolocationStart(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void geolocationStop(Object obj, final CompletionHandler<String> handler) {
            JSApiLocationUtil.getInstance().geolocationStop(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void contactComplexPicker(Object obj, final CompletionHandler<String> handler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String data) {
                    handler.complete(data);
                }
            };
            JSApiUtils.contactComplexPicker(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void getInterface(Object obj, final CompletionHandler<String> handler) {
            JSApiUtils.getInterface(ActivityCordovaWeb.this, uihandler, obj, handler);
        }

        @JavascriptInterface
        public void chooseImage(Object obj, final CompletionHandler<String> handler) {
            isDsChooseImageCallback = true;
            imageSucWebviewIfCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String data) {
                    handler.complete(data);
                }
            };

            try {
                photoJson = new JSONObject(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (photoJson != null) {
                if (photoJson.has("success")) {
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
            }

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

            // No source type, or both album and camera: let the user pick
            if (TextUtils.isEmpty(sourceType) || (sourceType.contains("album") && sourceType.contains("camera"))) {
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

    }

    private int process=-1;

    Handler uihandler = new Handler();


    ValueCallback<Uri> mUploadMessage;

    public class CustomWebChromeClient extends SystemWebChromeClient {


        public CustomWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            d_2.a(ActivityCordovaWeb.this)
                    .b(new String[]{Manifest.permission.CAMERA})
                    .a((l.b.b_2<a_2>) result -> {
                        // Camera permission denied permanently: offer the app settings
                        if (!result.b && !result.c) {
                            new AlertDialog.Builder(ActivityCordovaWeb.this)
                                    .setTitle(R.string.mis_permission_dialog_title1)
                                    .setMessage(R.string.mis_permission_camera1)
                                    .setPositiveButton(R.string.mis_permission_dialog_go1,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                    intent.setData(uri);
                                                    startActivity(intent);
                                                }
                                            })
                                    .setNegativeButton(R.string.mis_permission_dialog_go_cancel1,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                    .create()
                                    .show();
                        }
                    });

            if (mUploadMessagesAboveL != null) {
                mUploadMessagesAboveL.onReceiveValue(null);
            }
            mUploadMessagesAboveL = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                i.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                i.setType("*/*");
            }
            i.setType("*/*");
            Intent chooserIntent = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), 10001);

            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            Intent chooserIntent = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), 10001);

        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            Intent chooserIntent = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), 10001);

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            Intent chooserIntent = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), 10001);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mWebView != null) {
                progressbar.setProgress(newProgress);
                process = newProgress;
                if (newProgress == 100) {
                    ActivityCordovaWeb.this.closeProcess();
                    if (isClear) {
                        mWebView.clearHistory();
                        isClear = false;
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(titStr)) {
                titleText.setText(title);
            }
        }
    }

    private boolean isClear = false;
    private String lastUrl = null;


}
