/*
 * Hosts a web page in a Cordova web view, colors the toolbar from the page URL and answers the
 * page's calls into native code. Pages reach native code through two bridge objects: JsApi on the
 * dsbridge web view, which replies through CompletionHandlers, and Back under the name "webview",
 * which replies by loading javascript: URLs that call a function the page named. Calls that need
 * another screen (file chooser, camera, album, face detection, pickers) store their callback or
 * params in fields, start an activity for a result, and onActivityResult uses those fields to
 * answer the page. Downloads run on OkHttp threads into per-app folders under a tempDownload cache
 * that a DiskLruCache indexes, and their dialogs and toasts are posted to uihandler. Receivers
 * registered in onCreate and removed in onDestroy follow document editor close, save and upload
 * status broadcasts.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.aip.fl.APIService;
import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.FaceDetectActivity;
import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.RegResult;
import com.baidu.aip.fl.utils.FaceUtils;
import com.baidu.aip.fl.utils.ImageSaveUtil;
import com.baidu.aip.fl.utils.OnResultListener;
import com.cn.watermark.WaterMarkDrawable;
import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.http.UploadAsyncTask;
import com.evvalio.byod.portal.modelkit.common.util.AssetsUtils;
import com.evvalio.byod.portal.modelkit.common.util.AwsFileManagerUtils;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileStreamType;
import com.evvalio.byod.portal.modelkit.common.util.FileUriUtil;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.JSApiLocationUtil;
import com.evvalio.byod.portal.modelkit.common.util.JSApiUtils;
import com.evvalio.byod.portal.modelkit.common.util.JsEchoApi;
import com.evvalio.byod.portal.modelkit.common.util.OpenFileUtil;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modelkit.common.util.StatusBarUtil;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.common.util.WebSave;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.common.util.wps.WpsUtil;
import com.evvalio.byod.portal.modelkit.common.util.wps.EditdocEnv;
import com.lib.gallery.PhotoViewActivity;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.CenterLoadingDialog;
import com.evvalio.byod.portal.modellib.model.UploadFile;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.SystemUtils;
import com.evvalio.byod.portal.util.UriUtils;
import com.evvalio.byod.portal.util.UtilDate;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.ui.widget.DialogSheetMenu;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zxing.cameraapplication.CameraActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;
import org.apache.cordova.BackListener;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.dsbridge.CompletionHandler;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cordova host activity that fetches files linked from H5 apps, stores them under per-app folders,
 * and opens them with OpenFileUtil.
 * <p>
 * 可装载HTTP/HTTPS的webview类
 * <p>
 * Cordova host screen that loads a web page, wires the toolbar back and close actions, NFC tag
 * writing, pull-to-refresh, a watermark overlay and receivers for office document close and save
 * broadcasts.
 */
