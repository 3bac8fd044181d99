package com.evvalio.byod.portal.modelkit.other;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.JSApiUtils;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.widget.CenterLoadingDialog;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.FaceDetectActivity;
import com.baidu.aip.fl.utils.FaceUtils;
import com.tbruyelle.rxpermissions.a_2;
import com.tbruyelle.rxpermissions.d_2;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.dsbridge.CompletionHandler;
import org.apache.cordova.engine.SystemWebView;

public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface{

    private String url;
    private SystemWebView mWebView;
    Toolbar toolbar;
    SwipeRefreshLayout refreshLayout;

    Handler uihandler = new Handler();
    private String h5AppId;
    public static String APP_ID = "appId";
    boolean goBack = true;
    private String nfcReadCallback;
    WebviewInterfaceCallback nfcIfReadCallback = null;
    WebviewInterfaceCallback faceRegWebviewCallback = null;
    WebviewInterfaceCallback successCallback = null;

    private String tranNfcContent;
    private String tranNfcId;

    CenterLoadingDialog centerLoadingDialog = null;

    private class JsApi {
        @JavascriptInterface
        public void getNetworkType(Object data, CompletionHandler<String> completionHandler) {
            JSApiUtils.getNetworkType(ActivityCordovaWeb.this, uihandler,  data, completionHandler);
        }

        @JavascriptInterface
        public String getVersionSyn(Object data) {
            return StringUtil.getVersion();
        }

        @JavascriptInterface
        public void getPhoneInfo(Object data, CompletionHandler<String> completionHandler) {
            JSApiUtils.getPhoneInfo(ActivityCordovaWeb.this, uihandler,  data, completionHandler);
        }

        @JavascriptInterface
        public void registerFace(Object data, final CompletionHandler<String> completionHandler) {
            faceRegWebviewCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String object) {
                    completionHandler.complete(object);
                }
            };

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
                    d_2.a(ActivityCordovaWeb.this)
                            .b(new String[]{"android.permission.CAMERA"})
                            .a((l.b.b_2<a_2>) permission -> {
                                if (permission.b) {
                                    if (TextUtils.isEmpty(Config.apiKey)) {
                                        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                                        result.put("result", "error");
                                        result.put("content", "未配置百度人脸识别apiKey等参数");
                                        faceRegWebviewCallback.onResult(result.toJSONString());
                                        return;
                                    }

                                    Intent faceDetectIntent = new Intent(ActivityCordovaWeb.this, FaceDetectActivity.class);
                                    startActivityForResult(faceDetectIntent, 1000);
                                } else {
                                    if (!permission.c) {
                                        PermissionHintUtil.showPermissionRationaleNone(ActivityCordovaWeb.this, R.string.mis_permission_camera);
                                    }
                                }
                            });
                }
            });
        }

        @JavascriptInterface
        public void getNFCContent(Object data, final CompletionHandler<String> completionHandler) {
            nfcIfReadCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String object) {
                    completionHandler.complete(object);
                }
            };
            String callback = "";
            try {
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(data.toString());
                if (jsonObj != null && jsonObj.containsKey("callback")) {
                    callback = jsonObj.getString("callback");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String finalCallback = callback;
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    nfcReadCallback = finalCallback;
                    if (nfcIfReadCallback != null) {
                        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                        result.put("id", tranNfcId);
                        result.put("content", tranNfcContent);
                        nfcIfReadCallback.onResult(result.toJSONString());
                    }
                }
            });
        }

        @JavascriptInterface
        public void getWifiStatus(Object data, CompletionHandler<String> completionHandler) {
            JSApiUtils.getWifiStatus(ActivityCordovaWeb.this, uihandler,  data, completionHandler);
        }

        @JavascriptInterface
        public void replace(Object data,
                            final CompletionHandler<String> completionHandler) {
            com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(data.toString());
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String object) {
                    completionHandler.complete(object);
                }
            };
            if (jsonObj.containsKey("url")) {
                String url = jsonObj.getString("url");
                uihandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                        try {
                            intent.putExtra(APP_ID, h5AppId);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            finish();

                            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                            result.put("result", "ok");
                            successCallback.onResult(result.toJSONString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void goBack(Object data,
                           final CompletionHandler<String> completionHandler) {
            JSON.parseObject(data.toString());
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String object) {
                    completionHandler.complete(object);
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
        public void openWebview(Object data) {
            String url = "";
            boolean goBack = true;
            try {
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(data.toString());
                if (jsonObj != null) {
                    if (jsonObj.containsKey("url")) {
                        url = jsonObj.getString("url");
                    }

                    if (jsonObj.containsKey("goBack")) {
                        goBack = jsonObj.getBoolean("goBack");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = StringUtil.getFullUrl(url);
                }
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra(APP_ID, h5AppId);
                    intent.putExtra("otherUrl", url);
                    intent.putExtra("goBack", goBack);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void openWebviewPost(Object data) {
            String postUrl = "";
            boolean goBack = true;
            String params = "";
            try {
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(data.toString());
                if (jsonObj != null) {
                    if (jsonObj.containsKey("url")) {
                        postUrl = jsonObj.getString("url");
                    }

                    if (jsonObj.containsKey("goBack")) {
                        goBack = jsonObj.getBoolean("goBack");
                    }

                    if (jsonObj.containsKey("params")) {
                        params = jsonObj.getString("params");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(postUrl) && !TextUtils.isEmpty(params)) {
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra(APP_ID, h5AppId);
                    intent.putExtra("postUrl", postUrl);
                    intent.putExtra("params", params);
                    intent.putExtra("goBack", goBack);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void openApp(Object data) {
            String action = data.toString();
            try {
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(data.toString());
                if (jsonObj != null) {
                    if (jsonObj.containsKey("appId")) {
                        action = jsonObj.getString("appId");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String finalAction = action;
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = null;
                    try {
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
                        }else if(finalAction.startsWith("com.evvalio.apps.notepad.android")){
                            intent = new Intent("com.evvalio.apps.notepad.android.portal");
                        } else {
                            intent = new Intent(finalAction);
                        }
                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                        intent.putExtra("token", PortalEnv.getInstance().getSid());
                        intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                        intent.putExtra("sid", PortalEnv.getInstance().getSid());
                        intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                        intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                        intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                        if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                            intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                        }
                        intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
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

        @JavascriptInterface
        public void openAppDetail(Object data) {
            String detailUrl = data.toString();
            try {
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(data.toString());
                if (jsonObj != null) {
                    if (jsonObj.containsKey("detail")) {
                        detailUrl = jsonObj.getString("detail");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String finalDetailUrl = detailUrl;
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = null;
                    try {
                        if (finalDetailUrl.startsWith("com.evvalio.apps.processcenter.android")) {
                            String webUrl = finalDetailUrl.replaceAll("com.evvalio.apps.processcenter.android://", "com.evvalio.apps.poatal.android.web://");
                            intent = new Intent("android.intent.action.VIEW", Uri.parse(webUrl));
                        } else {
                            intent = new Intent("android.intent.action.VIEW", Uri.parse(finalDetailUrl));
                        }

                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
                        intent.putExtra("token", PortalEnv.getInstance().getSid());
                        intent.putExtra("sid", PortalEnv.getInstance().getSid());
                        intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        MyApplication.getInstance().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (!TextUtils.isEmpty(finalDetailUrl)) {
                            if (finalDetailUrl.startsWith("com.evvalio.apps.meetingmanager.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                            } else if (finalDetailUrl.startsWith("com.evvalio.apps.vote.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                            } else if (finalDetailUrl.startsWith("networkSchema")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                            } else if (finalDetailUrl.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                            } else if (finalDetailUrl.startsWith("com.evvalio.apps.calendar.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                            } else if (finalDetailUrl.startsWith("com.evvalio.apps.processcenter.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void modal(Object data,
                          final CompletionHandler<String> completionHandler) {
            JSApiUtils.showSingleModal(ActivityCordovaWeb.this, uihandler, data, completionHandler);
        }

        @JavascriptInterface
        public void multiSelect(Object data,
                                final CompletionHandler<String> completionHandler) {
            JSApiUtils.multiSelect(ActivityCordovaWeb.this, uihandler, data, completionHandler, mWebView);
        }

        @JavascriptInterface
        public void scan(Object data,
                         final CompletionHandler<String> completionHandler) {
            successCallback = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String object) {
                    completionHandler.complete(object);
                }
            };
            JSApiUtils.scan(ActivityCordovaWeb.this, uihandler, data, completionHandler);
        }

        @JavascriptInterface
        public void previewImage(Object data,
                                 final CompletionHandler<String> completionHandler) {
            JSApiUtils.previewImage(ActivityCordovaWeb.this, uihandler, data, completionHandler);
        }

        @JavascriptInterface
        public void hideTitle(Object data) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void hideMenu(Object data) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.getMenu().clear();
                }
            });
        }

        @JavascriptInterface
        public void sessionTimeout(Object data) {
            reLogin(mWebView);
        }

        @JavascriptInterface
        public void hidePreloader(Object data,
                                  final CompletionHandler<String> completionHandler) {
            JSApiUtils.hidePreloader(ActivityCordovaWeb.this, uihandler, data, completionHandler, centerLoadingDialog);
        }

        @JavascriptInterface
        public void pullToRefreshStop(Object data,
                                      final CompletionHandler<String> completionHandler) {
            JSApiUtils.pullToRefreshStop(ActivityCordovaWeb.this, uihandler, data, completionHandler, refreshLayout);
        }

        @JavascriptInterface
        public void pullToRefreshEnable(Object data,
                                        final CompletionHandler<String> completionHandler) {
            JSApiUtils.pullToRefreshEnable(ActivityCordovaWeb.this, uihandler, data, completionHandler, refreshLayout);
        }

        @JavascriptInterface
        public void pullToRefreshDisable(Object data,
                                         final CompletionHandler<String> completionHandler) {
            JSApiUtils.pullToRefreshDisable(ActivityCordovaWeb.this, uihandler, data, completionHandler, refreshLayout);
        }

        @JavascriptInterface
        public void isRegisterFace(Object data,
                                 final CompletionHandler<String> completionHandler) {

            final WebviewInterfaceCallback didCallBack = new WebviewInterfaceCallback() {
                @Override
                public void onResult(String object) {
                    completionHandler.complete(object);
                }
            };

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(Config.apiKey)) {
                        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                        result.put("result", "error");
                        result.put("content", "未配置百度人脸识别apiKey等参数");
                        didCallBack.onResult(result.toJSONString());
                        return;
                    }
                    com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                    result.put("result", "ok");
                    result.put("content", "" + PreferenceHelper.getEnableFace(getApplicationContext()));
                    didCallBack.onResult(result.toJSONString());
                }
            });
        }
    }
}
