package com.evvalio.byod.portal.modelkit.other;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Build;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.FileStreamType;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.setting.PhotoViewActivity;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.SystemUtils;
import com.evvalio.modules.choosepersonmodule.ui.widget.DialogSheetMenu;
import java.util.HashSet;
import java.util.Set;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface {
    private SystemWebView mWebView;
    private String url;
    private String linkUrl;
    private RelativeLayout errorLay;
    private TextView titleText;
    private TextView closeText;
    SwipeRefreshLayout refreshLayout;
    Toolbar toolbar;
    DialogSheetMenu menu_2;
    private Dialog dialogMenu;
    private Display display;
    boolean backWeb = true;
    boolean goBack = true;

    Handler uihandler = new Handler();

    private final String[] imgTypes = new String[]{".jpg"
            , ".gif"
            , ".tif"
            , ".tiff"
            , ".bmp"
            , ".jpeg2000"
            , ".psd"
            , ".png"
            , ".svg"
            , ".pcx"
            , ".dxf"
            , ".wmf"
            , ".emf"
            , ".eps"
            , ".tga"
            , ".jpeg"
    };

    private class WebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent,
                                    final String contentDisposition, String mimetype, long contentLength) {
            closeProcess();
            final Uri uriObj = Uri.parse(url);
            // Only portal attachment links are routed here: "/df?" links need
            // mobileAttachment=true, "downfile.wf?" links are checked again below, and the poi
            // converter link matches by name alone. Other URLs fall through to the
            // Content-Disposition handling.
            if (((url.contains("/df?") && url.contains("mobileAttachment=true")) || url.contains("com.evvalio.apps.poi.converter.DOWN_HTML") || url.contains("downfile.wf?"))) {
                boolean isImg = false;
                // A converter link that carries neither query shape matches neither branch, skips
                // the return and continues into the generic Content-Disposition path below.
                if (url.contains("/df?") && url.contains("fileName")) {
                    // getQueryParameter returns null when the key appears only as part of another
                    // string, so a fileName that is present in the text but not as a parameter
                    // name reaches endsWith as null.
                    String fileName = uriObj.getQueryParameter("fileName");
                    for (int i = 0; i < imgTypes.length; i++) {
                        // This check is case-sensitive and matches the whole suffix, so "a.JPG" is
                        // downloaded rather than shown, unlike the downfile.wf branch, which
                        // ignores case.
                        if (fileName.endsWith(imgTypes[i])) {
                            isImg = true;
                            mWebView.stopLoading();
                            closeProcess();
                            Intent intent = new Intent();
                            intent.setData(uriObj);
                            // Image attachments open in the viewer with the original URI instead
                            // of being saved, and the loop stops at the first matching extension.
                            intent.setClass(ActivityCordovaWeb.this, PhotoViewActivity.class);
                            startActivity(intent);
                            break;
                        }
                    }
                    if (!isImg) {
                        closeProcess();
                        downloadCacheFile(url, fileName);
                    }
                    return;
                } else if (url.contains("downfile.wf?") && url.contains("mobileattachment=true")) {
                    String filename = uriObj.getQueryParameter("filename");

                    if (filename.contains(".")) {
                        for (int i = 0; i < imgTypes.length; i++) {
                            // Only the text from the last dot onward is compared, so "a.b.png"
                            // yields ".png"; a ".tar.gz"-style name compares ".gz" only.
                            if (filename.substring(filename.lastIndexOf("."), filename.length()).equalsIgnoreCase(imgTypes[i])) {
                                isImg = true;
                                mWebView.stopLoading();
                                closeProcess();
                                Intent intent = new Intent();
                                intent.setData(uriObj);
                                intent.setClass(ActivityCordovaWeb.this, PhotoViewActivity.class);
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                    if (!isImg) {
                        closeProcess();
                        downloadCacheFile(url, filename);
                    }
                    return;
                }
            }

            if (!TextUtils.isEmpty(contentDisposition)) {
                String fileName = contentDisposition;
                if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
                    // This assumes at least two ';'-separated parts with filename= in the second.
                    // For example "attachment; filename=\"a%20b.pdf\"" gives "
                    // filename=\"a%20b.pdf\"", which is unquoted to "a%20b.pdf" and decoded to "a
                    // b.pdf". A header holding only filename= throws an
                    // ArrayIndexOutOfBoundsException.
                    String[] str = contentDisposition.split(";");
                    fileName = str[1].split("filename=")[1];
                    if (!TextUtils.isEmpty(fileName)) {
                        if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
                            fileName = fileName.substring(1, fileName.length() - 1);
                        }
                        fileName = Uri.decode(fileName);
                    }
                }
                downloadCacheFileByCookie(url, fileName);
            } else {
                // With no Content-Disposition, the name is the last path segment, and any query
                // string stays attached.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                // A dot at index 0 (".hidden") counts as no suffix, so the name is replaced by a
                // hash.
                String suffix = fileName.lastIndexOf(".") > 0 ? fileName.substring(fileName.lastIndexOf(".") + 1) : "";
                if (!TextUtils.isEmpty(suffix)) {
                    downloadCacheFileByCookie(url, fileName);
                } else {
                    // Names without an extension become the 32-character MD5 of the encoded URL
                    // plus an extension taken from the MIME type, so repeat downloads of the same
                    // URL map to the same cache name.
                    fileName = MD5.MD5_32(Uri.encode(url)) + "." + FileStreamType.getStreamType(mimetype);
                    downloadCacheFileByCookie(url, fileName);
                }
            }
        }
    }

    private String lastUrl = null;
    private boolean isClear = false;

    public void reLogin(final WebView view) {
        HttpCallBack httpCallBack = new HttpCallBack() {

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject message) {
                Set<String> set = new HashSet<>();
                User user = PortalEnv.getInstance().getUser();
                set.addAll(user.getDepartmentIds());
                set.addAll(user.getRoleIds());
                set.add(message.getString("md5uid"));
                PreferenceHelper.setJpushUser(getApplicationContext(), set);

                // This rewrites the page URL after a fresh login. The old "sid=..." pair is
                // replaced with the new session id, and a "params=" JSON value has its "sid" key
                // updated. If the JSON does not parse, params is left unchanged.
                String s = url.substring(url.indexOf("?") + 1, url.length());
                String params = null, sid = null;
                String[] ss = s.split("&");
                for (String s1 : ss) {
                    if (s1.contains("sid="))
                        sid = s1;
                    else if (s1.contains("params=")) {
                        params = s1;
                    }
                }
                String newdomain = PortalEnv.getInstance().getSid();
                String newSid = "sid=" + newdomain;
                if (params != null) {
                    try {
                        String para = params.replace("params=", "");
                        JSONObject jsonObject = new JSONObject(para);
                        if (jsonObject.has("sid")) {
                            jsonObject.put("sid", newdomain);
                        }
                        url = url.replace(params, "params=" + jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The page reloads only when the URL carried a sid parameter. Otherwise the new
                // session is stored but the view is not refreshed.
                if (!TextUtils.isEmpty(sid)) {
                    url = url.replace(sid, newSid);
                    lastUrl = url;
                    // lastUrl and isClear are set before syncCookies and loadUrl, so the reload
                    // can be matched against the re-login URL.
                    isClear = true;
                    syncCookies();
                    view.loadUrl(lastUrl);
                }

            }
        };
        String domain = PreferenceHelper.getDomain(this);
        String uid = PreferenceHelper.getUID(this);
        // The stored password is decrypted with a key derived from the MD5 of the device id, so a
        // changed device id makes the decryption fail.
        String encrypt = Crypto.decrypt(this, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), PreferenceHelper.getPasswordEncrypt(this));
        RequestHelper.reLogin(this, domain, uid, encrypt, PortalEnv.getInstance().getDevice(), httpCallBack);
    }

    public void setBackIconColor(String colorStr) {
        // Color strings without a leading '#' get one added; Color.parseColor still throws on
        // invalid values, and here that is caught and only logged.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (toolbar != null && colorStr != null) {
            if (!colorStr.startsWith("#"))
                colorStr = "#" + colorStr;
            try {
                VectorDrawableCompat drawable;
                drawable = VectorDrawableCompat.create(this.getResources(), R.drawable.ic_vector_back3, null);
                drawable.setColorFilter(Color.parseColor(colorStr), PorterDuff.Mode.SRC_ATOP);
                toolbar.setNavigationIcon(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setBackgroundToolColor(String colorStr) {

        if (toolbar != null && colorStr != null) {
            if (!colorStr.startsWith("#"))
                colorStr = "#" + colorStr;
            // Unlike the back icon, an invalid color here throws out of this method, and on the
            // UI-thread path that call is not caught.
            toolbar.setBackgroundColor(Color.parseColor(colorStr));
            // The status bar color needs API 21 or later, and the window must draw the system bar
            // backgrounds for it to apply.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(colorStr));
            }
        }
    }

    public void setColoseTextColor(String colorStr) {
        if (closeText != null && colorStr != null) {
            if (!colorStr.startsWith("#"))
                colorStr = "#" + colorStr;
            closeText.setTextColor(Color.parseColor(colorStr));
        }
    }

    public void setOrientationScreen(String orientation) {
        if (!TextUtils.isEmpty(orientation)) {
            if (orientation.equals("portrait")) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation.equals("landscape")) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    public void setTitleText(String titleTextValue){
        if(titleText!=null){
            titleText.setText(titleTextValue);
        }
    }

    public void setTitleTextColor(String colorStr) {
        if (titleText != null && colorStr != null) {
            if (!colorStr.startsWith("#"))
                colorStr = "#" + colorStr;
            titleText.setTextColor(Color.parseColor(colorStr));
        }
    }

    public void setUrlPortalColor(final String urlStr) {

        // Only http, https and file URLs are inspected, matched without regard to case. The UI
        // changes are posted to the main thread because this may be called from a JavaScript
        // bridge thread.
        if (urlStr.toLowerCase().startsWith("https://") || urlStr.toLowerCase().startsWith("http://") || urlStr.toLowerCase().startsWith("file://")) {
            final Uri uri = Uri.parse(urlStr);
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uri.getQueryParameterNames().contains("portal_nav_bgcolor")) {
                        String bgcolor = uri.getQueryParameter("portal_nav_bgcolor");
                        setBackgroundToolColor(bgcolor);
                    }
                    if (uri.getQueryParameterNames().contains("portal_title_color")) {
                        String titleColor = uri.getQueryParameter("portal_title_color");
                        setTitleTextColor(titleColor);
                    }
                    if (uri.getQueryParameterNames().contains("portal_close_color")) {
                        String closeColor = uri.getQueryParameter("portal_close_color");
                        setColoseTextColor(closeColor);
                    }
                    if (uri.getQueryParameterNames().contains("portal_back_color")) {
                        String backColor = uri.getQueryParameter("portal_back_color");
                        setBackIconColor(backColor);
                    }
                    if(uri.getQueryParameterNames().contains("portal_orientation")){
                        String orientation = uri.getQueryParameter("portal_orientation");
                        setOrientationScreen(orientation);
                    }
                    //显示或隐藏右上角菜单
                    if(uri.getQueryParameterNames().contains("showmenu")){
                        // A "showmenu" value other than "false" or "0" counts as true, so
                        // "showmenu=" with no value also shows the menu.
                        boolean showmenu = uri.getBooleanQueryParameter("showmenu",false);
                        showMenu(showmenu);
                    }
                    //是否使用前进或后退
                    if(uri.getQueryParameterNames().contains("canGoback")){
                        // canGoback sets both flags together, and it defaults to true when the
                        // value is missing.
                        goBack = uri.getBooleanQueryParameter("canGoback", true);
                        backWeb = goBack;
                    }
                }
            });
        }
    }

    private String mText;
    private String nfcWriteCallback;

    WebviewInterfaceCallback  nfcIfWriteCallback=null;

    /**
     * Quoting values as JSON string literals keeps the id and text from breaking out of the
     * JavaScript call built below.
     */
    private static String jsString(Object value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * This writes nfcdata to the tag. An unformatted tag is formatted with the message, and an
     * NDEF tag has the message written. The native callback takes priority over the JavaScript
     * callback name. It returns true even when the tag supports neither technology, and then no
     * callback runs.
     */
    public boolean writeTag(NdefMessage nfcdata, Tag tag, final String nfcId) {// 写入NFC机卡
        try {
            Ndef ndef = Ndef.get(tag);
            if (ndef == null) {
                NdefFormatable format = NdefFormatable.get(tag);
                if (format != null) {
                    format.connect();
                    format.format(nfcdata);
                    if(nfcIfWriteCallback!=null){
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        jsonObject.put("result","ok");
                        jsonObject.put("id",nfcId);
                        jsonObject.put("content",mText);
                        nfcIfWriteCallback.onResult(jsonObject.toJSONString());
                    }else if (!TextUtils.isEmpty(nfcWriteCallback)) {
                        uihandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // loadUrl must run on the UI thread, while this tag I/O may be off
                                // it.
                                mWebView.loadUrl("javascript:" + nfcWriteCallback + "('ok'," + jsString(nfcId) + "," + jsString(mText) + ")");
                            }
                        });
                    }
                }
            } else {
                ndef.connect();
                ndef.writeNdefMessage(nfcdata);
                if(nfcIfWriteCallback!=null){
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("result","ok");
                    jsonObject.put("id",nfcId);
                    jsonObject.put("content",mText);
                    nfcIfWriteCallback.onResult(jsonObject.toJSONString());
                }else if (!TextUtils.isEmpty(nfcWriteCallback)) {
                    uihandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:" + nfcWriteCallback + "('ok'," + jsString(nfcId) + "," + jsString(mText) + ")");
                        }
                    });
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showDialog() {
        // The dialog is built once and reused. linkUrl is read when an item is clicked, so it
        // always uses the current link.
        if (dialogMenu == null) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.view_dialog_web, null);
            LinearLayout copyLinkLay = (LinearLayout) view.findViewById(R.id.copy_link);
            LinearLayout refresh_link = (LinearLayout) view.findViewById(R.id.refresh_link);
            LinearLayout open_browser = (LinearLayout) view.findViewById(R.id.open_browser);
            copyLinkLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    SystemUtils.copyClipText(getApplicationContext(), linkUrl);
                    ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(R.string.copy_link_success));
                }
            });
            refresh_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mWebView.reload();
                }
            });
            open_browser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(linkUrl);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The sheet is given the full display width and pinned to the bottom-left corner.
            view.setMinimumWidth(display.getWidth());
            dialogMenu = new Dialog(this, R.style.custom_dialog);
            dialogMenu.setContentView(view);
            Window dialogWindow = dialogMenu.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
        dialogMenu.show();
    }

    public void showErrorlay(boolean showState) {
        if (showState) {
            mWebView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            errorLay.setVisibility(View.VISIBLE);
        } else {
            // Both branches hide the WebView itself; in normal mode, only the refresh layout is
            // made visible.
            mWebView.setVisibility(View.GONE);
            errorLay.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    //是否显示右上角的菜单

    public void showMenu(boolean value){
        if(value) {
            // The menu is cleared before inflating it, so repeated calls do not add duplicate
            // items.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.qr_web_menu);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    if (id == R.id.action_more) {
                        showDialog();
                    }
                    // Returning false lets the event propagate even after the dialog is shown.
                    return false;
                }
            });
        }else {
            toolbar.getMenu().clear();
        }
    }

    public void showNFCErrorDialog(final Activity activity, String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        mBuilder.setCancelable(false);
        mBuilder.setTitle(R.string.nfc_error_title);
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(R.string.nfc_btn_queding, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is not shown on a finishing activity, because showing it there would fail
        // with a window leak or bad-token error.
        if (!activity.isFinishing())
            mBuilder.show();
    }


    public void showphotoMenu() {
        menu_2 = new DialogSheetMenu(getActivity());
        menu_2.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        menu_2.addSheetItem(getString(R.string.app_photo_take), null,
                new DialogSheetMenu.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openCamera();
                    }
                });
        menu_2.addSheetItem(getString(R.string.app_photo_pics), null,
                new DialogSheetMenu.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openAlbum();
                    }
                });
        menu_2.show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
    }

}
