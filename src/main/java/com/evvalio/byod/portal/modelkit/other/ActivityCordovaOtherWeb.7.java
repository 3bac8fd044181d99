package com.evvalio.byod.portal.modelkit.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.JSApiLocationUtil;
import com.evvalio.byod.portal.modelkit.common.util.JSApiUtils;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.widget.CenterLoadingDialog;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions.a_2;
import com.tbruyelle.rxpermissions.d_2;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.dsbridge.CompletionHandler;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaOtherWeb extends CordovaActivity implements CordovaInterface {

    String chooseImageFailCallBack;
    String chooseImageSucCallBack;
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    private JSONObject photoJson = null;
    Handler uihandler = new Handler();

    private ProgressBar progressbar;
    private SystemWebView mWebView;
    private int process = -1;
    private boolean isClear = false;

    boolean goBack = true;
    Toolbar toolbar;
    private TextView titleText;
    String params = "";

    WebviewInterfaceCallback closeWebviewIfCallback = null;
    boolean isDsChooseImageCallback = false;
    WebviewInterfaceCallback imageSucWebviewIfCallback = null;
    WebviewInterfaceCallback successCallback = null;
    CenterLoadingDialog centerLoadingDialog = null;

    String isSaveToAlbum = "1";//1保存到相册，0不保存到相册
    boolean timeWaterFlag = false;//是否需要时间水印
    private SystemWebView preWebview;

    public class CustomWebChromeClient extends SystemWebChromeClient {
        public CustomWebChromeClient(SystemWebViewEngine view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mWebView != null) {
                progressbar.setProgress(newProgress);//设置进度值
                process = newProgress;
                if (newProgress == 100) {
                    closeProcess();
                    if (ActivityCordovaOtherWeb.this.isClear) {
                        ActivityCordovaOtherWeb.this.mWebView.clearHistory();
                        ActivityCordovaOtherWeb.this.isClear = false;
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(titleText.getText().toString())) {
                titleText.setText(title);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            d_2.a(ActivityCordovaOtherWeb.this).b(new String[]{Manifest.permission.CAMERA}).a((l.b.b_2<a_2>) permission -> {
                if (permission.b) {
                    // granted
                } else if (permission.c) {
                    // denied, but can be asked for again later
                } else {
                    new AlertDialog.Builder(ActivityCordovaOtherWeb.this)
                            .setTitle(R.string.mis_permission_dialog_title1)
                            .setMessage(R.string.mis_permission_camera1)
                            .setPositiveButton(R.string.mis_permission_dialog_go1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri packageURI = Uri.parse("package:" + ActivityCordovaOtherWeb.this.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    ActivityCordovaOtherWeb.this.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.mis_permission_dialog_go_cancel1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                    // denied permanently
                }
            });


            if (mUploadMessagesAboveL != null) {
                mUploadMessagesAboveL.onReceiveValue(null);
            }

            mUploadMessagesAboveL = filePathCallback;
            String type = "*/*";
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length > 0) {
                    contentSelectionIntent.setType(acceptTypes[0]);
                } else {
                    contentSelectionIntent.setType(type);
                }
            } else {
                contentSelectionIntent.setType(type);
            }
            type = "*/*";


            contentSelectionIntent.setType(type);

            Intent[] extraIntents = null;
            extraIntents = new Intent[3];

            extraIntents[0] = createCameraIntent();
            extraIntents[1] = createCamcorderIntent();
            extraIntents[2] = createSoundRecorderIntent();


            Intent chooserIntent = createChooserIntent(extraIntents);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), 10001);


            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = valueCallback;
            String type = "*/*";
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType(type);

            Intent[] extraIntents = null;
            extraIntents = new Intent[3];
            extraIntents[0] = createCameraIntent();
            extraIntents[1] = createCamcorderIntent();
            extraIntents[2] = createSoundRecorderIntent();

            Intent chooserIntent = createChooserIntent(extraIntents);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), 10001);

        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String aType) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = valueCallback;
            String type = TextUtils.isEmpty(aType) ? "*/*" : aType;
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType(type);

            Intent[] extraIntents = null;
            extraIntents = new Intent[3];
            extraIntents[0] = createCameraIntent();
            extraIntents[1] = createCamcorderIntent();
            extraIntents[2] = createSoundRecorderIntent();

            Intent chooserIntent = createChooserIntent(extraIntents);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), 10001);

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String aType, String aCapture) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = valueCallback;


            String type = TextUtils.isEmpty(aType) ? "*/*" : aType;
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType(type);

            Intent[] extraIntents = null;
            extraIntents = new Intent[3];
            extraIntents[0] = createCameraIntent();
            extraIntents[1] = createCamcorderIntent();
            extraIntents[2] = createSoundRecorderIntent();


            Intent chooserIntent = createChooserIntent(extraIntents);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), 10001);
        }
    }


    private class JsApi {

        @JavascriptInterface
        public void actionSheet(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.actionSheet(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        // Registers a callback for the "closeWebview" event
        @JavascriptInterface
        public void addAWSEventListener(final Object args, final CompletionHandler<String> handler) {
            String eventName = args.toString();
            try {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(args.toString());
                if (object != null) {
                    if (object.containsKey("eventName")) {
                        eventName = object.getString("eventName");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (eventName.equals("closeWebview")) {
                closeWebviewIfCallback = new WebviewInterfaceCallback() {
                    @Override
                    public void onResult(String result) {
                        handler.complete();
                    }
                };
            }
        }

        @JavascriptInterface
        public void alertDialog(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.alertDialog(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void backRefresh(final Object args) {
            MyApplication.getInstance().setCurFormRefrush(true);
        }

        @JavascriptInterface
        public void chooseImage(final Object args, final CompletionHandler<String> handler) {
            isDsChooseImageCallback = true;
            imageSucWebviewIfCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String result) {
                    handler.complete(result);
                }
            };


            try {
                photoJson = new JSONObject(args.toString());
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
            }
            if (photoJson != null) {
                if (photoJson.has("fail")) {
                    try {
                        chooseImageFailCallBack = photoJson.getString("fail");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            isSaveToAlbum = "1";
            if (photoJson != null) {
                if (photoJson.has("isSaveToAlbum")) {
                    try {
                        isSaveToAlbum = photoJson.getString("isSaveToAlbum");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            timeWaterFlag = false;
            if (photoJson != null) {
                if (photoJson.has("timeWaterFlag")) {
                    try {
                        timeWaterFlag = photoJson.getBoolean("timeWaterFlag");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            String souceType = "";
            if (photoJson != null) {
                if (photoJson.has("sourceType")) {
                    try {
                        souceType = photoJson.getString("sourceType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (TextUtils.isEmpty(souceType) || (souceType.contains("album") && souceType.contains("camera"))) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showphotoMenu();
                    }
                });

            } else if (souceType.contains("album")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openAlbum();
                    }
                });
            } else if (souceType.contains("camera")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openCamera();
                    }
                });
            }
        }

        @JavascriptInterface
        public void closeWebview(final Object args) {
            closeProcess();
            finish();
        }

        @JavascriptInterface
        public void contactComplexPicker(final Object args, final CompletionHandler<String> handler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String result) {
                    handler.complete(result);
                }
            };
            JSApiUtils.contactComplexPicker(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void datepicker(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.datepicker(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void datetimepicker(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.datetimepicker(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void executeJsInPreviousWebview(final Object args, final CompletionHandler<String> handler) {
            String code = "";
            String callback = "";
            try {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(args.toString());
                if (object != null) {
                    if (object.containsKey("code")) {
                        code = object.getString("code");
                    }
                    if (object.containsKey("callback")) {
                        callback = object.getString("callback");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(code) && preWebview != null) {
                final String js = code;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 19) {
                            preWebview.evaluateJavascript("javascript:" + js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String result) {
                                    if (mWebView != null)
                                        handler.complete(result);
                                }
                            });
                        } else {
                            preWebview.loadUrl("javascript:" + js);
                        }
                    }
                });

            }
        }

        @JavascriptInterface
        public void extendModal(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.showExtendModal(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void geolocationGet(final Object args, final CompletionHandler<String> handler) {
            JSApiLocationUtil.getInstance().geolocationGet(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void geolocationStart(final Object args, final CompletionHandler<String> handler) {
            JSApiLocationUtil.getInstance().geolocationStart(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }


        @JavascriptInterface
        public void aMapLocate(final Object args, final CompletionHandler<String> handler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String result) {
                    handler.complete(result);
                }
            };
            JSApiUtils.amaplocate(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void aMapPreview(final Object args, final CompletionHandler<String> handler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String result) {
                    handler.complete(result);
                }
            };
            JSApiUtils.amapView(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void aMapSearch(final Object args, final CompletionHandler<String> handler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String result) {
                    handler.complete(result);
                }
            };
            JSApiUtils.amapSearch(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void geolocationStop(final Object args, final CompletionHandler<String> handler) {
            JSApiLocationUtil.getInstance().geolocationStop(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void getDeviceId(final Object args, final CompletionHandler<String> handler) {
            WebviewInterfaceCallback didCallBack = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String result) {
                    handler.complete(result);
                }
            };
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    didCallBack.onResult(PreferenceHelper.getDeviceId(getApplicationContext()));
                }
            });
        }


        @JavascriptInterface
        public void getInterface(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.getInterface(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void getNetworkType(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.getNetworkType(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void getPhoneInfo(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.getPhoneInfo(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public String getVersionSyn(final Object args) {
            return StringUtil.getVersion();
        }

        @JavascriptInterface
        public void getWifiStatus(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.getWifiStatus(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        @JavascriptInterface
        public void goBack(final Object args, final CompletionHandler<String> handler) {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(args.toString());
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String result) {
                    handler.complete(result);
                }
            };

            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        if (mWebView.canGoBack()) {
                            changeClose();
                        }
                    } else {
                        finish();
                    }
                    com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                    result.put("result", "ok");
                    successCallback.onResult(result.toJSONString());

                }
            });
        }

        @JavascriptInterface
        public void hideMenu(final Object args) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.getMenu().clear();

                }
            });
        }

        @JavascriptInterface
        public void hidePreloader(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.hidePreloader(ActivityCordovaOtherWeb.this, uihandler, args, handler,centerLoadingDialog);
        }

    }
}
