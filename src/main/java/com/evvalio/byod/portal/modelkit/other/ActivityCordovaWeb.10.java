package com.evvalio.byod.portal.modelkit.other;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.lzy.imagepicker.b.b_2;
import java.util.ArrayList;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface {

    boolean backWeb = true;

    boolean ischooseImageCallback = false;

    private String mText;

    Toolbar toolbar;

    private CProgressDialog progressDialog;

    private String saveFunc;

    private SystemWebView mWebView;

    private String h5AppId;

    public static String APP_ID = "appId";

    ArrayList<b_2> selItems;

    boolean isSave = false;

    private String setId;


    private String tranNfcId;

    private String nfcWriteCallback;


    private String nfcReadCallback;

    private String tranNfcContent;


    private JSONObject photoJson = null;

    Handler uihandler = new Handler();

    private JSONObject editJson = null;

    private class Hide {
        @JavascriptInterface
        public void showTrack() {
        }
    }

    private class Back {

        @JavascriptInterface
        public void hideMenu() {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.getMenu().clear();
                }
            });

        }

        /**
         * 设置标题栏文本
         */
        @JavascriptInterface
        public void setTitle(final String title) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    setTitleText(title);
                }
            });

        }


        /**
         * 显示标题栏
         */
        @JavascriptInterface
        public void showTitle() {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.setVisibility(View.VISIBLE);
                }
            });

        }

        /**
         * 隐藏标题栏
         */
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
        public void newDoc(String url) {
            if(url.contains("fileName")){
                String fileName = Uri.parse(url).getQueryParameter("fileName");


                downloadCacheDoc(true,url,fileName);
            }

        }

        @JavascriptInterface
        public void openApp(final String action) {

            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = null;
                        //添加部分系统APP的打开方式
                        if(action.startsWith("com.evvalio.apps.processcenter.android")){
                            intent = new Intent("com.evvalio.apps.processcenter.android.portal");
                        }else if(action.startsWith("com.evvalio.apps.calendar.android")){
                            intent = new Intent("com.evvalio.apps.calendar.android.portal");
                        }else if(action.startsWith("com.evvalio.apps.vote.android")){
                            intent = new Intent("com.evvalio.apps.vote.android.portal");
                        }else if(action.startsWith("com.evvalio.apps.taskmgt.android")){
                            intent = new Intent("com.evvalio.apps.taskmgt.android.portal");
                        }else if(action.startsWith("com.evvalio.apps.network.android")){
                            intent= new Intent("com.evvalio.apps.network.android.portal");
                        }else if(action.startsWith("com.evvalio.apps.mydriver.android")){
                            intent = new Intent("com.evvalio.apps.mydriver.android.portal");
                        }else if(action.startsWith("com.evvalio.apps.notepad.android")){
                            intent = new Intent("com.evvalio.apps.notepad.android.portal");
                        }else{
                            intent = new Intent(action);
                        }

                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                        intent.putExtra("token", PortalEnv.getInstance().getSid());
                        intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                        intent.putExtra("sid", PortalEnv.getInstance().getSid());
                        intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                        intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                        intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                        if(PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() >0){
                            intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                        }

                        intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (!TextUtils.isEmpty(action)) {

                            if (action.startsWith("com.evvalio.apps.meetingmanager.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.vote.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("networkSchema")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.calendar.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.processcenter.android")) {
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
        public void openAppDetail(final String action) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = null;
                        if(action.startsWith("com.evvalio.apps.processcenter.android")){
                            String temp = action.replaceAll("com.evvalio.apps.processcenter.android://","com.evvalio.apps.poatal.android.web://");
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(temp));
                        }else{
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                        }
                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
                        intent.putExtra("token", PortalEnv.getInstance().getSid());
                        intent.putExtra("sid", PortalEnv.getInstance().getSid());
                        intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (!TextUtils.isEmpty(action)) {

                            if (action.startsWith("com.evvalio.apps.meetingmanager.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.vote.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("networkSchema")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.calendar.android")) {
                                Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                            } else if (action.startsWith("com.evvalio.apps.processcenter.android")) {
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
        public void showMenu() {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.getMenu().clear();
                    toolbar.inflateMenu(R.menu.qr_web_menu);
                    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            if (item.getItemId() == R.id.action_more) {
                                showDialog();
                            }
                            return false;
                        }
                    });
                }
            });

        }

        @JavascriptInterface
        public void setCanGoback(boolean canGoBack) {
            backWeb = canGoBack;

        }


        @JavascriptInterface
        public void setNFCContent(String id, String content, String callback){
            final String ConId = id;
            final String Content = content;
            final String callbackFun = callback;
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    setId = ConId;
                    mText = Content;
                    nfcWriteCallback= callbackFun;

                }
            });

        }

        /***
         * 打开一个新的webview
         * @param webviewUrl
         * @param canBack
         */
        @JavascriptInterface
        public void openWebview(String webviewUrl, boolean canBack){
            if(!TextUtils.isEmpty(webviewUrl)){
                if(!webviewUrl.startsWith("http://") && !webviewUrl.startsWith("https://")){
                    webviewUrl = StringUtil.getFullUrl(webviewUrl);
                }

                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra(APP_ID, h5AppId);
                    intent.putExtra("otherUrl", webviewUrl);
                    intent.putExtra("goBack", canBack);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 以POST方式打开一个新的webview
         * @param webviewUrl
         * @param param
         * @param canBack
         */
        @JavascriptInterface
        public void openWebviewPost(String webviewUrl, String param, boolean canBack){
            if(!TextUtils.isEmpty(webviewUrl) && !TextUtils.isEmpty(param)){
                WebSave.setWebview(mWebView);
                Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
                try {
                    intent.putExtra(APP_ID, h5AppId);
                    intent.putExtra("postUrl", webviewUrl);
                    intent.putExtra("params", param);
                    intent.putExtra("goBack", canBack);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @JavascriptInterface
        public void getNFCContent(String callback){
            final String callbackFun = callback;
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    nfcReadCallback= callbackFun;
                    if(!TextUtils.isEmpty(nfcReadCallback)){
                        mWebView.loadUrl("javascript:"+nfcReadCallback+"('"+tranNfcId+"','"+tranNfcContent+"')");
                    }

                }
            });

        }


        @JavascriptInterface
        public void sessionTimeout() {
            reLogin(mWebView);
        }



        @JavascriptInterface
        public void setTitleColor(final String backgroundColor, final String titleColor, final String backButtonColor, final String closeButtonColor) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    setBackgroundToolColor(backgroundColor);
                    setTitleTextColor(titleColor);
                    setBackIconColor(backButtonColor);
                    setColoseTextColor(closeButtonColor);
                }
            });
        }

        /**
         * 拍照或图片（单张）上传
         *
         * @param json
         */
        @JavascriptInterface
        public void uploadPhoto(String json) {
            ischooseImageCallback = false;
            //清空图片缓存，..操作：选择照片--->预览--->删除预览中照片--返回
            if (selItems != null) {
                selItems.clear();
            }
            try {
                photoJson = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showphotoMenu();
                }
            });
        }


    }


    class SaveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
        }

    }


    /**
     * 上传广播
     */
    class ReReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String result = intent.getStringExtra("result");

            if (result.equals("ok")) {

                String detail = intent.getStringExtra("detail");
                if (editJson != null) {
                    try {
                        long fileSize = 0;
                        String fileName = "";
                        JSONObject detailJson = new JSONObject(detail);
                        if (detailJson.has("files")) {
                            JSONObject files = detailJson.getJSONObject("files");
                            fileName = files.getString("name");
                            fileSize = files.getLong("size");
                        }


                        String boItemName = editJson.getString("boItemName");
                        String boId = editJson.getString("boId");
                        String groupValue = editJson.getString("groupValue");
                        String fileValue = editJson.getString("fileValue");
                        String repositoryName = editJson.getString("repositoryName");

                        mWebView.loadUrl("javascript:" + saveFunc + "('" + fileName + "','" + fileSize
                                + "','" + boItemName + "','" + boId + "','" + groupValue + "','"
                                + fileValue + "','" + repositoryName + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                isSave = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } else if (intent.getStringExtra("result").equals("saving")) {
                isSave = true;
                openDownloadDialog();
            } else if (intent.getStringExtra("result").equals("downloadOk")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if (intent.getStringExtra("result").equals("downloadError")) {
                Toast.makeText(ActivityCordovaWeb.this, R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                Toast.makeText(ActivityCordovaWeb.this, R.string.upload_error, Toast.LENGTH_SHORT).show();
                isSave = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }
    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if(!isSave){
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }
    }
}