public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface {
	//	保存
	class SaveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

	//	关闭广播接收者
	class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the editor's after-closed broadcast. The download dialog is dismissed only
            // while no save is in progress, so a save that ReReceiver marked with "saving" keeps
            // its dialog until ReReceiver sees the final "ok" or error result. Unlike
            // dismissDownloadDialog, this leaves the progressDialog field set.
            if (!isSave && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
        }

    }

    /**
     * Intent extra key for the H5 app id. onCreate falls back to the package name when it is
     * absent, and the id forms the folder level between tempDownload and the cache key in every
     * download path, so files of different H5 apps stay apart.
     */
    public static String APP_ID = "appId";
    /**
     * Request code of the chooser started by CustomWebChromeClient's file chooser methods;
     * onActivityResult answers whichever of mUploadMessage or mUploadMessagesAboveL matches the
     * API level.
     */
    public static final int FILECHOOSER_RESULTCODE = 10001;
    /**
     * Boolean extra; when true, onCreate inflates the toolbar menu whose more item opens the
     * copy-link, refresh and open-in-browser sheet built by showDialog.
     */
    public static String OPEN_BROWSER = "browser";
    /**
     * onActivityResult tests the literal 5601 rather than this name; with result code 1004 each
     * returned ImageItem is uploaded through uploadImage without any time-limit check.
     */
    static final int REQUEST_CAMERA = 5601;
    /**
     * Request code for face verification started by JsApi.verifyFace. onActivityResult answers
     * faceVerWebviewCallback with result ok on RESULT_OK and with an error on RESULT_CANCELED.
     */
    private static final int REQUEST_CODE = 117;
    /**
     * Request code for face registration started by JsApi.registerFace. On RESULT_OK the captured
     * head image is loaded and registered one second later through reg and faceReg.
     */
    private static final int REQUEST_CODE_DETECT_FACE = 1000;
    /**
     * Request code for the image grid opened by openAlbum; the matching result code in
     * onActivityResult is 1004, and the images then go through the optional timeLimit check before
     * upload.
     */
    static final int REQUEST_PHOTOS = 5602;
    /**
     * Intent extra for a fixed title. When present it fills titStr, and onReceivedTitle then no
     * longer replaces the toolbar text with the page's own title.
     */
    public static String TAG_TITLE = "title";
    /**
     * Names of page functions taken from the chooseImage params' success and fail keys.
     * uploadImage calls them through javascript: URLs when ischooseImageCallback is set.
     */
    String chooseImageFailCallBack;
    String chooseImageSucCallBack;
    private TextView closeRightText;
    private TextView closeText;
    /**
     * Bottom sheet built lazily by showDialog and then reused; dismiss() sets it back to null, so
     * the next showDialog builds a fresh one.
     */
    private Dialog dialogMenu;
    private Display display;
    private RelativeLayout errorLay;
    /**
     * Path of the face capture the detect screen saved as head_tmp.jpg; read in onActivityResult
     * and handed to reg.
     */
    private String facePath;
    /**
     * App id from the APP_ID extra or the package name. It must be set before a download starts,
     * because every cache path is tempDownload/<h5AppId>/<key>/<name>, and it is passed on to each
     * new web screen.
     */
    private String h5AppId;
    /**
     * Link shown by the more sheet: copied to the clipboard or opened in an outside browser.
     * initView sets it from the intent data; with a plain url extra it stays null.
     */
    private String linkUrl;
    private Bitmap mHeadBmp;
    /**
     * Null on devices without NFC; onResume and onPause check it before turning foreground
     * dispatch on or off.
     */
    protected NfcAdapter mNfcAdapter;
    /**
     * Built in onStart to send dispatched tags back to this activity, where onNewIntent picks them
     * up.
     */
    private PendingIntent mPendingIntent;
    /**
     * Text to write to the next NFC tag, set on the UI thread by either bridge's setNFCContent.
     * onNewIntent returns at once while it is null or empty, so tags are ignored until a page asks
     * for a write.
     */
    private String mText;
    /**
     * Pending file chooser callbacks: mUploadMessage for the openFileChooser forms and
     * mUploadMessagesAboveL for onShowFileChooser. Each is answered once, with a result or null,
     * and then set to null.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    /**
     * The dsbridge web view from the layout. makeWebView wraps it in the Cordova engine, and
     * initView looks it up again and adds the bridge objects to it.
     */
    private org.apache.cordova.dsbridge.DWebView mWebView;
    DialogSheetMenu menu;
    /**
     * JavaScript function names from Back.setNFCContent and getNFCContent. They are used only when
     * the matching dsbridge callback field is null.
     */
    private String nfcReadCallback;
    private String nfcWriteCallback;
    /**
     * Download dialog created by openDownloadDialog on the UI thread. dismissDownloadDialog
     * dismisses it and sets it to null; the receivers dismiss it but keep the reference.
     */
    private CProgressDialog progressDialog;
    private ProgressBar progressbar;
    /**
     * Pull-to-refresh container around the web view. It is disabled at the end of onCreate until a
     * page turns it on through pullToRefreshEnable.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * Name of the page function ReReceiver calls after an edited document was uploaded; set by
     * editDoc together with editJson.
     */
    private String saveFunc;
    /**
     * Images of the current upload batch. Each item's isUpload flag is set when its upload ends,
     * in success or failure, and the batch result goes to the page once no item is left with the
     * flag false.
     */
    ArrayList<ImageItem> selItems;
    /**
     * Tag id the page expects, in the colon-separated upper-case hex that getCid produces.
     * onNewIntent refuses to write to a tag whose id differs and reports an error instead.
     */
    private String setId;
    private TextView titleText;
    Toolbar toolbar;
    /**
     * Tag id and content passed in by the launching intent's nfcId and nfcContent extras; both
     * getNFCContent forms return these to the page unchanged.
     */
    private String tranNfcContent;
    private String tranNfcId;
    /**
     * URL of the first page. reLogin rewrites its sid and params values, and the close buttons and
     * onDestroy check it for form commands before closing.
     */
    private String url;
    /**
     * Params of the latest chooseImage or uploadPhoto call. Read for numLimit, count, timeLimit,
     * the SERVER upload address and the saveFile form fields.
     */
    private JSONObject photoJson = null;
    /**
     * Created with the activity on the main thread, so runnables posted from bridge threads and
     * OkHttp callbacks run on the UI thread in posting order.
     */
    Handler uihandler = new Handler();
    /**
     * Returned to Cordova plugins through getThreadPool; a cached pool makes new threads as needed
     * and reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Latest progress value from onProgressChanged; closeProcess sets it back to -1 when it hides
     * the bar.
     */
    private int process = -1;
    /**
     * Suffixes that make an attachment link open in the photo viewer instead of downloading. /df?
     * links compare them case-sensitively with endsWith, downfile.wf? links compare the suffix
     * after the last dot case-insensitively.
     */
    private final String[] imgTypes = {".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000", ".psd", ".png", ".svg",
            ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga", ".jpeg"};
    private final String[] docTypes = {".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt"};
    /**
     * Index of completed downloads, opened in onCreate on the tempDownload folder with a 30 MB
     * limit (1024*1024*30 = 31,457,280 bytes). A key with a snapshot means a download under that
     * key was committed earlier.
     */
    DiskLruCache mDiskLruCache = null;
    /**
     * Main-thread handler used by finish and setOrientation.
     */
    private Handler handle1 = new Handler();
    /**
     * Latest page URL reported by onPageStarted. Pull-to-refresh reloads it, the back handlers
     * check it for form commands, and reLogin updates it after rewriting the sid.
     */
    private String lastUrl = null;
    /**
     * Set from the OPEN_BROWSER extra; when true, onCreate adds the more menu to the toolbar.
     */
    private boolean isMoreShow = false;
    /**
     * Set by reLogin just before loading the rewritten URL. The next onPageFinished or 100%
     * progress clears the web view history and resets it, so back does not return to the timed-out
     * page.
     */
    private boolean isClear = false;
    /**
     * Title from the TAG_TITLE extra; empty when none was passed, which lets page titles show.
     */
    private String titStr = "";
    /**
     * File the camera option of the file chooser writes to, set by createCameraIntent.
     * onActivityResult uses it when the chooser returns RESULT_OK with no intent.
     */
    String mCameraFilePath = "";
    /**
     * Becomes true once the watermark view is added, so onStart adds it at most once per activity
     * instance.
     */
    private boolean isAdd = false;
    /**
     * Parses the EXIF TAG_DATETIME layout, colon-separated date, a space, then a 24-hour time, for
     * the photo time-limit check.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    String editUploadUrl = "";
    String editDownloadUrl = "";
    String editDocPath = "";
    /**
     * Form fields (boItemName, boId, groupValue, fileValue, repositoryName) for saving an edited
     * document. It is null when editDoc gets no saveJson, and then neither uploadFile nor
     * ReReceiver calls the page.
     */
    private JSONObject editJson = null;
    CloseReceiver closeReceiver = null;
    /**
     * Page-controlled switch for moving back in web history. When false, the toolbar back button
     * closes the screen even if the web view has history.
     */
    boolean backWeb = true;
    /**
     * Set by Back.chooseImage and cleared by Back.uploadPhoto. uploadImage checks it first to
     * report through the javascript success and fail functions.
     */
    boolean ischooseImageCallback = false;
    /**
     * Result entries of the current batch (fileName, fileSize and, when the server returned it,
     * downloadUrl); cleared after the batch result is sent.
     */
    JSONArray imgs = new JSONArray();
    /**
     * Set from the canGoback query parameter in setUrlPortalColor; like backWeb, it must be true
     * for the back button to move through history.
     */
    boolean goBack = true;
    /**
     * Client of the latest download; each download replaces it. The dialog's cancel listener
     * cancels requests tagged with this activity through it and then sets it to null.
     */
    OkHttpClient okHttpClient = null;
    /**
     * True between the "saving" broadcast and the "ok" or error result; while true, CloseReceiver
     * leaves the download dialog open.
     */
    boolean isSave = false;
    SaveReceiver saveReceiver = null;
    ReReceiver reReceiver = null;
    /**
     * Page function name registered by Back.addAWSEventListener for the closeWebview event; finish
     * calls it through a javascript: URL.
     */
    String closeWebviewCallBack = "";
    /**
     * dsbridge handler stored by JsApi.addAWSEventListener for closeWebview; finish completes it
     * with an empty string.
     */
    WebviewInterfaceCallback closeWebviewIfCallback = null;
    /**
     * Set by JsApi.chooseImage; when ischooseImageCallback is false, uploadImage then answers
     * imageSucWebviewIfCallback instead of calling saveFile.
     */
    boolean isDsChooseImageCallback = false;
    WebviewInterfaceCallback imageSucWebviewIfCallback = null;
    WebviewInterfaceCallback saveFucWebviewIfCallback = null;
    WebviewInterfaceCallback nfcIfWriteCallback = null;
    WebviewInterfaceCallback nfcIfReadCallback = null;
    WebviewInterfaceCallback faceRegWebviewCallback = null;
    WebviewInterfaceCallback faceVerWebviewCallback = null;
    /**
     * Shared by several JsApi calls (maps, contacts, scan, replace, goBack). Only the last
     * assignment stays, so a result from onActivityResult completes the most recent of those
     * calls.
     */
    WebviewInterfaceCallback successCallback = null;
    WebviewInterfaceCallback failCallback = null;
    /**
     * Loading dialog made on first showPreloader and reused; hidePreloader receives the current
     * reference.
     */
    CenterLoadingDialog centerLoadingDialog = null;
    /**
     * "0" makes uploadImage delete camera photos after a finished batch; any other value keeps
     * them. Each chooseImage resets it to "1" before reading the params.
     */
    String isSaveToAlbum = "1";
    /**
     * Passed to the camera and album screens as TIMEMARKER; reset to false by each chooseImage
     * before reading timeWaterFlag.
     */
    boolean timeWaterFlag = false;
    /**
     * Cookies last read from the WebView cookie store, for the start url after each page finish or
     * for a download URL.
     */
    private String cookieStr = "";

    /**
     * 将字节数组转换为大写16进制字符串，为空时返回null
     */
    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input gives null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < src.length; i++) {
            // Each byte gives two upper-case hex digits, high nibble first. The mask after the
            // unsigned shift drops the sign bits of a negative byte, e.g. byte 0x4A gives "4" and
            // "A", and byte -1 gives "F" and "F".
            buffer[0] = Character.toUpperCase(Character.forDigit((src[i] >>> 4) & 0x0F, 16));
            buffer[1] = Character.toUpperCase(Character.forDigit(src[i] & 0x0F, 16));
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }

    /**
     * Labels both close buttons with the saved close text when one exists, and shows only the
     * button on the side the preferences choose. Called after back navigation while the web view
     * still has history, so a close button appears once the user can go back.
     */
    private void changeClose() {
        if (!TextUtils.isEmpty(PreferenceHelper.getCloseButtonText(this))) {
            closeText.setText(PreferenceHelper.getCloseButtonText(this));
            closeRightText.setText(PreferenceHelper.getCloseButtonText(this));
        }
        if (PreferenceHelper.isCloseButtonRight(this)) {
            closeText.setVisibility(View.GONE);
            closeRightText.setVisibility(View.VISIBLE);
        } else {
            closeRightText.setVisibility(View.GONE);
            closeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress bar is hidden and process reset to -1 only while the bar is showing, but the
     * refresh spinner is stopped every time. Called from page events, progress 100, download
     * starts and closing.
     */
    private void closeProcess() {
        if (progressbar != null && progressbar.getVisibility() == View.VISIBLE) {
            progressbar.setVisibility(View.GONE);
            process = -1;
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * @param srFile 文件
     * @param svOS   输出流
     */
    private boolean copyFile(File srFile, OutputStream svOS) {
        // Copies srFile into svOS in 2048-byte chunks and returns true only when the whole file
        // was read and written. svOS is closed in every case, which is what lets the caller commit
        // or abort the cache editor right after this returns.
        InputStream is = null;
        boolean result = false;
        try {
            is = new BufferedInputStream(new FileInputStream(srFile));
            int len = -1;
            byte[] tab = new byte[2048];
            while ((len = is.read(tab)) != -1) {
                svOS.write(tab, 0, len);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                svOS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return result;
    }


    /**
     * Request code of the camera screen started by openCamera; onActivityResult matches the
     * literal 5603 with result code 1004 and reads file paths from extra_result_items.
     */
    final static int REQUEST_MUL = 5603;

    /**
     * Video capture intent offered as an extra choice in the file chooser.
     */
    private Intent createCamcorderIntent() {
        return new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /**
     * Image capture intent writing to a new DCIM/browser-photos/<millis>.jpg. The path is kept in
     * mCameraFilePath because onActivityResult falls back to it when the chooser returns RESULT_OK
     * without an intent.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, UriUtils.getFileUri(MyApplication.getInstance(), new File(mCameraFilePath)));
        // From API 24 on, the camera app is granted write access to the URI it writes into.
        if (Build.VERSION.SDK_INT >= 24) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return cameraIntent;
    }

    /**
     * The camera, camcorder and recorder intents go in EXTRA_INITIAL_INTENTS, shown beside the
     * ACTION_GET_CONTENT intent each caller adds as EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.portal_file_tip));
        return chooser;
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * 创建一个文本类型的NFC数据
     */
    public static NdefRecord createTextRecord(String payload) {
        // Builds an NFC text record payload: one status byte holding the language-code length with
        // the UTF-8 flag clear, the ASCII language code, then the UTF-8 text.
        byte[] langBytes = Locale.CHINA.getLanguage().getBytes(Charset.forName("US-ASCII"));

        byte[] textBytes = payload.getBytes(Charset.forName("UTF-8"));
        // Locale.CHINA gives language "zh", so the status byte is 2; a payload "ab" yields the
        // five bytes 2, 'z', 'h', 'a', 'b'.
        char status = (char) (0 + langBytes.length);
        byte[] data = new byte[1 + langBytes.length + textBytes.length];
        data[0] = (byte) status;
        System.arraycopy(langBytes, 0, data, 1, langBytes.length);
        System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);
        // TNF_WELL_KNOWN with RTD_TEXT marks a text record; the record id is an empty array.
        NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT,
                new byte[0], data);
        return record;
    }

    /**
     * Trims the folder to under 30 MB: while the size is 31,457,280 bytes or more, the first file
     * of FileUtils.getFileSort's order is deleted, the folder is measured again and the method
     * recurses. It returns the final folder size.
     */
    private long deleteFiles(String path, long catchSize) {
        if (catchSize >= 1024 * 1024 * 30) {
            List<File> files = FileUtils.getFileSort(path);
            if (files.size() > 0) {
                files.get(0).delete();
            }
            // Measured again after each deletion instead of subtracting, so the size reflects what
            // the deletion actually removed.
            long newCatchSize = FileUtils.getFolderSize(new File(path));
            return deleteFiles(path, newCatchSize);
        } else {
            return FileUtils.getFolderSize(new File(path));
        }
    }


    /**
     * True when target's canonical path starts with dir's canonical path plus a separator, so ".."
     * parts and symbolic links are resolved first. dir itself and a sibling such as dir-2 do not
     * count, and an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Dismisses and drops the dialog only when it is showing and the activity is not finishing;
     * otherwise the field is left as it is.
     */
    private void dismissDownloadDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A download failed on the HTTP thread: its cache editor, if any, is aborted so that the key
     * can be edited again, and the dialog is dismissed and the failure shown on the UI thread.
     */
    private void downloadFailed(DiskLruCache.Editor editor) {
        if (editor != null) {
            try {
                editor.abort();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        uihandler.post(new Runnable() {
            @Override
            public void run() {
                dismissDownloadDialog();
                Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Dismisses the download dialog on the UI thread, after its posted opening. */
    private void postDismissDownloadDialog() {
        uihandler.post(new Runnable() {
            @Override
            public void run() {
                dismissDownloadDialog();
            }
        });
    }

    /**
     * Downloads a document into a new folder named by a random UUID, stores a copy in the disk
     * cache and opens it in the document editor, in edit mode when isEdit is true. A fresh key
     * each call means earlier copies are not looked up or reused.
     */
    private void downloadCacheDoc(boolean isEdit, String url, String filename) {
        // Spaces, double quotes and braces are replaced by %20, %22, %7B and %7D so
        // Request.Builder.url accepts the address; e.g. "a b{1}" becomes "a%20b%7B1%7D".
        if (url.contains(" ")) {
            if (url.substring(url.length() - 1) == " ") {
                url = url.substring(0, url.length() - 1);
            } else {
                url = url.replace(" ", "%20");
            }
        }
        if (url.contains("\"")) {
            url = url.replace("\"", "%22");
        }
        if (url.contains("{")) {
            url = url.replace("{", "%7B");
        }
        if (url.contains("}")) {
            url = url.replace("}", "%7D");
        }

        String key = UUID.randomUUID().toString();


        String path1 = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key;
        File file = new File(path1);
        final File offline = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + filename);
        // filename comes from the page's link; if it resolves outside the key folder, e.g.
        // "../x.doc", the download stops with the failure toast before any folder is made.
        if (!isInsideDir(file, offline)) {
            Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // Created before the request so the callback's FileOutputStream has its parent folder.
        if (!file.exists()) {
            file.mkdirs();
        }
        // A readable file left at the same path is removed before downloading again.
        if (offline.exists() && offline.canRead()) {
            offline.delete();
        }
        try {
            // When edit yields null, the callback still writes the file but skips caching and
            // opening, because both steps sit under editor != null.
            DiskLruCache.Editor editor = mDiskLruCache.edit(key);

            Request.Builder builder = new Request.Builder();
            builder.url(url);   //添加URL地址
            // Tagging with this activity is what lets openDownloadDialog's cancel listener cancel
            // the call by tag.
            builder.tag(this);
            Request request = builder.build();
            // A new client per download replaces the field, so cancelling the dialog acts through
            // the latest client.
            okHttpClient = new OkHttpClient();
            // The callback runs off the calling thread; the dialog and toast work is posted to the
            // UI thread.
            okHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    downloadFailed(editor);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The dialog is posted only once a response arrives, so a request that fails
                    // before any response shows just the failure toast.
                    openDownloadDialog();
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;

                    // 储存下载文件的路径
                    String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + filename + "";
                    try {
                        is = response.body().byteStream();
                        response.body().contentLength();
                        File file = new File(savePath);
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        // 写入磁盘缓存
                        try {
                            if (editor != null) {
                                File file2 = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + filename + "");
                                // The cache keeps its own copy: the written file is streamed into
                                // entry value 0, and the entry is committed only when copyFile
                                // copied all of it, otherwise aborted.
                                OutputStream outputStream = editor.newOutputStream(0);
                                if (copyFile(file2, outputStream)) {
                                    editor.commit();
                                } else {
                                    editor.abort();
                                }
                                if (file2.exists() && file2.canRead()) {
                                    editDocPath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + filename + "";
                                    // The path is kept in editDocPath, and isEdit chooses edit or
                                    // read-only mode.
                                    WpsUtil.openFile(isEdit, editDocPath);
                                }
                            }
                            // Flushes the cache journal after the commit or abort.
                            mDiskLruCache.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Skipped if any earlier step throws; the outer catch then reports the
                        // failure through downloadFailed.
                        postDismissDownloadDialog();
                    } catch (Exception e) {
                        // Any failure while reading the body or writing the file aborts the editor
                        // and reports the failure, skipping the opening step.
                        downloadFailed(editor);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }

                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {

                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a linked attachment, downloading it only when needed. The cache key hashes the escaped
     * URL after StringUtil.replaceSidNull, so the same address maps to the same folder across
     * sessions; a committed snapshot with a readable file opens at once, anything else downloads
     * again.
     */
    private void downloadCacheFile(final String file, final String fileName) {
        String fileUrl = file;
        if (fileUrl.contains(" ")) {
            String lastLetter = fileUrl.substring(fileUrl.length() - 1);
            if (" ".equals(lastLetter)) {//如果字符串以空格结尾,则去掉空格
                fileUrl = fileUrl.substring(0, fileUrl.length() - 1);
            } else {
                fileUrl = fileUrl.replace(" ", "%20");
            }
        }
        if (fileUrl.contains("\"")) {
            fileUrl = fileUrl.replace("\"", "%22");
        }
        if (fileUrl.contains("{")) {
            fileUrl = fileUrl.replace("{", "%7B");
        }
        if (fileUrl.contains("}")) {
            fileUrl = fileUrl.replace("}", "%7D");
        }
        final String fileUrl_final = fileUrl;
        final String key = FileUtils.hashKeyForDisk(StringUtil.replaceSidNull(fileUrl_final));
        final String up_cacheDir = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key;
        // fileName comes from the link's query; a name that resolves outside the key folder ends
        // the method without a message.
        if (!isInsideDir(up_cacheDir, fileName)) {
            return;
        }
        File file_cacheDir = new File(up_cacheDir);
        //确保缓存文件目录存在
        if (!file_cacheDir.exists()) {
            // mkdirs result is not checked. If the folder cannot be created, opening the
            // FileOutputStream later fails and the callback's catch reports it.
            file_cacheDir.mkdirs();

        }
        try {
            // 是否存在本地缓存文件
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            // A snapshot means an earlier download under this key was committed.
            if (snapShot != null) {
                String path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName;
                File file_open = new File(path);
                // The file at key/fileName is checked as well, because it is stored apart from the
                // cache entry; a missing or unreadable file is downloaded again under the same
                // key.
                if (!file_open.exists() || !file_open.canRead()) {
                    try {
                        // An editor is taken before the request is sent and is used only inside
                        // the async callback. If the request fails, the editor is aborted in
                        // onFailure.
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                        Request.Builder builder = new Request.Builder();
                        builder.url(fileUrl_final);
                        builder.tag(this);
                        Request request = builder.build();
                        okHttpClient = new OkHttpClient();
                        okHttpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                // The failure callback aborts the editor taken above, then
                                // dismisses the dialog and shows a toast on the UI thread.
                                downloadFailed(editor);
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                openDownloadDialog();
                                InputStream is = null;
                                byte[] buf = new byte[2048];
                                int len = 0;
                                String key_path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                                FileOutputStream fos = null;
                                try {
                                    is = response.body().byteStream();
                                    response.body().contentLength();

                                    File file_up = new File(key_path);
                                    fos = new FileOutputStream(file_up);
                                    while ((len = is.read(buf)) != -1) {
                                        fos.write(buf, 0, len);
                                    }
                                    fos.flush();
                                    try {
                                        if (editor != null) {
                                            String key_path_open = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                                            File file_open = new File(key_path_open);
                                            OutputStream outputStream = editor.newOutputStream(0);
                                            boolean isSuccess = copyFile(file_open, outputStream);
                                            if (isSuccess) {
                                                editor.commit();
                                            } else {
                                                editor.abort();
                                            }
                                            if (file_open.exists() && file_open.canRead()) {
                                                OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "");
                                            }
                                        }
                                        mDiskLruCache.flush();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // If an exception escapes before this line, the outer catch
                                    // hands it to downloadFailed, which dismisses the progress
                                    // dialog and shows the failure.
                                    postDismissDownloadDialog();

                                } catch (Exception e) {
                                    downloadFailed(editor);
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Snapshot and file both present: the file opens with no network call.
                    OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "");
                }
            } else {
                // Cache miss: same download, copy-to-cache and open steps as above.
                try {
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    Request.Builder builder = new Request.Builder();
                    builder.url(fileUrl_final);
                    builder.tag(this);
                    Request request = builder.build();
                    okHttpClient = new OkHttpClient();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            downloadFailed(editor);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            openDownloadDialog();
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            String key_path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                            FileOutputStream fos = null;
                            try {
                                is = response.body().byteStream();
                                response.body().contentLength();

                                File file_up = new File(key_path);
                                fos = new FileOutputStream(file_up);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                try {
                                    if (editor != null) {
                                        String key_path_open = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                                        File file_open = new File(key_path_open);
                                        OutputStream outputStream = editor.newOutputStream(0);
                                        boolean isSuccess = copyFile(file_open, outputStream);
                                        if (isSuccess) {
                                            editor.commit();
                                        } else {
                                            editor.abort();
                                        }
                                        if (file_open.exists() && file_open.canRead()) {
                                            OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "");
                                        }
                                    }
                                    mDiskLruCache.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                postDismissDownloadDialog();

                            } catch (Exception e) {
                                downloadFailed(editor);
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same flow as downloadCacheFile, but the request carries the web view's cookies for the URL,
     * so files that need the page's login session can be fetched.
     */
    private void downloadCacheFileByCookie(final String file, final String fileName) {
        String fileUrl = file;
        if (fileUrl.contains(" ")) {
            String lastLetter = fileUrl.substring(fileUrl.length() - 1);
            if (" ".equals(lastLetter)) {//如果字符串以空格结尾,则去掉空格
                fileUrl = fileUrl.substring(0, fileUrl.length() - 1);
            } else {
                fileUrl = fileUrl.replace(" ", "%20");
            }
        }
        if (fileUrl.contains("\"")) {
            fileUrl = fileUrl.replace("\"", "%22");
        }
        if (fileUrl.contains("{")) {
            fileUrl = fileUrl.replace("{", "%7B");
        }
        if (fileUrl.contains("}")) {
            fileUrl = fileUrl.replace("}", "%7D");
        }
        final String fileUrl_final = fileUrl;
        final String key = FileUtils.hashKeyForDisk(StringUtil.replaceSidNull(fileUrl_final));
        final String up_cacheDir = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key;
        if (!isInsideDir(up_cacheDir, fileName)) {
            return;
        }
        File file_cacheDir = new File(up_cacheDir);
        //确保缓存文件目录存在
        if (!file_cacheDir.exists()) {
            file_cacheDir.mkdirs();

        }
        try {
            // 是否存在本地缓存文件
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            if (snapShot != null) {
                String path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName;
                File file_open = new File(path);
                if (!file_open.exists() || !file_open.canRead()) {
                    try {
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(key);

                        // Cookies come from the WebView cookie store for this exact URL and are
                        // also kept in cookieStr.
                        cookieStr = CookieManager.getInstance().getCookie(fileUrl_final);
                        Request request = null;
                        // Without cookies the request is a plain GET; with cookies it gets a
                        // Cookie header and a JSON Content-Type header.
                        if (TextUtils.isEmpty(cookieStr)) {
                            Request.Builder builder = new Request.Builder();
                            builder.url(fileUrl_final);
                            builder.tag(this);
                            request = builder.build();
                        } else {
                            Request.Builder builder = new Request.Builder();
                            builder.url(fileUrl_final);
                            builder.tag(this);
                            builder.addHeader("Cookie", cookieStr);
                            builder.addHeader("Content-Type", "application/json;charset=UTF-8");
                            request = builder.build();
                        }
                        okHttpClient = new OkHttpClient();
                        okHttpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                downloadFailed(editor);
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                openDownloadDialog();
                                InputStream is = null;
                                byte[] buf = new byte[2048];
                                int len = 0;
                                String key_path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                                FileOutputStream fos = null;
                                try {
                                    is = response.body().byteStream();
                                    response.body().contentLength();

                                    File file_up = new File(key_path);
                                    fos = new FileOutputStream(file_up);
                                    while ((len = is.read(buf)) != -1) {
                                        fos.write(buf, 0, len);
                                    }
                                    fos.flush();
                                    try {
                                        if (editor != null) {
                                            String key_path_open = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                                            File file_open = new File(key_path_open);
                                            OutputStream outputStream = editor.newOutputStream(0);
                                            boolean isSuccess = copyFile(file_open, outputStream);
                                            if (isSuccess) {
                                                editor.commit();
                                            } else {
                                                editor.abort();
                                            }
                                            if (file_open.exists() && file_open.canRead()) {
                                                OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "");
                                            }
                                        }
                                        mDiskLruCache.flush();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    postDismissDownloadDialog();

                                } catch (Exception e) {
                                    downloadFailed(editor);
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "");
                }
            } else {
                try {
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    cookieStr = CookieManager.getInstance().getCookie(fileUrl_final);
                    Request request = null;
                    if (TextUtils.isEmpty(cookieStr)) {
                        Request.Builder builder = new Request.Builder();
                        builder.url(fileUrl_final);
                        builder.tag(this);
                        request = builder.build();
                    } else {
                        Request.Builder builder = new Request.Builder();
                        builder.url(fileUrl_final);
                        builder.tag(this);
                        builder.addHeader("Cookie", cookieStr);
                        builder.addHeader("Content-Type", "application/json;charset=UTF-8");
                        request = builder.build();
                    }
                    okHttpClient = new OkHttpClient();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            downloadFailed(editor);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            openDownloadDialog();
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            String key_path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                            FileOutputStream fos = null;
                            try {
                                is = response.body().byteStream();
                                response.body().contentLength();

                                File file_up = new File(key_path);
                                fos = new FileOutputStream(file_up);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                try {
                                    if (editor != null) {
                                        String key_path_open = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                                        File file_open = new File(key_path_open);
                                        OutputStream outputStream = editor.newOutputStream(0);
                                        boolean isSuccess = copyFile(file_open, outputStream);
                                        if (isSuccess) {
                                            editor.commit();
                                        } else {
                                            editor.abort();
                                        }
                                        if (file_open.exists() && file_open.canRead()) {
                                            OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "");
                                        }
                                    }
                                    mDiskLruCache.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                postDismissDownloadDialog();

                            } catch (Exception e) {
                                downloadFailed(editor);
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Downloads into a fixed tempDownload folder on external storage without the disk cache,
     * trimming that folder below 30 MB before each download, and opens the file when it is
     * written.
     */
    private void downloadFile(final String file, final String fileName) {
        final String up_cacheDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "EvvaLio" + File.separator + "tempDownload";
        if (!isInsideDir(up_cacheDir, fileName)) {
            return;
        }
        File up_cacheDir_file = new File(up_cacheDir);
        //确保缓存文件目录存在
        if (!up_cacheDir_file.exists()) {
            up_cacheDir_file.mkdirs();
        }
        String path = up_cacheDir + File.separator + fileName;
        File file_open = new File(path);
        // Files here are identified by name only, so two links with the same fileName share one
        // file and the second opens the first's copy.
        if (!file_open.exists() || !file_open.canRead()) {
            long cached_down_fileSize = FileUtils.getFolderSize(new File(up_cacheDir));
            // The folder is trimmed before the new file arrives, so it can exceed 30 MB by that
            // one file.
            deleteFiles(up_cacheDir, cached_down_fileSize);
            Request.Builder builder = new Request.Builder();
            builder.url(file);
            builder.tag(this);
            Request request = builder.build();
            okHttpClient = new OkHttpClient();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    downloadFailed(null);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    openDownloadDialog();
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    String key_path = up_cacheDir + File.separator + fileName;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        response.body().contentLength();

                        File file_up = new File(key_path);
                        fos = new FileOutputStream(file_up);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        try {
                            String key_path_open = up_cacheDir + File.separator + fileName;
                            File file_open = new File(key_path_open);
                            if (file_open.exists() && file_open.canRead()) {
                                OpenFileUtil.openDownloadFile(getActivity(), up_cacheDir + File.separator + fileName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        postDismissDownloadDialog();

                    } catch (Exception e) {
                        // fos is non-null only once the output file was opened, so a partial file
                        // is deleted only when it was created.
                        if (fos != null) {
                            new File(key_path).delete();
                        }
                        downloadFailed(null);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            });
        } else {
            OpenFileUtil.openDownloadFile(getActivity(), up_cacheDir + File.separator + fileName);
        }
    }

    /**
     * Joins name onto dir and checks that the canonical result stays strictly under dir. E.g. dir
     * /c/k with "../x" resolves to /c/x and fails, "a/b.pdf" passes, and an empty name resolves to
     * dir itself and fails.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir + File.separator + name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
	 * 初始化字体大小
	 */
	private void initFontScale() {
		// Forces a font scale of 2 and scales scaledDensity to match, so sp text draws twice as
		// large as the density alone gives; e.g. density 3.0 gives scaledDensity 6.0.
		Configuration configuration = getResources().getConfiguration();
		configuration.fontScale = (float) 2;// 0.85 小 、1标准大小1.15大，1.3超大  ， 1.45特大 ，1.6 超特大
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		metrics.scaledDensity = configuration.fontScale * metrics.density;
		getBaseContext().getResources().updateConfiguration(configuration, metrics);
	}

	@Override
	protected void createViews() {
		// Replaces CordovaActivity's view creation; the layout comes from setContentView in
		// onCreate, so here the page view only takes focus for touch input.
		appView.getView().requestFocusFromTouch();
	}

	/**
	 * Content frame of the activity; onStart adds the watermark layer to it on top of the page.
	 */
	protected static ViewGroup getRootView(Activity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	/**
	 * Closes the more sheet and drops it, so showDialog builds it again next time.
	 */
	public void dismiss() {
		if (dialogMenu != null && dialogMenu.isShowing()) {
			dialogMenu.dismiss();
			dialogMenu = null;
		}
	}

	/**
	 * Works out the start URL from the intent, binds the web view, refresh and error views, wires
	 * back handling and both bridges, then loads the URL, or closes with a toast when no URL was
	 * found.
	 */
	private void initView() {

		// the openApp/openAppDetail links of the pages come in the container's own scheme without the extra
		if(getIntent().hasExtra("isScheme") || getIntent().getData() != null
				&& getIntent().getData().toString().startsWith("com.evvalio.apps.poatal.android.web://")){
				// getBooleanExtra defaults to true, so a container-scheme link without the extra
				// is still treated as a scheme link. The scheme prefix is stripped, leaving the
				// web address after it.
				if(getIntent().getBooleanExtra("isScheme", true)){
					linkUrl=getIntent().getData().toString().replaceFirst("com.evvalio.apps.poatal.android.web://","");
					url = linkUrl;
					lastUrl=linkUrl;
				}
		}else if(getIntent().hasExtra("url"))
		{
			url = getIntent().getStringExtra("url");
			lastUrl=url;
		}else {
			linkUrl = getIntent().getData().toString();
			String schame = "com.evvalio.apps.processcenter.android";
			if (linkUrl.startsWith(schame)) {
				Uri uri = getIntent().getData();
				if (uri != null) {
					String urlStr = uri.toString();
					if (urlStr.contains(":")) {
						url = urlStr.substring(urlStr.indexOf(":") + 1,
								urlStr.length());
					} else {
						url = uri.getSchemeSpecificPart();
					}
					lastUrl = url;
                    linkUrl = url;
				}
			} else {
				url = linkUrl;
				lastUrl = url;
			}
		}


		progressbar = (ProgressBar) findViewById(R.id.processBar);
		mWebView = (org.apache.cordova.dsbridge.DWebView) findViewById(R.id.webview);


		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

		errorLay = (RelativeLayout) findViewById(R.id.error_lay);
		// showErrorlay(false) also hides the web view; onPageFinished makes it visible once the
		// first page has loaded.
		showErrorlay(false);

		// Consulted for hardware back. canGoBack needs the page switch backWeb, web history and
		// the URL switch goBack all true.
		mWebView.setBackListener(new BackListener() {

			@Override
			public boolean canGoBack() {
				return backWeb && mWebView.canGoBack() && goBack;
			}

			@Override
			public void goBack() {
				// This listener does not move through history itself; it runs the form unload hook
				// and updates the close buttons.
				if (!backWeb) {
					return;
				} else if (mWebView.canGoBack()) {
				    if(goBack) {
						// Form pages (process start, work list create, start grouping list, form
						// main page) get the form unload hook before the page is left.
						if (lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
                                || lastUrl.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
                                || lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
                                || lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")
								|| lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
							mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
						}

						if(mWebView.canGoBack()){
							changeClose();
						}
				    }
				}

			}

			@Override
			public void onClose() {
				finish();
			}
		});

		// init() builds appView through makeWebView when Cordova has not yet created it; the
		// bridges below are added to that set-up web view.
		if(appView == null)
		{
			init();
		}
		// JsApi is the unnamed namespace for dsbridge calls; JsEchoApi answers under "echo".
		mWebView.addJavascriptObject(new JsApi(), null);

		mWebView.addJavascriptObject(new JsEchoApi(), "echo");

		// Toolbar colors are applied and portal cookies synced before the first load, so the first
		// request already carries the saved session.
		if (!TextUtils.isEmpty(url)) {
			setUrlPortalColor(url);
			syncCookies();
			loadUrl(url);
		} else {
			Toast.makeText(this, R.string.portal_address_tip, Toast.LENGTH_SHORT).show();
			finish();
		}

		// Tapping the error layer hides it and reloads; the web view stays hidden until
		// onPageFinished.
		errorLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.setVisibility(View.GONE);
				mWebView.reload();
				showErrorlay(false);
			}
		});

	}


	/**
	 * Copies the saved portal cookie string into the WebView cookie store for url, only when one
	 * is saved and url starts with the portal domain. Session cookies are removed first, and the
	 * store is synced at the end.
	 */
	private void syncCookies() {
		String cookieStr = PreferenceHelper.getWebCookie(this);
		if (!TextUtils.isEmpty(cookieStr))
			if (url.startsWith(PortalEnv.getInstance().getDomain(this))) {
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.removeSessionCookie();
				cookieManager.setCookie(url, cookieStr);
				CookieSyncManager.getInstance().sync();
			}
	}

	/**
	 * Before closing, notifies the page's closeWebview listeners: the javascript function named
	 * through the Back bridge and the dsbridge handler from JsApi. Both are posted to handle1, so
	 * they run on a later main-loop turn, after super.finish() has been called.
	 */
	@Override
	public void finish() {

		if (!TextUtils.isEmpty(closeWebviewCallBack)) {
			handle1.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:" + closeWebviewCallBack);
				}
			});
		}
		if (closeWebviewIfCallback != null) {
			handle1.post(new Runnable() {
				@Override
				public void run() {
					closeWebviewIfCallback.onResult("");
				}
			});
		}

		super.finish();

	}

	/**
	 * Registers the face image under uid, passed as both ids. A result marks face login enabled
	 * and, when the JSON holds result.face_token, stores that token in FaceUtils and in
	 * preferences. The page gets "ok" for any result, or "error" with code and optional message on
	 * failure.
	 */
	private void faceReg(final String uid, File file){
		APIService.getInstance().reg(new OnResultListener<RegResult>() {
			@Override
			public void onResult(RegResult result) {
				PreferenceHelper.setEnableFace(getApplicationContext(),true);
								FaceUtils.setPortalFaceReg(getApplicationContext());
				String jsonRes = result.getJsonRes();
				if(!TextUtils.isEmpty(jsonRes)){
					com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonRes);
					if(jsonObject.containsKey("result")){
						com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("result");
						if(data!=null && data.containsKey("face_token")){
							String face_token = data.getString("face_token");
							if(!TextUtils.isEmpty(face_token)){
								FaceUtils.setPortalFaceReg(getApplicationContext());
								FaceUtils.setFaceToken(getApplicationContext(),face_token);
								PreferenceHelper.setEnableFace(getApplicationContext(),true);
								PreferenceHelper.setFaceToken(getApplicationContext(),face_token);
							}
						}

					}
				}
				com.alibaba.fastjson.JSONObject jsonObject1=new   com.alibaba.fastjson.JSONObject();
				jsonObject1.put("result","ok");
				jsonObject1.put("content",getApplicationContext().getString(R.string.face_open_success));
				// faceRegWebviewCallback is set by JsApi.registerFace, which started this flow.
				faceRegWebviewCallback.onResult(jsonObject1.toJSONString());
			}

			@Override
			public void onError(FaceError error) {
				com.alibaba.fastjson.JSONObject jsonObject1=new   com.alibaba.fastjson.JSONObject();
				jsonObject1.put("result","error");
				jsonObject1.put("errorcode",error.getErrorCode());
				if(!TextUtils.isEmpty(error.getErrorMessage())){
					jsonObject1.put("errormsg",error.getErrorMessage());
				}
				jsonObject1.put("content",getApplicationContext().getString(R.string.face_open_fail));
				faceRegWebviewCallback.onResult(jsonObject1.toJSONString());
			}
		}, file, uid, uid);
	}

	private void reg(final String uid, String fileName) {
		final File file = new File(fileName);
		// A missing image shows a toast and returns, so the page's registerFace call gets no
		// answer.
		if (!file.exists()) {
			Toast.makeText(ActivityCordovaWeb.this, R.string.face_file_no, Toast.LENGTH_LONG).show();
			return;
		}

		// Registration starts one second later, on a Handler of the calling thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				faceReg(uid, file);
			}
		}, 1000);
	}

	/**
	 * Uploads an edited file. On success with editJson set, the page's saveFile gets the server
	 * file name from data.attrs.fileName, the local size and the form fields; isSave is cleared
	 * either way.
	 */
	private void uploadFile(File file, String uploadUrl) {
		// The size reported to the page is the local file's length, read before the upload.
		final long fSize=file.length();
		CallBackWithProgress callBack = new CallBackWithProgress(getActivity(),getApplicationContext().getString(R.string.app_photo_tips_uploading)) {
			@Override
			public void onSuccess(com.alibaba.fastjson.JSONObject result) {
				super.onSuccess(result);

				if (editJson != null) {
					try {
						String filename = "";
						if(result.containsKey("data")){
							com.alibaba.fastjson.JSONObject data = result.getJSONObject("data");
							com.alibaba.fastjson.JSONObject attrs = data.getJSONObject("attrs");
							filename=attrs.getString("fileName");
						}
						String boItemName = editJson.getString("boItemName");
						String boId = editJson.getString("boId");
						String groupValue = editJson.getString("groupValue");
						String fileValue = editJson.getString("fileValue");
						String repositoryName = editJson.getString("repositoryName");
						mWebView.loadUrl("javascript:" + "saveFile('" + filename
								+ "','" + fSize + "','" + boItemName + "','"
								+ boId + "','" + groupValue + "','" + fileValue
								+ "','" + repositoryName + "')");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				isSave = false;
			}
		};

		UploadFile item = new UploadFile();
		item.setFileName(file.getName());
		item.setUploadUrl(uploadUrl);
		item.setFilePath(file.getAbsolutePath());
		UploadAsyncTask task = new UploadAsyncTask(callBack, getActivity(), item);
		task.execute();
	}
	/**
	 * Uploads one picked image to photoJson's SERVER address and reports in one of three ways: the
	 * javascript success and fail functions for Back.chooseImage, the dsbridge handler for
	 * JsApi.chooseImage, or the page's saveFile function for uploadPhoto.
	 */
	private void uploadImage(final ImageItem imageItem) throws JSONException {

		CallBackWithProgress callBack = new CallBackWithProgress(getActivity(),getApplicationContext().getString(R.string.app_photo_tips_uploading)) {

			@Override
			protected void onFail(int errorNo, String arg0) {

				// A failed image is marked done too, so the rest of the batch can still finish;
				// the failure itself is reported right away with its code and message.
				if(ischooseImageCallback) {
					// indexOf finds the item by the same ImageItem object that onActivityResult
					// put in selItems.
					selItems.get(selItems.indexOf(imageItem)).isUpload = true;
					if (!TextUtils.isEmpty(chooseImageFailCallBack)) {
						com.alibaba.fastjson.JSONObject error = new com.alibaba.fastjson.JSONObject();
						error.put("errorCode",errorNo);
						error.put("errorMsg",arg0);

						mWebView.loadUrl("javascript:" + chooseImageFailCallBack
								+ "('"+error.toJSONString()+"')");
					}
				}else if(isDsChooseImageCallback){
					selItems.get(selItems.indexOf(imageItem)).isUpload = true;
					if(imageSucWebviewIfCallback!=null){
						com.alibaba.fastjson.JSONObject error = new com.alibaba.fastjson.JSONObject();
						error.put("errorCode",errorNo);
						error.put("errorMsg",arg0);

						com.alibaba.fastjson.JSONObject success = new com.alibaba.fastjson.JSONObject();
						success.put("result","error");
						success.put("msg",error.toJSONString());
						imageSucWebviewIfCallback.onResult(success.toJSONString());
					}
				}

			}

			@Override
			public void onSuccess(com.alibaba.fastjson.JSONObject arg0) {

				// Each success marks its item; the batch result goes out when the loop below finds
				// no item left unmarked.
				selItems.get(selItems.indexOf(imageItem)).isUpload=true;



					//chooseImage 回调
					if (ischooseImageCallback) {
					 if(!TextUtils.isEmpty(chooseImageSucCallBack)) {

						 //普通拍图接口
						 com.alibaba.fastjson.JSONObject image = new com.alibaba.fastjson.JSONObject();
						 image.put("fileName",imageItem.name);
						 image.put("fileSize",imageItem.size);
						 // downloadUrl is read from data.data.attrs.downloadUrl when all three
						 // levels are present; otherwise the entry has only fileName and fileSize.
						 if(arg0.containsKey("data")){
							 com.alibaba.fastjson.JSONObject data = arg0.getJSONObject("data");
							 if(data.containsKey("data")){
								 com.alibaba.fastjson.JSONObject data1 = data.getJSONObject("data");
								 if(data1.containsKey("attrs")){
									 com.alibaba.fastjson.JSONObject attrs = data1.getJSONObject("attrs");
									 if(attrs.containsKey("downloadUrl")){
										 image.put("downloadUrl",attrs.getString("downloadUrl"));
									 }
								 }
							 }
						 }
						 imgs.add(image);
						boolean isFished=true;

						for(ImageItem b: selItems){
							if(!b.isUpload){
								isFished = false;
								break;
							}
						}

						// E.g. three images where the second fails: the first success adds one
						// entry, the failure adds none, and the third success sends a two-entry
						// array and clears selItems and imgs for the next batch.
						if (isFished) {
							mWebView.loadUrl("javascript:"
									+ chooseImageSucCallBack + "('"+imgs.toJSONString()+"')");
							// "0" means camera shots are not kept: writable files of items marked
							// isCamera are deleted after the batch.
							if(isSaveToAlbum.equals("0")){
								for(ImageItem b: selItems){
									if(b.isCamera){
										String path = b.path;
										File file = new File(path);
										if(file.exists() &&file.canWrite()){
											file.delete();
										}
									}
								}
							}
							selItems.clear();
							imgs.clear();
						}
					}

					   //打开android 录入图片
					 }else if(isDsChooseImageCallback){
					if(imageSucWebviewIfCallback!=null){

						//普通拍图接口
						com.alibaba.fastjson.JSONObject image = new com.alibaba.fastjson.JSONObject();
						image.put("fileName",imageItem.name);
						image.put("fileSize",imageItem.size);
						if(arg0.containsKey("data")){
							com.alibaba.fastjson.JSONObject data = arg0.getJSONObject("data");
							if(data.containsKey("data")){
								com.alibaba.fastjson.JSONObject data1 = data.getJSONObject("data");
								if(data1.containsKey("attrs")){
									com.alibaba.fastjson.JSONObject attrs = data1.getJSONObject("attrs");
									if(attrs.containsKey("downloadUrl")){
										image.put("downloadUrl",attrs.getString("downloadUrl"));
									}
								}
							}
						}
						imgs.add(image);
						boolean isFished=true;

						for(ImageItem b: selItems){
							if(!b.isUpload){
								isFished = false;
								break;
							}
						}

						if (isFished) {

							com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
							result.put("result","ok");
							// images is put as a JSON string inside the result object, not as a
							// nested array.
							result.put("images",imgs.toJSONString());

							imageSucWebviewIfCallback.onResult(result.toJSONString());

							if(isSaveToAlbum.equals("0")){
								for(ImageItem b: selItems){
									if(b.isCamera){
										String path = b.path;
										File file = new File(path);
										if(file.exists() &&file.canWrite()){
											file.delete();
										}
									}
								}
							}
							selItems.clear();
							imgs.clear();
						}
					}
				}else {
					try {

						 // uploadPhoto path: the page's saveFile gets the image name and size plus
						 // the form fields from photoJson.
						 final String mBoItemName = photoJson.getString("boItemName");
						 final String mBoId = photoJson.getString("boId");
						 final String mGroupValue = photoJson.getString("groupValue");
						 String mFileValue = photoJson.getString("fileValue");
						 String mRepositoryName = photoJson
								.getString("repositoryName");

						mWebView.loadUrl("javascript:" + "saveFile('" + imageItem.name
								+ "','" + imageItem.size + "','" + mBoItemName + "','"
								+ mBoId + "','" + mGroupValue + "','" + mFileValue + "','" + mRepositoryName
								+ "')");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		};

		UploadFile item = new UploadFile();
		item.setFileName(imageItem.name);
		// A missing SERVER key throws JSONException to the caller before any upload starts.
		item.setUploadUrl(photoJson.getString("SERVER"));
		item.setFilePath(imageItem.path);
		UploadAsyncTask task = new UploadAsyncTask(callBack, getActivity(), item);
		task.execute();

	}

   /**
    * Puts a colon after every two characters and drops the last one, e.g. "04A1B2" becomes
    * "04:A1:B2". prefix must not be empty, since substring then gets a negative end.
    */
   public String getCid(String prefix){
	   String str = prefix.replaceAll("(.{2})", "$1:");
	   return str.substring(0, str.length()-1);
   }




	/**
	 * Collects capture group 1 of every match of rgex in soap, Base64-decoded and read as UTF-8;
	 * rgex needs at least one capturing group.
	 */
	public static List<String> getSubUtil(String soap,String rgex){
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(rgex);// 匹配的模式
		Matcher m = pattern.matcher(soap);
		while(m.find()){
			int i = 1;
			try {
				String s = new String(Base64.decode(m.group(i),Base64.DEFAULT),"UTF-8");
				list.add(s);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Posts creation of the download dialog to the UI thread, replacing any earlier reference.
	 * Cancelling it cancels every request tagged with this activity and drops the client.
	 */
	private void openDownloadDialog() {
		uihandler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog = CProgressDialog.show(getActivity(),"",true);
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								if (okHttpClient != null) {
									okHttpClient
											.cancel(getActivity());
									okHttpClient = null;
								}
							}
						});
			}
		});

	}
	/**
	 * Replaces the value of each key=... pair up to the next "&"; e.g. ("a?fileName=x&b=1",
	 * "fileName", "y") gives "a?fileName=y&b=1". An empty url or key returns url unchanged, and a
	 * url without the key comes back unchanged too.
	 */
	public static String replace(String url,String key,String value){
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return url;
		String regix = "("+key+"=[^&]*)";
		url = url.replaceAll(regix, key+"="+value);
		return url;
	}

    private class Hide {
        @JavascriptInterface
        public void showTrack() {
        }
    }

    /**
     * Turns one "@"-separated watermark token into text by the first keyword it contains: uid,
     * username, company, department, logintime or currenttime; other tokens are returned as
     * literal text. With isQueryAll, uid gives "uid name" and username gives "", so the name is
     * not shown twice.
     */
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
            // The currenttime_ prefix marks the entry so onStart can find it and replace it with
            // the plain time text.
            return "currenttime_" + UtilDate.getTimeStr(System.currentTimeMillis());
        }
        return type;
    }


    /**
     * Pool Cordova plugins use for background work.
     */
    @Override
    public ExecutorService getThreadPool() {
        return this.threadPool;
    }


    /**
     * Builds the Cordova engine around the layout's dsbridge web view instead of a new view,
     * attaching the download listener, chrome and web view clients, the named JS interfaces and
     * the settings.
     */
    @Override
    protected CordovaWebView makeWebView() {
        mWebView = (org.apache.cordova.dsbridge.DWebView) findViewById(R.id.webview);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setDownloadListener(new WebViewDownLoadListener());
        SystemWebViewEngine engine = new SystemWebViewEngine(mWebView);
        // Remote web debugging follows the app's debuggable flag.
        SystemWebViewEngine.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        CustomWebChromeClient mWebChromeClient = new CustomWebChromeClient(engine);
        mWebView.setWebChromeClient(mWebChromeClient);

        Hide hide = new Hide();
        // Registered directly by name: "androidForm" and "webview", the latter being the Back
        // bridge with its callback-name API.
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
        // Compatibility mixed-content mode lets HTTPS pages load some HTTP subresources on
        // Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Database and app-cache files go to a webview folder on external storage, created if
        // missing.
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
        // A marker with the app version is appended to the stock user agent, which stays in front.
        String D_Userage = "; awsMobilePortal /" + StringUtil.getVersion();
        String AppVision = userAgent + D_Userage;//添加portal属性
        mWebView.getSettings().setUserAgentString(AppVision);

        // The custom client handles the marker URLs (new web view, session timeout, close form)
        // and non-web schemes before Cordova's default handling.
        mWebView.setWebViewClient(new SSLAcceptingCordovaWebViewClient(engine));
        return new CordovaWebViewImpl(engine);
    }

    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        return super.makeWebViewEngine();
    }

    /**
     * Routes activity results by request code: file chooser, album and camera uploads, face
     * registration and verification, and results for codes 1024, 1026, 1030 and 1031 that complete
     * successCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the callback matching the API level is used; with none pending, the result is
        // dropped.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null == mUploadMessagesAboveL)
                    return;
            } else {
                if (null == mUploadMessage)
                    return;
            }
            // A null intent with RESULT_OK is the camera option's return, since it wrote to
            // mCameraFilePath; a cancel or any non-OK result gives null.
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
            // From API 24 on, the URI is turned into a file with FileUriUtil and passed on as a
            // file URI; below that, FileUtils.getPath resolves a path, and an unresolvable one
            // answers the chooser with null.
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
        } else if (resultCode == 1004 && requestCode == REQUEST_PHOTOS
                && intent != null) {
            //返回图片集合
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
            // A new batch list for this album result; uploadImage reports once every item in it is
            // marked.
            selItems = new ArrayList<ImageItem>();
            //限制拍照时间
            if (photoJson.has("timeLimit")) {
                // timeLimit is in hours: a photo whose EXIF time is older than timeLimit*3600*1000
                // ms is refused, e.g. "2" allows 7,200,000 ms. An empty or unparsable value leaves
                // xx at 0, which turns the check off.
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
                    for (ImageItem item : images) {
                        try {
                            // Photos that fail the check or have no EXIF DateTime get a toast and
                            // are left out of selItems, so they are not uploaded and do not hold
                            // up the batch.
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
                for (ImageItem item : images) {
                    selItems.add(item);
                    try {
                        uploadImage(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 5601 && resultCode == 1004) {
            // Results for request 5601 go straight to upload, with no new batch list and no time
            // check.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
            for (ImageItem item : images) {
                try {
                    uploadImage(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 5603 && resultCode == 1004) {
            // The camera screen returns file paths. Unreadable paths are skipped, and the rest
            // become ImageItems marked isCamera so isSaveToAlbum "0" can delete them after upload.
            ArrayList<String> files = intent.getStringArrayListExtra("extra_result_items");
            ArrayList<ImageItem> result = new ArrayList<ImageItem>();
            for (String filePath : files) {
                File file = new File(filePath);
                if (file.exists() && file.canRead()) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = file.getName();
                    imageItem.path = filePath;
                    imageItem.size = file.length();
                    imageItem.isCamera = true;
                    result.add(imageItem);
                }
            }
            selItems = new ArrayList<ImageItem>();
            selItems.addAll(result);
            for (ImageItem item : result) {
                try {
                    uploadImage(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //添加人脸识别
        if (requestCode == REQUEST_CODE_DETECT_FACE &&
                resultCode == RESULT_OK) {
            // The detect screen saved its capture as head_tmp.jpg; the previous bitmap is recycled
            // before the new one is loaded.
            facePath = ImageSaveUtil.loadCameraBitmapPath(this, "head_tmp.jpg");
            if (mHeadBmp != null) {
                mHeadBmp.recycle();
            }
            mHeadBmp = ImageSaveUtil.loadBitmapFromPath(this, facePath);
            // 调用人脸注册
            FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
            reg(FaceUtils.faceUid, facePath);
        }
        if (requestCode == REQUEST_CODE &&
                resultCode == RESULT_OK) {
            // Verification succeeded; the page gets result ok.
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("result", "ok");
            faceVerWebviewCallback.onResult(result.toJSONString());
        }

        if (requestCode == REQUEST_CODE &&
                resultCode == RESULT_CANCELED) {
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("result", "error");
            result.put("content", "\u4eba\u8138\u9a8c\u8bc1\u5931\u8d25");
            faceVerWebviewCallback.onResult(result.toJSONString());
        }

        // Request 1024 answered with result code 1024 returns the result extra as text.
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

            // Each contact becomes {name, avatar, userid}; a missing name or photo becomes an
            // empty string, and the avatar URL is built by the contact module's imageUrlFormat.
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

            // users is sent as a JSON string with selectedCount beside it; an empty selection
            // gives "[]" and 0.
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

	/**
	 * Sets up the toolbar, close buttons, NFC adapter and intent extras before initView loads the
	 * page, then opens the download cache, the more menu, the broadcast receivers and
	 * pull-to-refresh.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cordova_web);
		StatusBarUtil.setStatusBarMode(this, true, R.color.white);
		display=((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

//      获取toolbar,设置返回图标颜色;
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		setBackIconColor("#d0d0d0");
		toolbar.setTitle("");
		// Toolbar back follows the BackListener rule: step back in history when backWeb, history
		// and goBack allow it, otherwise close the screen.
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(backWeb&&mWebView.canGoBack()&&goBack)
				{
					if(lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||lastUrl.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")||lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")||lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))
					{
						mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
					}

					mWebView.goBack();
					if(mWebView.canGoBack())
					{
						changeClose();
					}
				}
				else
				{
					finish();
				}
			}
		});

		closeText=(TextView) findViewById(R.id.close_text);
		closeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		closeRightText=(TextView) findViewById(R.id.close_right_text);

		// Close text tap: a form page in url gets the unload hook, then the screen closes.
		closeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))
				{
					mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
				}
				finish();
			}
		});

		closeRightText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))
				{
					mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
				}
				finish();
			}
		});
		// Both close buttons start hidden; changeClose shows one once there is history to go back
		// through.
		closeText.setVisibility(View.GONE);
		closeRightText.setVisibility(View.GONE);

		titleText=(TextView) toolbar.findViewById(R.id.common_title);

		//判断是否支持NFC功能
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);


		//获取并显示titletext
		if(getIntent().hasExtra(TAG_TITLE))
		{
			titStr=getIntent().getStringExtra(TAG_TITLE);
			titleText.setText(getIntent().getStringExtra(TAG_TITLE));
		}else
		{
			titleText.setText("");
		}

		if(getIntent().hasExtra("nfcId"))
		{
			tranNfcId=getIntent().getStringExtra("nfcId");
		}

		if(getIntent().hasExtra("nfcContent"))
		{
			tranNfcContent=getIntent().getStringExtra("nfcContent");
		}

		// h5AppId must be set before initView starts the page, since downloads and new web screens
		// opened by the page use it.
		if(getIntent().hasExtra(APP_ID))
		{
			h5AppId = getIntent().getStringExtra(APP_ID);
		}else{
			h5AppId = getPackageName();
		}
		initView();


		try
		{
			File storeDir = FileUtils.getDiskCacheDir(this.getActivity(), "tempDownload");
			if (!storeDir.exists())
			{
				storeDir.mkdirs();
			}

			// Cache version 0, one value per entry and a 30 MB size limit; on IOException the
			// field stays null.
			mDiskLruCache = DiskLruCache.open(storeDir, 0, 1, 1024*1024*30);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		//如果有分享按钮
		if(getIntent().hasExtra(OPEN_BROWSER) && getIntent().getBooleanExtra(OPEN_BROWSER,false)) {
			isMoreShow = true;
		}

		if(isMoreShow){
			toolbar.inflateMenu(R.menu.qr_web_menu);
			toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					if( item.getItemId() == R.id.action_more)
					{
						showDialog();
					}
					return false;
				}
			});
		}

		// Three receivers: the editor's after-closed and after-saved broadcasts and the upload
		// status action; all three are unregistered in onDestroy.
		closeReceiver = new CloseReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.wps.moffice.broadcast.AfterClosed");
		registerReceiver(closeReceiver, filter);

		saveReceiver = new SaveReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("cn.wps.moffice.broadcast.AfterSaved");
		registerReceiver(saveReceiver, filter2);

		reReceiver=new ReReceiver();
		IntentFilter reFilter=new IntentFilter();
		reFilter.addAction("com.evvalio.apps.portal.android.re1");
		registerReceiver(reReceiver,reFilter);
//		刷新控件
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

		// Refresh reloads lastUrl, the latest started page, not the first URL.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl(lastUrl);
					}
				});
			}
		});

//		判断网页是否已滚动到顶部
		refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
			@Override
			public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
//				网页未滚动到顶部时返回true，此时不触发下拉刷新；
				return mWebView.getScrollY()>0;
			}
		});

//		默认关闭下拉刷新
		refreshLayout.setEnabled(false);
	}

	/**
	 * Inflates the more menu into the options menu as well; taps on it reach
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		getMenuInflater().inflate(R.menu.qr_web_menu,menu);
		menu.findItem(R.id.action_more);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Receives NFC tags through foreground dispatch and writes mText to the tag whose id matches
	 * setId.
	 */
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		//处理NFC标签的Intent，把待写入的内容写入标签

		if (mText == null||mText.equals(""))
		{
			return;
		}

		// The tag id becomes colon-separated upper-case hex, e.g. bytes 04 A1 B2 give "04:A1:B2",
		// and must equal setId exactly, case included.
		final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		final String str = bytesToHexString(tag.getId());

		if (!getCid(str).equals(setId))
		{
			// Mismatch: the page gets an error result with the tag's id and the pending text, and
			// a dialog tells the user the ids differ.
			uihandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (nfcIfWriteCallback != null)
					{
						com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
						json.put("result", "error");
						json.put("id", getCid(str));
						json.put("content", mText);
						nfcIfWriteCallback.onResult(json.toJSONString());
					}
					else
					{
						// Values are quoted with JSONObject.quote so they arrive as JavaScript
						// string literals.
						mWebView.loadUrl(
								"javascript:" + nfcWriteCallback + "('error'," + JSONObject.quote(getCid(str)) + "," + JSONObject.quote(mText) + ")");
					}
					showNFCErrorDialog(ActivityCordovaWeb.this, getApplicationContext().getString(R.string.nfc_id_unsame));
				}
			});
			return;
		}

		// One text record in one message; writeTag reports success itself, so only a failed write
		// is reported here.
		NdefRecord ndefRecord = createTextRecord(mText);
		NdefMessage ndefMessage = new NdefMessage(new NdefRecord[] { ndefRecord });
		boolean ifWrite = writeTag(ndefMessage, tag, getCid(str));
		if (!ifWrite)
		{
			if (nfcIfWriteCallback != null)
			{
				com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
				json.put("result", "error");
				json.put("id", getCid(str));
				json.put("content", mText);
				nfcIfWriteCallback.onResult(json.toJSONString());
			}
			else
			{
				mWebView.loadUrl("javascript:" + this.nfcWriteCallback + "('error'," + JSONObject.quote(getCid(str)) + "," + JSONObject.quote(mText)
						+ ")");
			}

		}
	}

	/**
	 * Cordova page events. A spinner stop or finished load hides progress; onPageStarted shows it
	 * and checks for the close-form and session-timeout marker URLs; load, SSL and HTTP errors
	 * show the error layer.
	 */
	@Override
	public Object onMessage(String id, Object data) {
		if ("spinner".equals(id) && ((String) data).equals("stop"))
		{
			closeProcess();
		}
		else if ("onPageStarted".equals(id))
		{
			// 在此显示进度条
			progressbar.setVisibility(View.VISIBLE);

			String newUrl = (String) data;

			if (!newUrl.equals(""))
			{
				// Marker URL a form loads to close itself: history is cleared and the screen
				// finishes.
				if (newUrl.equalsIgnoreCase("http://closeFormPage/"))
				{
					closeProcess();
					mWebView.clearHistory();
					appView.stopLoading();
					finish();

				}
				else if (newUrl.indexOf("http://sessiontimeout") > -1)
				{
					// 重新登录
					closeProcess();

					appView.stopLoading();

					// Re-login happens only while lastUrl is on the portal domain; other pages
					// just stop loading.
					if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance().getDomain(
							MyApplication.getInstance().getApplicationContext()) ))
					{
						reLogin(mWebView);
					}

				}
				else
				{
					// Any other URL becomes lastUrl and can recolor the toolbar from its query.
					lastUrl = newUrl;			// 判断颜色
					setUrlPortalColor(lastUrl);

				}
			}
		}
		else if ("onPageFinished".equals(id))
		{
			mWebView.setVisibility(View.VISIBLE);
			CookieManager manager=CookieManager.getInstance();
			manager.setAcceptCookie(true);
			// Cookies for the start url are read back into cookieStr after each load.
			cookieStr=manager.getCookie(url);

			closeProcess();
			if (isClear)
			{
				mWebView.clearHistory();
				isClear = false;
			}
		}
		else if ("onReceivedError".equals(id))
		{
			closeProcess();
			showErrorlay(true);
		}
		else if ("onReceivedSslError".equals(id))
		{
			closeProcess();
			showErrorlay(true);
		}
		else if ("onReceivedHttpError".equals(id))
		{
			closeProcess();
			showErrorlay(true);
		}
		return null;
	}

	/**
	 * Adds the watermark once per activity instance before super.onStart, then refreshes the NFC
	 * adapter and the PendingIntent that onResume hands to foreground dispatch.
	 */
	@Override
	protected void onStart() {
		//添加水印
		if(!isAdd&&!TextUtils.isEmpty(PreferenceHelper.gettWatermark(MyApplication.getInstance()))
				&&PortalEnv.getInstance().getUser()!=null)
		{
			String wart =  PreferenceHelper.gettWatermark(MyApplication.getInstance());
			ArrayList<String> marks = new ArrayList<>();
			// The setting is split on "@"; e.g. "@uid@department" gives tokens "", "uid" and
			// "department", the empty token is dropped, and marks become the user's uid and
			// department. A setting without "@" yields no marks, so no watermark is drawn.
			if(wart.contains("@")) {
				String[] split = wart.split("@");
				// Both @uid and @username present: the uid entry shows "uid name" and the username
				// entry is dropped.
				boolean hasIRS = wart.contains("@uid") && wart.contains("@username");
				for (int i = 0; i < split.length; i++) {
					String markText = getMarkText(split[i], hasIRS);
					if(!TextUtils.isEmpty(markText)){
						marks.add(markText);
					}
				}
			}
//			自己和平台都设置水印
			PortalEnv.getInstance().setMarks(marks);
			PlatformInfo.getInstance().setMarks(marks);
			// The drawn copy differs from the shared marks only in the current-time entry, which
			// is redrawn as the formatted time without its prefix.
			ArrayList<String> Marks = new ArrayList<>();
			Marks.addAll(marks);
			int pos=-1;
			// The last entry with the prefix wins.
			for(int i=0;i<Marks.size();i++){
				if(Marks.get(i).startsWith("currenttime_")){
					pos=i;
				}
			}
			if(pos>=0){
				Marks.set(pos, UtilDate.getTimeStr(System.currentTimeMillis()));
			}
			if(marks.size()>0){
				ViewGroup rootView = getRootView(this);
				View v = LayoutInflater.from(this).inflate(R.layout.layout_watermark, null);
				View waterMark = v.findViewById(R.id.water_mark);
				final WaterMarkDrawable waterMarkDrawable = new WaterMarkDrawable(Marks, getResources().getColor(R.color.text_gray1),
						40, getResources().getColor(R.color.transparent));
				if(Build.VERSION.SDK_INT>=16) {
					waterMark.setBackground(waterMarkDrawable);
				}else{
					waterMark.setBackgroundDrawable(waterMarkDrawable);
				}
				rootView.addView(v);
				isAdd=true;
			}
		}
		super.onStart();
		mNfcAdapter=NfcAdapter.getDefaultAdapter(this);
		// Points back at this activity with no flags, so a dispatched tag is delivered to it.
		mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,ActivityCordovaWeb.class),
				0);
	}

	/**
	 * Asks for the camera permission. When granted, opens the camera screen with request 5603 and
	 * the time-mark, album and limit extras; a refusal with "don't ask again" shows a dialog
	 * leading to the app settings, a plain refusal does nothing.
	 */
	public void openCamera() {
		RxPermissions.getInstance(this)
				.requestEach(Manifest.permission.CAMERA)
				.subscribe((rx.functions.Action1<Permission>) permission -> {
					if (permission.granted) {
						Intent intent=new Intent(this, CameraActivity.class);
						intent.putExtra("TAKE", true);
						intent.putExtra("CROP", false);
						intent.putExtra("TIMEMARKER", timeWaterFlag);
						intent.putExtra("isSaveToAlbum", isSaveToAlbum);
						// count is read after numLimit and overrides it when positive; e.g.
						// numLimit 9 and count 3 give LIMIT 3, while a non-positive count leaves
						// numLimit's value.
						if(photoJson!=null&&photoJson.has("numLimit")){
							int limit=0;
							try {
								limit=photoJson.getInt("numLimit");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(limit>0){
								intent.putExtra("LIMIT", limit);
							}
						}
						if(photoJson!=null&&photoJson.has("count")){
							int limit=0;
							try {
								limit=photoJson.getInt("count");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(limit>0){
								intent.putExtra("LIMIT", limit);
							}
						}
						//拍照
						startActivityForResult(intent, 5603);
					} else if (!permission.shouldShowRequestPermissionRationale) {
						new AlertDialog.Builder(this)
								.setTitle(R.string.mis_permission_dialog_title1)
								.setMessage(R.string.mis_permission_camera1)
								.setPositiveButton(R.string.mis_permission_dialog_go1, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										Intent intent = new Intent();
										intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										Uri uri = Uri.fromParts("package", getPackageName(),
												null);
										intent.setData(uri);
										startActivity(intent);
									}
								})
								.setNegativeButton(R.string.mis_permission_dialog_go_cancel1, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
									}
								})
								.create().show();
					}
				});
	}

	/**
	 * Opens the image grid with REQUEST_PHOTOS; the limit follows the same numLimit then count
	 * rule as openCamera.
	 */
	public void openAlbum() {
		Intent intent=new Intent(this, ImageGridActivity.class);
		ArrayList<String> list=new ArrayList<>();
		intent.putExtra("IMAGES", list);
		intent.putExtra("TIMEMARKER", timeWaterFlag);
		if(photoJson!=null&&photoJson.has("numLimit")){
			int limit=0;
			try {
				limit=photoJson.getInt("numLimit");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(limit>0){
				intent.putExtra("LIMIT", limit);
			}
		}
		if(photoJson!=null&&photoJson.has("count")){
			int limit=0;
			try {
				limit=photoJson.getInt("count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(limit>0){
				intent.putExtra("LIMIT", limit);
			}
		}
		startActivityForResult(intent, REQUEST_PHOTOS);
	}

	/**
	 * While in front, every tag goes to mPendingIntent; null filters and tech lists mean all tags.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//前台分发NFC标签到当前界面
		if(mNfcAdapter!=null) {
			mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_more){
			showDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause(){
		super.onPause();
		//在 activity执行onpause时执行disableForegroundDispatch(this)
		if(mNfcAdapter!=null) {
			// Foreground dispatch must be off before the activity leaves the foreground, matching
			// onResume.
			mNfcAdapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * Runs the form unload hook when the start url is a form page, removes the three receivers
	 * from onCreate and stops location updates before Cordova tears the web view down.
	 */
	@Override
	public void onDestroy()
	{
//		通知表单页面卸载
		if (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))
		{
			mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
		}
		unregisterReceiver(closeReceiver);
		unregisterReceiver(saveReceiver);
		unregisterReceiver(reReceiver);
//		清除定位服务
		JSApiLocationUtil.getInstance().destroyLocation();
		super.onDestroy();
	}
    DialogSheetMenu menu_2;

    /**
     * Sorts downloads the page triggers: image attachments open in the photo viewer, attachment
     * links go to the hashed cache, and everything else downloads with the page's cookies under a
     * name from the header, the URL or a hash.
     */
    private class WebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent,
                                    final String contentDisposition, String mimetype, long contentLength) {
            closeProcess();
            final Uri uriObj = Uri.parse(url);
            // Attachment links are /df? with mobileAttachment=true, the HTML converter download,
            // or downfile.wf?. A converter link, a /df? link without fileName, or a downfile.wf?
            // link without lower-case mobileattachment=true falls through to the cookie download
            // below.
            if (((url.contains("/df?") && url.contains("mobileAttachment=true")) || url.contains("com.evvalio.apps.poi.converter.DOWN_HTML") || url.contains("downfile.wf?"))) {
                boolean isImg = false;
                if (url.contains("/df?") && url.contains("fileName")) {
                    // fileName is the decoded query value; a suffix from imgTypes, matched
                    // case-sensitively, opens the viewer with the full URL and stops the page
                    // load.
                    String fileName = uriObj.getQueryParameter("fileName");
                    for (int i = 0; i < imgTypes.length; i++) {
                        if (fileName.endsWith(imgTypes[i])) {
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
                    if (!isImg) {
                        closeProcess();
                        downloadCacheFile(url, fileName);
                    }
                    return;
                } else if (url.contains("downfile.wf?") && url.contains("mobileattachment=true")) {
                    String filename = uriObj.getQueryParameter("filename");

                    if (filename.contains(".")) {
                        for (int i = 0; i < imgTypes.length; i++) {
                            // Here the suffix after the last dot is compared case-insensitively,
                            // e.g. "scan.PNG" opens the viewer.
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
                // The part after the first ";" is split on filename=, quotes are stripped and the
                // name is percent-decoded; e.g. attachment; filename="a%20b.pdf" gives "a b.pdf".
                // Without filename= the whole header is passed as the name.
                String fileName = contentDisposition;
                if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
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
                // No header: the last path segment is the name when it has a dot after its first
                // character, e.g. ".../r.pdf"; otherwise the name is an MD5 of the encoded URL
                // plus an extension from the MIME type.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                String suffix = fileName.lastIndexOf(".") > 0 ? fileName.substring(fileName.lastIndexOf(".") + 1) : "";
                if (!TextUtils.isEmpty(suffix)) {
                    downloadCacheFileByCookie(url, fileName);
                } else {
                    fileName = MD5.MD5_32(Uri.encode(url)) + "." + FileStreamType.getStreamType(mimetype);
                    downloadCacheFileByCookie(url, fileName);
                }
            }
        }
    }

    /**
     * Logs in again with the saved domain, uid and decrypted password, then writes the new sid
     * into url, both as a sid= pair and inside a params= JSON, and reloads. When url has no sid=
     * pair nothing is reloaded.
     */
    public void reLogin(final WebView view) {
        HttpCallBack httpCallBack = new HttpCallBack() {

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject message) {
                // Push tags are reset to the user's department ids, role ids and the returned
                // md5uid.
                Set<String> set = new HashSet<>();
                User user = PortalEnv.getInstance().getUser();
                set.addAll(user.getDepartmentIds());
                set.addAll(user.getRoleIds());
                set.add(message.getString("md5uid"));
                PreferenceHelper.setJpushUser(getApplicationContext(), set);

                // Query pairs are picked by substring; e.g. "p?sid=old&params={\"sid\":\"old\"}"
                // with new sid N becomes "p?sid=N&params={\"sid\":\"N\"}".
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
                if (!TextUtils.isEmpty(sid)) {
                    url = url.replace(sid, newSid);
                    lastUrl = url;
                    // isClear makes the next completed load clear history, so back does not reach
                    // the timed-out page.
                    isClear = true;
                    syncCookies();
                    view.loadUrl(lastUrl);
                }

            }
        };
        String domain = PreferenceHelper.getDomain(this);
        String uid = PreferenceHelper.getUID(this);
        // The stored password is decrypted with a key derived from the MD5 of the device id.
        String encrypt = Crypto.decrypt(this, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), PreferenceHelper.getPasswordEncrypt(this));
        RequestHelper.reLogin(this, domain, uid, encrypt, PortalEnv.getInstance().getDevice(), httpCallBack);
    }

    /**
     * Tints the back vector icon. A color without "#" gets one, e.g. "ff0000" becomes "#ff0000"; a
     * string Color.parseColor rejects is caught and the icon stays as it was, and a null color
     * changes nothing.
     */
    public void setBackIconColor(String colorStr) {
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

    /**
     * Colors the toolbar and, from API 21, the status bar. Here a string Color.parseColor rejects
     * throws IllegalArgumentException to the caller; null leaves both unchanged.
     */
    public void setBackgroundToolColor(String colorStr) {

        if (toolbar != null && colorStr != null) {
            if (!colorStr.startsWith("#"))
                colorStr = "#" + colorStr;
            toolbar.setBackgroundColor(Color.parseColor(colorStr));
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(colorStr));
            }
        }
    }

    /**
     * Only the left close text is recolored; closeRightText keeps its color.
     */
    public void setColoseTextColor(String colorStr) {
        if (closeText != null && colorStr != null) {
            if (!colorStr.startsWith("#"))
                colorStr = "#" + colorStr;
            closeText.setTextColor(Color.parseColor(colorStr));
        }
    }

    /**
     * "portrait" or "landscape", matched exactly, lock the orientation; any other value changes
     * nothing.
     */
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

    /**
     * Reads toolbar styling and behavior from the page URL's query: background, title, close and
     * back colors, orientation, showmenu and canGoback. Only http, https and file URLs are parsed;
     * e.g. "?portal_nav_bgcolor=1e90ff&canGoback=false" colors the toolbar blue and turns both
     * back switches off.
     */
    public void setUrlPortalColor(final String urlStr) {

        if (urlStr.toLowerCase().startsWith("https://") || urlStr.toLowerCase().startsWith("http://") || urlStr.toLowerCase().startsWith("file://")) {
            final Uri uri = Uri.parse(urlStr);
            // Posted to uihandler because it changes views and callers may be on other threads.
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
                        // getBooleanQueryParameter reads "false" and "0" as false and any other
                        // value as true.
                        boolean showmenu = uri.getBooleanQueryParameter("showmenu",false);
                        showMenu(showmenu);
                    }
                    //是否使用前进或后退
                    if(uri.getQueryParameterNames().contains("canGoback")){
                        goBack = uri.getBooleanQueryParameter("canGoback", true);
                        backWeb = goBack;
                    }
                }
            });
        }
    }

    /**
     * Turns any value into a double-quoted JSON string literal; e.g. null gives "null" in quotes,
     * and a"b gives the quoted a\"b.
     */
    private static String jsString(Object value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * The value escaped for use inside a single-quoted string of a javascript: URL, so that an
     * outside value cannot end the string; "%" is escaped too, since such a URL is decoded first.
     */
    private static String jsEscape(String value) {
        String quoted = jsString(value);
        return quoted.substring(1, quoted.length() - 1).replace("'", "\\'").replace("%", "\\u0025");
    }

    /**
     * Writes the message to a tag: formatted as NDEF when the tag is only formattable, otherwise
     * written as NDEF. Success goes to the dsbridge callback when set, else to the named
     * JavaScript function; a tag that is neither NDEF nor formattable returns true with nothing
     * written or reported. Any exception returns false.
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

    /**
     * Builds the bottom sheet once and reuses it: copy linkUrl, reload the page, or open linkUrl
     * in an outside browser.
     */
    public void showDialog() {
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
            // Full display width, pinned to the bottom-left with no offset.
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

    /**
     * Both branches hide the web view; onPageFinished shows it again once a page has loaded.
     */
    public void showErrorlay(boolean showState) {
        if (showState) {
            mWebView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            errorLay.setVisibility(View.VISIBLE);
        } else {
            mWebView.setVisibility(View.GONE);
            errorLay.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    //是否显示右上角的菜单

    public void showMenu(boolean value){
        // true rebuilds the more menu after clearing it, so the item is never added twice; false
        // clears the menu.
        if(value) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.qr_web_menu);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    if (id == R.id.action_more) {
                        showDialog();
                    }
                    return false;
                }
            });
        }else {
            toolbar.getMenu().clear();
        }
    }

    /**
     * Non-cancelable dialog with one OK button; nothing is shown while the activity is finishing.
     */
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
        if (!activity.isFinishing())
            mBuilder.show();
    }


    /**
     * A new sheet each call, with take-photo and pick-from-album items.
     */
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

    /**
     * Answers false for every permission.
     */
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

    /**
     * Cordova web view client that handles marker URLs and sends non-web schemes to other apps;
     * SSL errors and resource requests go to the Cordova defaults.
     */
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

            // Session timeout marker: loading stops and re-login runs only for pages on the portal
            // domain.
            if (url.toLowerCase().startsWith("http://sessiontimeout")) {
                ActivityCordovaWeb.this.closeProcess();
                appView.stopLoading();
                if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
                    reLogin(mWebView);
                }
                return true;
            }

            // The form asked to close: history is cleared and the screen finishes with result code
            // 11.
            if (url.equalsIgnoreCase("http://closeFormPage/")) {
                ActivityCordovaWeb.this.closeProcess();
                mWebView.clearHistory();
                appView.stopLoading();
                setResult(11);
                ActivityCordovaWeb.this.finish();
                return true;
            }

            // Other http and https loads go to Cordova; any other scheme, e.g. tel: or mailto:,
            // goes to an outside app through ACTION_VIEW, and a missing handler is only logged.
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



    /**
     * dsbridge methods; each takes the page's argument object and, for async calls, a
     * CompletionHandler that answers the page. They run on the web view's bridge thread, so view
     * work is posted to uihandler or runOnUiThread.
     */
    private class JsApi {
        @JavascriptInterface
        public void backRefresh(Object obj) {
            MyApplication.getInstance().setCurFormRefrush(true);
        }

        /**
         * The argument is either a plain event name or JSON with eventName; only closeWebview is
         * handled, by storing a callback that finish completes.
         */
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
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityCordovaWeb.this.closeProcess();
                }
            });
            ActivityCordovaWeb.this.finish();
        }

        /**
         * Reads the stored device id on the UI thread and completes with it.
         */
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

        /**
         * Pickers, dialogs, maps, location and similar calls are delegated to JSApiUtils or
         * JSApiLocationUtil with uihandler for their UI work.
         */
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

        /**
         * Map calls also set successCallback, for results that come back through onActivityResult;
         * the handler is passed to the helper as well.
         */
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

        /**
         * successCallback is what onActivityResult completes for the 1024, 1026, 1030 and 1031
         * results.
         */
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

        /**
         * JSON params: success and fail names, isSaveToAlbum, timeWaterFlag, sourceType and upload
         * options. Flags go back to defaults each call, then sourceType picks the album, the
         * camera, or a menu offering both.
         */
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
                // Unparsable params keep the previous photoJson.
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
        @JavascriptInterface
        public void getNetworkType(Object data, CompletionHandler<String> completionHandler) {
            JSApiUtils.getNetworkType(ActivityCordovaWeb.this, uihandler,  data, completionHandler);
        }

        /**
         * Synchronous call: the version string is returned straight to the page.
         */
        @JavascriptInterface
        public String getVersionSyn(Object data) {
            return StringUtil.getVersion();
        }

        @JavascriptInterface
        public void getPhoneInfo(Object data, CompletionHandler<String> completionHandler) {
            JSApiUtils.getPhoneInfo(ActivityCordovaWeb.this, uihandler,  data, completionHandler);
        }

        /**
         * Asks for the camera, then opens face detection with REQUEST_CODE_DETECT_FACE; without a
         * configured API key it answers with an error at once.
         */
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
                    RxPermissions.getInstance(ActivityCordovaWeb.this)
                            .requestEach(new String[]{"android.permission.CAMERA"})
                            .subscribe((rx.functions.Action1<Permission>) permission -> {
                                if (permission.granted) {
                                    if (TextUtils.isEmpty(Config.apiKey)) {
                                        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                                        result.put("result", "error");
                                        result.put("content", "未配置百度人脸识别apiKey等参数");
                                        faceRegWebviewCallback.onResult(result.toJSONString());
                                        return;
                                    }

                                    Intent faceDetectIntent = new Intent(ActivityCordovaWeb.this, FaceDetectActivity.class);
                                    startActivityForResult(faceDetectIntent, REQUEST_CODE_DETECT_FACE);
                                } else {
                                    if (!permission.shouldShowRequestPermissionRationale) {
                                        PermissionHintUtil.showPermissionRationaleNone(ActivityCordovaWeb.this, R.string.mis_permission_camera);
                                    }
                                }
                            });
                }
            });
        }

        /**
         * Answers with the nfcId and nfcContent extras this screen was opened with; the callback
         * name is stored, but the reply goes through the handler.
         */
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

        /**
         * Opens url in a new web screen, finishes this one, then answers ok; without url the call
         * is left unanswered.
         */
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

        /**
         * Steps back in history or closes the screen, without checking backWeb or goBack, then
         * answers ok.
         */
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

        /**
         * Relative URLs are completed with StringUtil.getFullUrl; the new screen gets otherUrl and
         * the goBack flag, and this web view is kept in WebSave.
         */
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

        /**
         * Needs both url and params; the new screen posts params to postUrl.
         */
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

        /**
         * Starts another app by action: known prefixes map to fixed portal actions, other actions
         * are used as given. Session data (sid, uid, cookie, secret key and more) is added only
         * for known prefixes or when PackageUtil.restrictToSameSigner accepts the intent; the
         * domain is always added, the marks when there are any.
         */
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
                    boolean trusted = true;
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
                            trusted = PackageUtil.restrictToSameSigner(intent);
                        }
                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                        if (trusted) {
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            // secretKey encrypts the action with a key from the MD5 of the action
                            // plus the device id.
                            intent.putExtra("secretKey", Crypto.encrypt(MyApplication.getInstance(), finalAction, MD5.MD5_32(finalAction + PortalEnv.getInstance().getDevice().getDeviceId())));
                            intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                            intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                            intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                        }
                        if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                            intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                        }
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
                            // Process-center links are rewritten to the container's own web
                            // scheme, which initView understands.
                            String webUrl = finalDetailUrl.replaceAll("com.evvalio.apps.processcenter.android://", "com.evvalio.apps.poatal.android.web://");
                            intent = new Intent("android.intent.action.VIEW", Uri.parse(webUrl));
                        } else {
                            intent = new Intent("android.intent.action.VIEW", Uri.parse(finalDetailUrl));
                        }

                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
                        if (PackageUtil.restrictToSameSigner(intent)) {
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                        }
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

        /**
         * Answers whether face login is enabled, as the text "true" or "false" in content.
         */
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

        /**
         * Stores the expected id, text and callback on the UI thread for onNewIntent; the handler
         * is completed later, when a tag is presented and written or refused.
         */
        @JavascriptInterface
        public void setNFCContent(Object params, final CompletionHandler<String> handler) {
            String id = "";
            String content = "";
            String callback = "";
            try {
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
            // Empty colors become null, so each setter leaves that part unchanged.
            final String backgroundColor1 = TextUtils.isEmpty(backgroundColor) ? null : backgroundColor;
            final String titleColor1 = TextUtils.isEmpty(titleColor) ? null : titleColor;
            final String backButtonColor1 = TextUtils.isEmpty(backButtonColor) ? null : backButtonColor;
            final String closeButtonColor1 = TextUtils.isEmpty(closeButtonColor) ? null : closeButtonColor;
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

        /**
         * Only backWeb changes; goBack from the URL stays as it is.
         */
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
            backWeb = flag;

        }

        @JavascriptInterface
        public void showMenu(Object params) {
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

        /**
         * The loading dialog is created on first use and reused; hidePreloader receives the same
         * reference.
         */
        @JavascriptInterface
        public void showPreloader(Object params, final CompletionHandler<String> handler) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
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

        /**
         * Asks for the camera, then opens face detection in verify mode ("ve" true) with
         * REQUEST_CODE; without a configured API key it answers with an error at once.
         */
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
                    FaceUtils.faceUid = PreferenceHelper.getUID(getApplicationContext());
                    RxPermissions.getInstance(ActivityCordovaWeb.this)
                            .requestEach(new String[]{Manifest.permission.CAMERA})
                            .subscribe((rx.functions.Action1<Permission>) permission -> {
                                if (permission.granted) {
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
                                    // onActivityResult with request code REQUEST_CODE.
                                    startActivityForResult(liveActivity1, REQUEST_CODE);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                } else {
                                    // This hint is shown only when neither permission.granted nor
                                    // permission.shouldShowRequestPermissionRationale is true.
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

    /**
     * Chrome client that serves page file inputs with a chooser of files, camera, camcorder and
     * recorder, drives the progress bar and fills the title.
     */
    public class CustomWebChromeClient extends SystemWebChromeClient {


        public CustomWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        /**
         * The permission request runs on its own; the chooser opens right away whether or not the
         * camera is granted.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            RxPermissions.getInstance(ActivityCordovaWeb.this)
                    .requestEach(new String[]{Manifest.permission.CAMERA})
                    .subscribe((rx.functions.Action1<Permission>) result -> {
                        // Camera permission denied permanently: offer the app settings
                        if (!result.granted && !result.shouldShowRequestPermissionRationale) {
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

            // A chooser still pending is answered with null before the new callback is stored, so
            // each callback gets exactly one answer.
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
            // Building the camera intent records mCameraFilePath for the result.
            Intent chooserIntent = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), FILECHOOSER_RESULTCODE);

            return true;
        }

        /**
         * Older file input entry points; same chooser flow, answered through mUploadMessage.
         */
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
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), FILECHOOSER_RESULTCODE);

        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // An empty accept type means any file.
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            Intent chooserIntent = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), FILECHOOSER_RESULTCODE);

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
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), FILECHOOSER_RESULTCODE);

        }

        /**
         * At 100% the bar hides and a pending history clear from reLogin runs.
         */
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
            // Page titles fill the toolbar unless the intent supplied one.
            if (TextUtils.isEmpty(titStr)) {
                titleText.setText(title);
            }
        }
    }

    /**
     * Bridge registered as "webview"; its methods take plain arguments and reply by loading
     * javascript: URLs that call a function the page named.
     */
    private class Back {
        @JavascriptInterface
        public void backRefresh() {
            MyApplication.getInstance().setCurFormRefrush(true);
        }


        /**
         * Like JsApi.chooseImage, but results go to the success and fail function names through
         * javascript: URLs.
         */
        @JavascriptInterface
        public void chooseImage(String paramsJson) {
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
         * Keeps only the last path part of a header file name, e.g. "../../x.docx" gives "x.docx";
         * "." and ".." give "".
         */
        private String localFileName(String name) {
            // a download without a Content-disposition header has no name
            if (name == null) {
                return "";
            }
            String base = new File(name).getName();
            if (".".equals(base) || "..".equals(base)) {
                return "";
            }
            return base;
        }

        /**
         * Prepares a document for the editor: reads the file name from a GET's
         * Content-disposition, stores the download and upload URLs and save fields in EditdocEnv,
         * then opens a bundled template of the matching type.
         */
        @JavascriptInterface
        public void editDoc(String url, String updateUrl, String saveJson, String saveFuncName, String openType, String oepnRevision) {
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
            try {
                // The connection runs on the bridge thread with a 4-second connect timeout, and
                // only its header is read.
                URL urlStr = new URL(url);
                HttpURLConnection conn = null;
                conn = (HttpURLConnection) urlStr.openConnection();
                conn.setConnectTimeout(4 * 1000);
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charset", "utf-8");

                conn.connect();
                fileName = conn.getHeaderField("Content-disposition");
                // E.g. attachment;filename="plan.docx" gives plan.docx.
                if (!TextUtils.isEmpty(fileName) && fileName.contains("filename=")) {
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
            // A failed request leaves "" and a missing header leaves null; both become "".
            final String finalFileName = localFileName(fileName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openDownloadDialog();
                    editDownloadUrl = url;
                    // The name is URL-encoded twice before going into the fileName parameter, e.g.
                    // "a b.docx" becomes "a%2520b.docx".
                    editUploadUrl = replace(updateUrl, "fileName", Uri.encode(Uri.encode(finalFileName, "utf_8"), "utf_8"));
                    EditdocEnv.downloadUrl = editDownloadUrl;
                    EditdocEnv.uploadUrl = editUploadUrl;
                    EditdocEnv.savaJson = editJson;
                    EditdocEnv.fileName = finalFileName;
                    // Any earlier copy at the edit path is deleted first.
                    EditdocEnv.path = getExternalCacheDir() + File.separator + finalFileName;
                    File defaultFile = new File(EditdocEnv.path);
                    if (defaultFile.exists()) {
                        defaultFile.delete();
                    }
                    File file = null;
                    // The template follows the type: presentation, spreadsheet, text, or the word
                    // template by default.
                    if (WpsUtil.isPptFile(finalFileName)) {
                        file = new File(getExternalCacheDir() + File.separator + "3.pptx");
                    } else if (WpsUtil.isExcelFile(finalFileName)) {
                        file = new File(getExternalCacheDir() + File.separator + "4.xlsx");
                    } else if (WpsUtil.isTxtFile(finalFileName)) {
                        file = new File(getExternalCacheDir() + File.separator + "1.txt");
                    } else {
                        file = new File(getExternalCacheDir() + File.separator + "2.docx");
                    }
                    Intent intent = null;
                    // Missing template: the docs asset folder is copied into the cache, and the
                    // editor opens once the copy reports success.
                    if (!file.exists()) {// 复制asset模板文件到SD卡指定的目录
                        AssetsUtils.getInstance(ActivityCordovaWeb.this).copyAssetsToSD("docs", getExternalCacheDir().getPath())
                                .setFileOperateCallback(new AssetsUtils.FileOperateCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Intent intent = null;
                                        if (WpsUtil.isPptFile(finalFileName)) {
                                            intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "3.pptx"));
                                        } else if (WpsUtil.isExcelFile(finalFileName)) {
                                            intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "4.xlsx"));
                                        } else if (WpsUtil.isTxtFile(finalFileName)) {
                                            intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "1.txt"));
                                        } else {
                                            intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "2.docx"));
                                        }
                                        // No intent from the helper: the dialog is dismissed and
                                        // nothing opens.
                                        if (intent == null) {
                                            dismissDownloadDialog();
                                            return;
                                        }
                                        // The editor gets read and write access to the file's URI
                                        // and starts in a new task.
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

                                    @Override
                                    public void onFailed(String error) {

                                    }
                                });
                    } else {
                        if (WpsUtil.isPptFile(finalFileName)) {
                            intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "3.pptx"));
                        } else if (WpsUtil.isExcelFile(finalFileName)) {
                            intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "4.xlsx"));
                        } else if (WpsUtil.isTxtFile(finalFileName)) {
                            intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "1.txt"));
                        } else {
                            intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "2.docx"));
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
            // closeProcess goes to the UI thread ahead of finish, while the activity is still alive.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeProcess();
                }
            });
            finish();
        }

        /**
         * Deletes the H5 resource files on the UI thread; errors are swallowed.
         */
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

        /**
         * Stores the function name finish calls for closeWebview; other names are ignored.
         */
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


        /**
         * Downloads the linked document into a new cache folder and opens it for editing; links
         * without fileName are ignored.
         */
        @JavascriptInterface
        public void newDoc(String url) {
            if(url.contains("fileName")){
                String fileName = Uri.parse(url).getQueryParameter("fileName");


                downloadCacheDoc(true,url,fileName);
            }

        }

        /**
         * Same app launch as JsApi.openApp, with the action passed directly.
         */
        @JavascriptInterface
        public void openApp(final String action) {

            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = null;
                        boolean trusted = true;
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
                            trusted = PackageUtil.restrictToSameSigner(intent);
                        }

                        intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                        if (trusted) {
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            intent.putExtra("secretKey", Crypto.encrypt(MyApplication.getInstance(), action, MD5.MD5_32(action + PortalEnv.getInstance().getDevice().getDeviceId())));
                            intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                            intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                            intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                        }
                        if(PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() >0){
                            intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                        }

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

        /**
         * Same detail launch as JsApi.openAppDetail, with the link passed directly.
         */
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
                        if (PackageUtil.restrictToSameSigner(intent)) {
                            intent.putExtra("token", PortalEnv.getInstance().getSid());
                            intent.putExtra("sid", PortalEnv.getInstance().getSid());
                            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                        }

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

        /**
         * Only backWeb changes; goBack from the URL stays as it is.
         */
        @JavascriptInterface
        public void setCanGoback(boolean canGoBack) {
            backWeb = canGoBack;

        }


        /**
         * Same as the JsApi form, but the result goes to the named JavaScript function.
         */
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
            // Relative addresses are completed with StringUtil.getFullUrl.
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
            // Calls the named function with the intent's tag id and content, quoted by jsString;
            // an empty name does nothing.
            final String callbackFun = callback;
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    nfcReadCallback= callbackFun;
                    if(!TextUtils.isEmpty(nfcReadCallback)){
                        mWebView.loadUrl("javascript:"+nfcReadCallback+"("+jsString(tranNfcId)+","+jsString(tranNfcContent)+")");
                    }

                }
            });

        }


        @JavascriptInterface
        public void sessionTimeout() {
            reLogin(mWebView);
        }



        /**
         * Each null argument leaves that part of the toolbar unchanged.
         */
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
            // Results go to the page's saveFile, so the javascript-callback mode is turned off.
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


            // Both sources are offered; the upload itself starts in onActivityResult.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showphotoMenu();
                }
            });
        }
    }


    /**
     * 上传广播
     */
    class ReReceiver extends BroadcastReceiver {
        /**
         * Handles upload status broadcasts by result: "ok" calls saveFunc with the uploaded name
         * and size plus form fields and closes the dialog; "saving" sets isSave and shows it;
         * "downloadOk" closes it; "downloadError" toasts and closes it; anything else is an upload
         * error.
         */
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
                        // detail is JSON whose files object holds name and size; without it the
                        // call gets "" and 0.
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

                        mWebView.loadUrl("javascript:" + saveFunc + "('" + jsEscape(fileName) + "','" + fileSize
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
                // isSave keeps CloseReceiver from dismissing the dialog while the save runs.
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
}
