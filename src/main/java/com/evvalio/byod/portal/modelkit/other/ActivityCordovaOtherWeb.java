/*
 * Shows a portal page in a Cordova-backed DSBridge web view and adds native features: photo
 * upload, cached attachment download, document editing in an external editor, face checks and
 * launching portal apps. onCreate builds the toolbar and calls initView, which takes the start URL
 * from intent extras and loads it by GET or POST. Pages call JsApi, answered through DSBridge
 * completion handlers, or Back, answered by calling named script functions. Many calls store a
 * callback or options in a shared field and start an activity; onActivityResult routes the result
 * by request code, so only the latest request of each kind is answered.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslError;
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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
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
import android.webkit.WebChromeClient;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that also serves as the CordovaInterface its web view engine asks for: getActivity
 * returns the instance itself and getThreadPool returns the cached pool below. Most state lives in
 * package-private fields that the bridge objects, receivers and activity callbacks read and
 * overwrite, so a second request of the same kind replaces the state left by the first.
 */
public class ActivityCordovaOtherWeb extends CordovaActivity implements CordovaInterface {

    /**
     * Intent extra keys read in onCreate: TAG_TITLE sets the toolbar title, APP_ID names the
     * per-app cache folder (the package name when absent), and OPEN_BROWSER turns on the more menu
     * when it is true.
     */
    public static String TAG_TITLE = "title";
    public static String APP_ID = "appId";
    public static String OPEN_BROWSER = "browser";
    /**
     * Request code of the web file chooser; the first branch of onActivityResult answers the
     * pending ValueCallback for it and then clears that field.
     */
    public static final int FILECHOOSER_RESULTCODE = 10001;
    /**
     * Request code of face verification started by JsApi.verifyFace; both RESULT_OK and
     * RESULT_CANCELED for it answer faceVerWebviewCallback.
     */
    private static final int REQUEST_CODE = 117;
    private static final int REQUEST_CODE_DETECT_FACE = 1000;
    /**
     * Pending file-chooser answers: mUploadMessage serves the openFileChooser variants and
     * mUploadMessagesAboveL serves onShowFileChooser. onActivityResult picks one by SDK level,
     * Lollipop and up using the array form, and sets it to null after answering; a new chooser
     * first answers a leftover one with null.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    /**
     * Request codes of the image picker and camera screens, whose results are accepted only with
     * result code 1004. REQUEST_PHOTOS is what openAlbum starts with, 5603 matches the literal
     * code openCamera passes, and the 5601 branch uploads without rebuilding selItems.
     */
    static final int REQUEST_CAMERA = 5601;
    static final int REQUEST_PHOTOS = 5602;
    static final int REQUEST_MUL = 5603;
    /**
     * Images of the current upload batch. uploadImage sets isUpload on each one as its request
     * ends, and the batch callback fires once every item is marked; the list and imgs are then
     * cleared together.
     */
    ArrayList<ImageItem> selItems;
    SwipeRefreshLayout refreshLayout;
    Toolbar toolbar;
    private ProgressBar progressbar;
    /**
     * The DSBridge web view from the layout; makeWebView and initView both look it up by
     * R.id.webview, so both assignments hold the same view.
     */
    private org.apache.cordova.dsbridge.DWebView mWebView;

    /**
     * Names of page script functions taken from the success and fail options of a photo request;
     * the legacy upload mode calls them through loadUrl with the image list or with the error.
     */
    String chooseImageSucCallBack;
    String chooseImageFailCallBack;
    /**
     * Options of the latest photo request, parsed from the page's JSON: SERVER is the upload URL,
     * numLimit and count cap the picker, timeLimit filters old photos, and the form keys
     * boItemName, boId, groupValue, fileValue and repositoryName feed saveFile. A parse failure
     * leaves the previous object in place.
     */
    private JSONObject photoJson = null;
    /**
     * Created with the activity on the main thread, so work posted here runs on the UI thread;
     * HTTP callbacks and bridge methods use it to reach views and dialogs.
     */
    Handler uihandler = new Handler();
    DialogSheetMenu menu;
    /**
     * Cached pool handed to Cordova plugins through getThreadPool.
     */
    private final ExecutorService threadPool= java.util.concurrent.Executors.newCachedThreadPool();
    private RelativeLayout errorLay;
    private TextView titleText, closeText, closeRightText;
    /**
     * Last progress value reported by the chrome client, or -1 once closeProcess has hidden the
     * bar.
     */
    private int process = -1;
    /**
     * Extensions that the download listener opens in the photo viewer instead of downloading. The
     * /df? branch compares them with endsWith, which is case-sensitive, while the downfile.wf?
     * branch compares the extension ignoring case.
     */
    private final String[] imgTypes = new String[]{".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000", ".psd", ".png", ".svg", ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga", ".jpeg"};
    private final String[] docTypes = new String[]{".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt"};
    /**
     * Download cache opened in onCreate with one value per entry and a 30 MB limit (30 * 1024 *
     * 1024 = 31,457,280 bytes); it stays null if opening fails. Entries live in tempDownload, and
     * the plain downloaded copy is kept in tempDownload/<appId>/<key>/<fileName>.
     */
    DiskLruCache mDiskLruCache = null;
    /**
     * Download progress dialog. openDownloadDialog replaces it on each call and
     * dismissDownloadDialog nulls it after dismissing, while the receivers only dismiss it and
     * keep the reference.
     */
    private CProgressDialog progressDialog;
    /**
     * Second main-thread handler, used by finish to post the close callbacks and by
     * setOrientation.
     */
    private Handler handle1 = new Handler();
    /**
     * linkUrl is the start URL used by the copy and open-in-browser menu items; url is the start
     * URL checked for form pages and for the cookie domain; h5AppId names the per-app cache
     * folder; saveFunc is the page function ReReceiver calls after an edited document is saved.
     */
    private String linkUrl, url, h5AppId, saveFunc;
    /**
     * URL of the page that most recently started loading; pull-to-refresh reloads it, back
     * handling checks it for form pages, and reLogin rewrites its session id and loads it again.
     */
    private String lastUrl = null;
    /**
     * Bottom sheet of the more menu, built once by showDialog and reused until dismiss() sets it
     * to null.
     */
    private Dialog dialogMenu;

    /**
     * True only when the OPEN_BROWSER extra is true; decides whether the more menu is inflated and
     * shown.
     */
    private boolean isMoreShow = false;
    private Display display;
    /**
     * Set by reLogin so that, once the reloaded page finishes (onPageFinished or progress 100),
     * the history is cleared and the page loaded with the old session can no longer be reached by
     * back.
     */
    private boolean isClear = false;

    /**
     * Back navigation inside the page happens only when goBack, backWeb and the web view's own
     * history all allow it; goBack comes from the intent or the canGoback URL parameter, and
     * backWeb from setCanGoback.
     */
    boolean goBack = true;
    /**
     * POST body from the params extra; when it is not empty initView posts the start URL instead
     * of loading it by GET.
     */
    String params = "";

    /**
     * Photo file path chosen by createCameraIntent; onActivityResult falls back to it when the
     * chooser returns RESULT_OK without a data URI.
     */
    String mCameraFilePath = "";
    /**
     * Set once the watermark layer has been added, so onStart adds it at most once per activity
     * instance.
     */
    private boolean isAdd = false;
    /**
     * Pattern of the colon-separated date and time that the EXIF DateTime tag stores, parsed in
     * the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

    /**
     * Download and upload URLs of the document being edited; editDoc fills them and copies them
     * into EditdocEnv for the editor.
     */
    String editUploadUrl = "";
    String editDownloadUrl = "";
    String editDocPath = "";
    /**
     * Form context of the edited document (boItemName, boId, groupValue, fileValue,
     * repositoryName); null when editDoc gets no JSON, in which case a finished save is not
     * reported to the page.
     */
    private JSONObject editJson = null;
    /**
     * Broadcast receivers registered in onCreate and unregistered in onDestroy.
     */
    CloseReceiver closeReceiver = null;
    /**
     * Back-navigation switch set by the page through setCanGoback and by the canGoback URL
     * parameter.
     */
    boolean backWeb = true;
    /**
     * Legacy photo mode flag: true after Back.chooseImage, false after uploadPhoto. uploadImage
     * checks it before isDsChooseImageCallback, so it takes priority when both are set.
     */
    boolean ischooseImageCallback = false;
    /**
     * Per-image results (fileName, fileSize, downloadUrl) collected until the whole batch has been
     * uploaded.
     */
    JSONArray imgs = new JSONArray();
    /**
     * Client of the latest download; the dialog's cancel listener cancels its calls tagged with
     * this activity and drops the reference.
     */
    OkHttpClient okHttpClient = null;
    /**
     * True from the editor's saving broadcast until a final result arrives; while it is set, the
     * editor-closed broadcast leaves the dialog open.
     */
    boolean isSave = false;

    SaveReceiver saveReceiver = null;
    ReReceiver reReceiver = null;


    /**
     * Page function name registered through Back.addAWSEventListener with the closeWebview event;
     * finish runs it.
     */
    String closeWebviewCallBack = "";
    /**
     * DSBridge callback registered through JsApi.addAWSEventListener; finish completes it with an
     * empty result.
     */
    WebviewInterfaceCallback closeWebviewIfCallback = null;
    /**
     * DSBridge photo mode flag set by JsApi.chooseImage; its batch result goes to
     * imageSucWebviewIfCallback as a JSON object with result and images.
     */
    boolean isDsChooseImageCallback = false;
    WebviewInterfaceCallback imageSucWebviewIfCallback = null;
    /**
     * Completions of the pending face registration and face verification requests, answered from
     * faceReg and from onActivityResult.
     */
    WebviewInterfaceCallback faceRegWebviewCallback = null;
    WebviewInterfaceCallback faceVerWebviewCallback = null;

    /**
     * Shared completion for map, scanner, contact, replace and goBack calls; each such call
     * overwrites it, and onActivityResult completes it for request codes 1024, 1026, 1030 and
     * 1031.
     */
    WebviewInterfaceCallback successCallback = null;
    WebviewInterfaceCallback failCallback = null;
    /**
     * Path of the captured face image and its bitmap; the previous bitmap is recycled before a new
     * one is loaded.
     */
    private String facePath;
    private Bitmap mHeadBmp;
    /**
     * Loading dialog created on the first showPreloader call and shared with hidePreloader.
     */
    CenterLoadingDialog centerLoadingDialog = null;
    /**
     * "1" keeps camera photos after upload, "0" deletes items marked isCamera once the batch
     * completes. Each chooseImage call resets it to "1" before reading the option.
     */
    String isSaveToAlbum = "1";
    /**
     * Passed to the picker and camera screens as TIMEMARKER; each chooseImage call resets it to
     * false before reading timeWaterFlag.
     */
    boolean timeWaterFlag = false;
    /**
     * Web view of the page that opened this activity, taken from WebSave in initView;
     * executeJsInPreviousWebview runs code in it.
     */
    private SystemWebView preWebview;
    /**
     * Cookies last read from CookieManager, either for a download URL or for url after a page
     * finishes.
     */
    private String cookieStr = "";

    /**
     * Applies the configured close label text to both labels, then shows the right-hand or
     * left-hand one as the preference says. Called after a back step that still leaves history, so
     * a way to close the whole activity appears while back only walks the page history.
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
     * Hides the progress bar and stops the pull-to-refresh spinner. refreshLayout must already be
     * set, which initView does before any page starts loading.
     */
    private void closeProcess() {
        if (null != progressbar && progressbar.getVisibility() == View.VISIBLE) {
            progressbar.setVisibility(View.GONE);
            process = -1;
        }
        refreshLayout.setRefreshing(false);
    }

    private boolean copyFile(File sourceFile, OutputStream os) {
        BufferedInputStream in = null;
        // Copies the file to os in 2 KB chunks and closes both streams in the finally block, so
        // the caller must not write to os afterwards. Returns true only when the whole file was
        // copied; callers commit or abort a DiskLruCache entry on that result.
        try {
            in = new BufferedInputStream(new FileInputStream(sourceFile));
            byte[] buffer = new byte[2048];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                in.close();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /**
     * Builds the photo capture intent and remembers its target. Example: a capture started at
     * millisecond 12345 writes DCIM/browser-photos/12345.jpg and sets mCameraFilePath to that
     * path, which onActivityResult checks when the camera returns no data URI.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getFileUri(MyApplication.getInstance(), new File(mCameraFilePath)));
        // From API 24 the output URI is handed to the camera app with write permission granted on
        // it.
        if (Build.VERSION.SDK_INT >= 24) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return cameraIntent;
    }

    /**
     * ACTION_CHOOSER carrying the camera, camcorder and recorder intents as extra choices; callers
     * add the content picker as EXTRA_INTENT.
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

    // 缓存目录超过30M时逐个删除文件，返回删除后的目录大小
    private long deleteFiles(String path, long filelength) {
        // Example: at 31 MB (above 31,457,280 bytes) the first file returned by
        // FileUtils.getFileSort is deleted, the folder is measured again and the method recurses;
        // at 29 MB it stops and returns that size. Which file comes first is decided by that
        // helper's ordering.
        long length = filelength;
        if (length >= 1024 * 1024 * 30) {
            List<File> list = FileUtils.getFileSort(path);
            if (list.size() > 0) {
                File file = list.get(0);
                file.delete();
            }
            length = FileUtils.getFolderSize(new File(path));
            length = deleteFiles(path, length);
        } else {
            length = FileUtils.getFolderSize(new File(path));
        }
        return length;
    }

    /**
     * Canonical paths resolve .. and symbolic links before the prefix test, and the separator is
     * appended so that /a/bc is not taken as inside /a/b. The base itself, or any IO failure,
     * gives false.
     */
    private boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the value as a quoted script string literal.
     */
    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    private void dismissDownloadDialog() {
        // Dismisses only a showing dialog and skips it while the activity is finishing. It must
        // run on the UI thread, which is why the HTTP callbacks reach it through downloadFailed
        // and postDismissDownloadDialog.
        if (null != progressDialog && progressDialog.isShowing()) {
            if (!getActivity().isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * A download failed on the HTTP thread: its cache editor, if any, is aborted so that the key
     * can be edited again, and the dialog is dismissed and the failure shown on the UI thread.
     */
    private void downloadFailed(DiskLruCache.Editor editor) {
        // Aborting releases the entry so the same key can be edited later; DiskLruCache.edit
        // returns null for a key whose edit is still open.
        if (editor != null) {
            try {
                editor.abort();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Toasts and dialogs need the main thread, while this method is called from the HTTP
        // client's callback thread.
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
        // openDownloadDialog posts to the same handler earlier, and a handler runs its posts in
        // order, so the dismissal cannot overtake the showing of the dialog.
        uihandler.post(new Runnable() {
            @Override
            public void run() {
                dismissDownloadDialog();
            }
        });
    }

    /**
     * Downloads a document and opens it for viewing or editing through WpsUtil.openFile. A random
     * UUID key makes every call a new cache entry, so no earlier copy is reused. The file is
     * written to tempDownload/<appId>/<key>/<fileName>, copied into the cache entry, and the entry
     * committed before the file is opened.
     */
    private void downloadCacheDoc(final boolean isEdit, String url, final String fileName) {
        // Only a trailing space is cut, and only that one character; otherwise every space becomes
        // %20. Example: "a b.doc " becomes "a b.doc", while "a b.doc" becomes "a%20b.doc".
        if (url.contains(" ")) {
            if (" ".equals(url.substring(url.length() - 1))) {
                url = url.substring(0, url.length() - 1);
            } else {
                url = url.replace(" ", "%20");
            }
        }
        // Double quotes and braces are percent-encoded the same way before the URL is handed to
        // OkHttp.
        if (url.contains("\"")) {
            url = url.replace("\"", "%22");
        }
        if (url.contains("{")) {
            url = url.replace("{", "%7B");
        }
        if (url.contains("}")) {
            url = url.replace("}", "%7D");
        }
        final DiskLruCache.Editor editor;
        final String key = UUID.randomUUID().toString();
        // The key folder is created first; the name check below resolves the file name against it.
        final String tempPath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key;
        File file = new File(tempPath);
        if (!file.exists())
            file.mkdirs();

        final File file2 = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName);
        // A name that resolves outside the key folder, for example one starting with ../, ends the
        // call before any request is made.
        if (!isInsideFolder(file, file2)) {
            return;
        }
        // A readable leftover at the target path is deleted before the new download is written
        // there.
        if (file2.exists() && file2.canRead()) {
            file2.delete();
        }

        try {
            // DiskLruCache.edit returns null while another edit of the key is open; the callbacks
            // below accept a null editor.
            editor = mDiskLruCache.edit(key);
            Request.Builder build = new Request.Builder();
            build.url(url);
            build.tag(this);
            Request request = build.build();
            // Stored in the field so the dialog's cancel listener can cancel this call by its tag.
            okHttpClient = new OkHttpClient();
            okHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onResponse(Response response) throws IOException {
                    // Posts the dialog to the UI thread; this callback itself runs on the HTTP
                    // client's thread.
                    openDownloadDialog();
                    InputStream is = null;
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    String apkPath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                    try {
                        is = response.body().byteStream();
                        response.body().contentLength();
                        final File file = new File(apkPath);
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();

                        // Failures while caching or opening are only printed, so the dialog is
                        // still dismissed below; failures while writing the file fall to the outer
                        // catch and downloadFailed.
                        try {
                            //缓存文件
                            if (editor != null) {
                                // The document is opened only inside this branch, so with no
                                // editor the file is saved to disk but never opened.
                                File file11 = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator
                                        + key + File.separator + fileName + "");
                                OutputStream outputStream = editor.newOutputStream(0);

                                if (copyFile(file11, outputStream)) {
                                    editor.commit();
                                } else {
                                    editor.abort();
                                }

                                if (file11.exists() && file11.canRead()) {
                                    editDocPath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator
                                            + key + File.separator + fileName + "";
                                    // editDocPath keeps the opened copy's path for the editing
                                    // flow.
                                    WpsUtil.openFile(isEdit, editDocPath);
                                }
                            }
                            // Writes the cache journal so the committed entry is known after a
                            // restart.
                            mDiskLruCache.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A failure inside the outer try goes to downloadFailed, which closes the
                        // dialog and shows the failure.
                        postDismissDownloadDialog();
                    } catch (Exception e) {
                        downloadFailed(editor);
                    } finally {
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                        }
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    downloadFailed(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dismisses the download dialog when the editor reports that it has closed, unless a save is
     * running; in that case ReReceiver dismisses it once the save result arrives.
     */
    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isSave) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }

    }

    /**
     * Receives the editor's after-saved broadcast; its body is empty, so save outcomes are taken
     * from ReReceiver instead.
     */
    class SaveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }

    }
    /**
     * 从缓存中下载文件
     *
     * @param url
     * @param fileName
     */
    private void downloadCacheFile(String url, String fileName) {
        // Same URL cleanup as downloadCacheDoc: a trailing space is cut, other spaces, double
        // quotes and braces are percent-encoded.
        if (url.contains(" ")) {
            if (" ".equals(url.substring(url.length() - 1))) {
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
        // The key is a hash of the URL after StringUtil.replaceSidNull, so repeated downloads of
        // the same URL map to one cache entry and one folder.
        final String key = FileUtils.hashKeyForDisk(StringUtil.replaceSidNull(url));
        String path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                + File.separator + h5AppId + File.separator + key;
        // Rejects a file name that resolves outside the key folder, before anything is created on
        // disk.
        if (!isInsideFolder(path, fileName)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // Three cases: an entry exists and its file is on disk, which opens at once; an entry
            // exists but the file is gone, which downloads again; no entry, which downloads and
            // creates it.
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            if (snapShot != null) {
                File file1 = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator
                        + h5AppId + File.separator + key + File.separator + fileName);
                if (!file1.exists() || !file1.canRead()) {
                    try {
                        // edit may return null while the key is already being edited; the download
                        // still runs, but the file is then neither committed nor opened.
                        DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                        // 创建Request
                        Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        // 添加tag标识一条网络请求
                        builder.tag(this);
                        Request request = builder.build();
                        // 在子线程中执行网络请求并回调
                        new OkHttpClient().newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                // onFailure runs on the HTTP client's callback thread.
                                downloadFailed(editor);
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                // The dialog is opened only once a response arrives, and it is
                                // dismissed at the end of the success path. If anything throws
                                // before that point, the catch below closes it through
                                // downloadFailed.
                                openDownloadDialog();
                                byte[] buffer = new byte[2048];
                                InputStream is = null;
                                FileOutputStream fos = null;
                                // Same path the key folder was created for, so the new file
                                // replaces any earlier copy of this URL.
                                String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                        + File.separator + h5AppId + File.separator + key
                                        + File.separator + fileName + "";
                                try {
                                    is = response.body().byteStream();
                                    response.body().contentLength();
                                    File saveFile = new File(savePath);
                                    fos = new FileOutputStream(saveFile);
                                    int len = 0;
                                    while ((len = is.read(buffer)) != -1) {
                                        fos.write(buffer, 0, len);
                                    }
                                    fos.flush();
					        // Cache copy and opening mirror downloadCacheDoc; here the file opens
					        // with OpenFileUtil.openDownloadFile, and only when an editor was
					        // obtained.
					        try {
						        File fCache = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
								+ File.separator + h5AppId + File.separator + key
								+ File.separator + fileName + "");
						        if (editor != null) {
							 	       OutputStream outputStream = editor.newOutputStream(0);
							 	   	if (copyFile(fCache, outputStream)) {
								      		editor.commit();
							    		} else {
										editor.abort();
							    		}
							    		if (fCache.exists() && fCache.canRead()) {
                                                OpenFileUtil.openDownloadFile(getActivity(),
                                                        FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                                                + File.separator + h5AppId + File.separator + key
                                                                + File.separator + fileName + "");
						        }
						        }
                                        // Writes the cache journal after the commit or abort.
                                        mDiskLruCache.flush();
					        } catch (Exception e) {
						        e.printStackTrace();
					        }
                                    postDismissDownloadDialog();
                                } catch (Exception e) {
                                    downloadFailed(editor);
                                } finally {
                                    try {
                                        if (is != null) {
                                            is.close();
                                        }
                                    } catch (IOException e) {

                                    }
                                    try {
                                        if (fos != null) {
                                            fos.close();
                                        }
                                    } catch (IOException e) {

                                    }
                                }

                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Cached and present on disk: opened directly, with no request and no dialog.
                    OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                            + File.separator + h5AppId + File.separator + key + File.separator + fileName);
                }
            } else {
                // No entry yet: the same download as the branch above, except that the client is
                // kept in okHttpClient so the dialog's cancel reaches it.
                try {
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    // 创建Request
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    // 添加tag标识一条网络请求
                    builder.tag(this);
                    Request request = builder.build();
                    // 在子线程中执行网络请求并回调
                    okHttpClient = new OkHttpClient();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            downloadFailed(editor);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            openDownloadDialog();
                            byte[] buffer = new byte[2048];
                            InputStream is = null;
                            FileOutputStream fos = null;
                            String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                    + File.separator + h5AppId + File.separator + key
                                    + File.separator + fileName + "";
                            try {
                                is = response.body().byteStream();
                                response.body().contentLength();
                                File saveFile = new File(savePath);
                                fos = new FileOutputStream(saveFile);
                                int len = 0;
                                while ((len = is.read(buffer)) != -1) {
                                    fos.write(buffer, 0, len);
                                }
                                fos.flush();
					        try {
						        File fCache = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
								+ File.separator + h5AppId + File.separator + key
								+ File.separator + fileName + "");
						        if (editor != null) {
							        OutputStream outputStream = editor.newOutputStream(0);
							        if (copyFile(fCache, outputStream)) {
								        editor.commit();
							        } else {
								        editor.abort();
							        }
							        if (fCache.exists() && fCache.canRead()) {
								        OpenFileUtil.openDownloadFile(getActivity(),
										        FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
												        + File.separator + h5AppId + File.separator + key
												        + File.separator + fileName + "");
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
                                try {
                                    if (is != null) {
                                        is.close();
                                    }
                                } catch (IOException e) {

                                }
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e) {

                                }
                            }
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从缓存中下载文件,加接口cookie的验证
     *
     * @param url
     * @param fileName
     */
    private void downloadCacheFileByCookie(String url, String fileName) {
        // Same as downloadCacheFile, except that cookies the WebView holds for the URL are sent,
        // so the request carries the same session as the page. The download listener uses it for
        // every download that is not a portal attachment.
        if (url.contains(" ")) {
            if (" ".equals(url.substring(url.length() - 1))) {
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
        // Key and folder are derived exactly as in downloadCacheFile, so both methods share cache
        // entries for the same URL.
        final String key = FileUtils.hashKeyForDisk(StringUtil.replaceSidNull(url));
        String path =FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                + File.separator + h5AppId + File.separator + key;
        if (!isInsideFolder(path, fileName)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            if (snapShot != null) {
                File file1 = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator
                        + h5AppId + File.separator + key + File.separator + fileName);
                if (!file1.exists() || !file1.canRead()) {
                    try {
                        DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                        //Cookie存在的话需要拼接
                        cookieStr = CookieManager.getInstance().getCookie(url);
                        Request request = null;
                        if (TextUtils.isEmpty(cookieStr)) {
                            // 创建Request
                            Request.Builder builder = new Request.Builder();
                            builder.url(url);
                            // 添加tag标识一条网络请求
                            builder.tag(this);
                            request = builder.build();
                        } else {
                            // 创建Request
                            Request.Builder builder = new Request.Builder();
                            builder.url(url);
                            builder.tag(this);
                            // With cookies present, a Cookie header and a JSON Content-Type header
                            // are added to the GET request.
                            builder.addHeader("Cookie", cookieStr);
                            builder.addHeader("Content-Type", "application/json;charset=UTF-8");
                            request = builder.build();
                        }
                        // 在子线程中执行网络请求并回调
                        okHttpClient = new OkHttpClient();
                        okHttpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                downloadFailed(editor);
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                openDownloadDialog();
                                byte[] buffer = new byte[2048];
                                InputStream is = null;
                                FileOutputStream fos = null;
                                String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                        + File.separator + h5AppId + File.separator + key
                                        + File.separator + fileName + "";
                                try {
                                    is = response.body().byteStream();
                                    response.body().contentLength();
                                    File saveFile = new File(savePath);
                                    fos = new FileOutputStream(saveFile);
                                    int len = 0;
                                    while ((len = is.read(buffer)) != -1) {
                                        fos.write(buffer, 0, len);
                                    }
                                    fos.flush();
					        try {
						        File fCache = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
								+ File.separator + h5AppId + File.separator + key
								+ File.separator + fileName + "");
						        if (editor != null) {
							      OutputStream outputStream = editor.newOutputStream(0);
							      if (copyFile(fCache, outputStream)) {
								        editor.commit();
							        } else {
								        editor.abort();
							        }
							        if (fCache.exists() && fCache.canRead()) {
                                                OpenFileUtil.openDownloadFile(getActivity(),
                                                        FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                                                + File.separator + h5AppId + File.separator + key
                                                                + File.separator + fileName + "");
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
                                    try {
                                        if (is != null) {
                                            is.close();
                                        }
                                    } catch (IOException e) {

                                    }
                                    try {
                                        if (fos != null) {
                                            fos.close();
                                        }
                                    } catch (IOException e) {

                                    }
                                }

                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    OpenFileUtil.openDownloadFile(getActivity(),
                            FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                    + File.separator + h5AppId + File.separator + key
                                    + File.separator + fileName);
                }
            } else {
                try {
                    // No entry yet: the same request building, download, caching and opening as
                    // the branch above.
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    //Cookie存在的话需要拼接
                    cookieStr = CookieManager.getInstance().getCookie(url);
                    Request request = null;
                    if (TextUtils.isEmpty(cookieStr)) {
                        // 创建Request
                        Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        // 添加tag标识一条网络请求
                        builder.tag(this);
                        request = builder.build();
                    } else {
                        // 创建Request
                        Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        builder.tag(this);
                        builder.addHeader("Cookie", cookieStr);
                        builder.addHeader("Content-Type", "application/json;charset=UTF-8");
                        request = builder.build();
                    }
                    // 在子线程中执行网络请求并回调
                    okHttpClient = new OkHttpClient();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            downloadFailed(editor);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            openDownloadDialog();
                            byte[] buffer = new byte[2048];
                            InputStream is = null;
                            FileOutputStream fos = null;
                            String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                    + File.separator + h5AppId + File.separator + key
                                    + File.separator + fileName + "";
                            try {
                                is = response.body().byteStream();
                                response.body().contentLength();
                                File saveFile = new File(savePath);
                                fos = new FileOutputStream(saveFile);
                                int len = 0;
                                while ((len = is.read(buffer)) != -1) {
                                    fos.write(buffer, 0, len);
                                }
                                fos.flush();
					        try {
						        File fCache = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
								        + File.separator + h5AppId + File.separator + key
								        + File.separator + fileName + "");
						        if (editor != null) {
							        OutputStream outputStream = editor.newOutputStream(0);
							        if (copyFile(fCache, outputStream)) {
								  editor.commit();
							        } else {
								 editor.abort();
							        }
							        if (fCache.exists() && fCache.canRead()) {
								        OpenFileUtil.openDownloadFile(getActivity(),
										        FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
												   + File.separator + h5AppId + File.separator + key
												   + File.separator + fileName + "");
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
                                try {
                                    if (is != null) {
                                        is.close();
                                    }
                                } catch (IOException e) {

                                }
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e) {

                                }
                            }

                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接下载文件
     *
     * @param url
     * @param fileName
     */
    private void downloadFile(String url, String fileName) {
        // Downloads straight to a fixed external folder without the LRU cache: an existing
        // readable file of that name is opened at once, otherwise the folder is trimmed below 30
        // MB by deleteFiles and the file is downloaded and opened.
        final String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "DemoVendor"
                + File.separator + "tempDownload";
        if (!isInsideFolder(path, fileName)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(path + File.separator + fileName);
        if (file1.exists() && file1.canRead()) {
            OpenFileUtil.openDownloadFile(getActivity(), path + File.separator + fileName);
        } else {
            // Trimming happens before the new file arrives, so the folder can exceed 30 MB by up
            // to one download.
            deleteFiles(path, FileUtils.getFolderSize(new File(path)));
            // 创建Request
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            // 添加tag标识一条网络请求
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
                    byte[] buffer = new byte[2048];
                    InputStream is = null;
                    FileOutputStream fos = null;
                    String savePath = path + File.separator + fileName;
                    try {
                        is = response.body().byteStream();
                        response.body().contentLength();
                        File saveFile = new File(savePath);
                        fos = new FileOutputStream(saveFile);
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        try {

                            File file = new File(path + File.separator + fileName);
                            if (file.exists() && file.canRead()) {
                                OpenFileUtil.openDownloadFile(getActivity(), path + File.separator + fileName);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        postDismissDownloadDialog();
                    } catch (Exception e) {
                        // fos is set only once the file was created, so a partial file is removed
                        // here; otherwise the next call would find it and open it as if complete.
                        if (fos != null) {
                            new File(savePath).delete();
                        }
                        downloadFailed(null);
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {

                        }
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {

                        }
                    }
                }

            });
        }

    }

    private static boolean isInsideFolder(String folder, String fileName) {
        // Resolves the name against the folder and requires the result to sit strictly inside it.
        // Example: folder /c/t with name ../x resolves to /c/x, which does not start with /c/t/,
        // so false; a null name becomes the literal name "null" through String.valueOf.
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, String.valueOf(fileName)).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }




    private void initView(){
        // The opener's web view, left in WebSave before this activity was started, is taken and
        // the slot cleared, so only the first activity created afterwards receives it.
        if (WebSave.getWebview()!=null){
            preWebview=WebSave.getWebview();
            WebSave.setWebview(null);

        }
        // Start URL sources in priority order: url, otherUrl with goBack, postUrl with params and
        // goBack, then the intent's data URI. lastUrl and url both start equal to it.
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


        // Back rules given to the DSBridge view: canGoBack needs backWeb, goBack and page history
        // together; goBack runs the form unload hook on process-start and form pages and updates
        // the close label.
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
                // onClose ends the activity, which also fires the close callbacks in finish.
                finish();
            }
        });

        // CordovaActivity.init builds appView by calling makeWebView, which configures mWebView;
        // the call is skipped when appView already exists.
        if (appView == null) {
            init();
        }

        // DSBridge objects: JsApi answers calls without a namespace, JsEchoApi those under echo.
        mWebView.addJavascriptObject(new ActivityCordovaOtherWeb.JsApi(), null);
        mWebView.addJavascriptObject(new JsEchoApi(), "echo");

        // With an empty POST body the start URL is loaded by GET; with a body it is posted as
        // bytes in the platform default charset; with no URL the activity shows a tip and closes.
        // Cookies are synced first so the first request carries them.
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

        // Tapping the error page reloads; the web view stays hidden until onPageFinished shows it
        // again.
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

    /**
     * Replaces Cordova's default, which would make the web view the whole content, so the layout
     * set in onCreate stays in place; only touch focus is requested.
     */
    @Override
    protected void createViews() {
        appView.getView().requestFocusFromTouch();
    }

    public void dismiss() {
        // Nulling the dialog makes showDialog rebuild it on the next use.
        if (dialogMenu != null && dialogMenu.isShowing()) {
            dialogMenu.dismiss();
            dialogMenu = null;
        }
    }

    /**
     * Content frame of the activity, where onStart adds the watermark layer above the page.
     */
    protected static ViewGroup getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content));
    }

    private void faceReg( String md5Uid,  File file) {
        // Registers the face image with the face SDK, passing md5Uid as both identifiers. The
        // result is reported to the page as JSON with result and content; faceRegWebviewCallback
        // must already be set, which registerFace does.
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

                // Face login is marked enabled as soon as registration succeeds, even when no
                // face_token can be read below.
                PreferenceHelper.setEnableFace(getApplicationContext(),true);
                FaceUtils.setPortalFaceReg(getApplicationContext());
                // The token is read from result.face_token of the response JSON and stored in two
                // preference stores; a missing or empty token leaves the stored ones unchanged.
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
        // A missing image ends here with a toast only, so the page's registration call is not
        // completed.
        final File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, R.string.face_file_no, Toast.LENGTH_LONG).show();
            return;
        }
        // This Handler binds to the calling thread's looper, which is the main thread when called
        // from onActivityResult.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                faceReg(md5Uid, file);
            }
        }, 1000L);
    }

    private void syncCookies() {
        // Cookies are restored only for URLs under the portal domain: session cookies are removed
        // first, then the saved cookie string is set for url and synced. It reads the url field,
        // so initView must set that first.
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

    /**
     * Regex replacement of each name=value pair. Example: replace("a?fileName=x&b=1", "fileName",
     * "y") gives "a?fileName=y&b=1". value is inserted as given, so callers encode it first;
     * editDoc passes a double-encoded file name.
     */
    public static String replace(String url, String name, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            url = url.replaceAll("(" + name + "=[^&]*)", name + "=" + value);
        }
        return url;
    }


    /**
     * Collects the first capture group of each match of rgex in soap, Base64-decoded as UTF-8, so
     * rgex must define a group. Example: two matches yield two decoded strings, in match order.
     */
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
        // Posted to the UI thread because HTTP callbacks call it. Cancelling the dialog cancels
        // the calls of okHttpClient tagged with this activity and drops the client, which is how
        // the user aborts a download.
        uihandler.post(new Runnable() {

            @Override
            public void run() {

                progressDialog = CProgressDialog.show(getActivity(), "", true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (okHttpClient != null) {
                            okHttpClient.cancel(getActivity());
                            okHttpClient = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Uploads an edited file and, on success, calls the page's saveFile with the file name from
     * the response, the size measured before the upload and the form context from editJson;
     * without editJson nothing is reported. isSave is cleared after any success.
     */
    private void uploadFile(File file,String SERVER) {
        // Size taken before the upload starts, since the callback reports it afterwards.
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

    /**
     * Uploads one image to photoJson's SERVER and reports per mode: the legacy mode calls
     * chooseImageSucCallBack with the batch, the DSBridge mode completes
     * imageSucWebviewIfCallback, and otherwise the page's saveFile is called for this image alone.
     * Both batch modes wait until every item in selItems is marked uploaded.
     */
    private void uploadImage(final ImageItem item) throws JSONException {
        CallBackWithProgress callBackWithProgress = new CallBackWithProgress(getActivity(), getApplicationContext().getString(R.string.app_photo_tips_uploading)) {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject result) {
                // indexOf finds the item only when it is held in selItems, which onActivityResult
                // fills before uploading.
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
                        // Example: with three selected images, the third success finds count == 3,
                        // sends every entry of imgs and clears both lists; the first two only add
                        // their own entry.
                        imgs.add(tsJson);
                        int count=0;
                        for (ImageItem item:selItems){
                            if(item.isUpload)count++;
                        }
                        // 全部图片上传完成后才回调
                        if(count==selItems.size()) {
                            // The batch goes to the named page function as a single-quoted JSON
                            // string.
                            mWebView.loadUrl("javascript:" + ActivityCordovaOtherWeb.this.chooseImageSucCallBack + "('" + imgs.toJSONString() + "')");

                            // With isSaveToAlbum "0", photos taken by the camera are deleted after
                            // upload; album picks are kept.
                            if(isSaveToAlbum.equals("0")){
                                for (ImageItem item:selItems){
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
                        for (ImageItem item:selItems){
                            if(item.isUpload)count++;
                        }
                        if(count==selItems.size()) {


                            com.alibaba.fastjson.JSONObject tsJsoned=new com.alibaba.fastjson.JSONObject();
                            tsJsoned.put("result","ok");
                            tsJsoned.put("images",imgs.toJSONString());
                            imageSucWebviewIfCallback.onResult(tsJsoned.toJSONString());

                            if(isSaveToAlbum.equals("0")){
                                for (ImageItem item:selItems){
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
                    // Form mode: each image is saved to the form on its own as soon as it is
                    // uploaded; a missing form key throws and that save is skipped.
                    JSONObject json = photoJson;
                    try {
                        String boItemName = json.getString("boItemName");
                        String boId = photoJson.getString("boId");
                        String groupValue = photoJson.getString("groupValue");
                        String fileValue = photoJson.getString("fileValue");
                        String fileValue01 = photoJson.getString("fileValue");
                        String repositoryName = photoJson.getString("repositoryName");
                        final String cmd = "javascript:saveFile('" + item.name + "','" + item.size + "','" + boItemName + "','" + boId + "','" + groupValue + "','" + fileValue + "','" + repositoryName + "')";
                        mWebView.loadUrl(cmd);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A failure marks the item uploaded too, so later successes can still reach the full
            // count, but it adds nothing to imgs, and the batch check runs only in onSuccess.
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
        // getString throws when photoJson has no SERVER, so the upload never starts; callers catch
        // the JSONException.
        ufile.setUploadUrl(photoJson.getString("SERVER"));
        ufile.setFilePath(item.path);
        UploadAsyncTask proxy = new UploadAsyncTask(callBackWithProgress, getActivity(), ufile);
        proxy.execute();
    }

    /**
     * Both close callbacks are posted rather than run, so they execute on the main loop after
     * finish has returned.
     */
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
	/**
	 * Request code of face registration through FaceDetectActivity; its result runs reg with the
	 * captured image.
	 */
	private final static int REQUEST_FACE = 1000;

	// Resolves a mark placeholder to the matching value of the current user
	public String getMarkText(String mark,boolean isPhotoMark){

		// Matches by substring in this order, so a mark containing both uid and username is
		// treated as uid. With isPhotoMark the uid mark becomes "<uid> <name>" and the username
		// mark is dropped, so the name is not drawn twice. currenttime gets the currenttime_
		// prefix so onStart can find it; any other text is returned unchanged as literal watermark
		// text.
		if(mark.contains("uid")){
			if(isPhotoMark) return PortalEnv.getInstance().getUser().getUid()+" "+PortalEnv.getInstance().getUser().getUserName();
			return PortalEnv.getInstance().getUser().getUid();
		}else if(mark.contains("username")){
			if(isPhotoMark) return "";
			return PortalEnv.getInstance().getUser().getUserName();
		}else if(mark.contains("company")){
			return PortalEnv.getInstance().getUser().getCompany();
		}else if(mark.contains("department")){
			return PortalEnv.getInstance().getUser().getDepartment();
		}else if(mark.contains("logintime")){
			if(PortalEnv.getInstance().getLoginTime()>0){
				return UtilDate.getTimeStr(PortalEnv.getInstance().getLoginTime());
			}else{
				return "";
			}
		}else if(mark.contains("currenttime")){
			String date=UtilDate.getTimeStr(System.currentTimeMillis());
			return ("currenttime_"+date);
		}else
			return mark;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	protected CordovaWebView makeWebView() {
		mWebView = (org.apache.cordova.dsbridge.DWebView) findViewById(R.id.webview);
		mWebView.setVisibility(View.VISIBLE);

		mWebView.setDownloadListener(new WebViewDownLoadListener());

		SystemWebViewEngine webViewEngine = new SystemWebViewEngine(mWebView);

		CustomWebChromeClient webclient=new CustomWebChromeClient(webViewEngine);

		mWebView.setWebChromeClient(webclient);

		mWebView.setDownloadListener(new WebViewDownLoadListener());

		// Legacy interfaces through addJavascriptInterface: pages call Back methods as
		// webview.name(...) with plain string arguments.
		mWebView.addJavascriptInterface(new Hide(),"androidForm");
		mWebView.addJavascriptInterface(new Back(), "webview");

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true); //添加缩放机能
		settings.setSupportZoom(true);
		settings.setDisplayZoomControls(false);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lets secure pages load insecure sub-resources as far as the compatibility mode
			// allows.
			mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);


		// Database and app cache files go to a folder on external storage, created if missing.
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "EvvaLio" + File.separator + "webview");
		if (!dir.exists()){dir.mkdirs();}
		mWebView.getSettings().setDatabasePath(dir.getAbsolutePath());
		mWebView.getSettings().setAppCachePath(dir.getAbsolutePath());

		String webViewUA=mWebView.getSettings().getUserAgentString();
		// The default user agent is kept and a portal marker with the app version is appended to
		// it.
		mWebView.getSettings().setUserAgentString(webViewUA+"; awsMobilePortal /"+ StringUtil.getVersion());
		mWebView.setWebViewClient(new SSLAcceptingCordovaWebViewClient(webViewEngine));

		return new CordovaWebViewImpl(webViewEngine);
	}

	@Override
	protected CordovaWebViewEngine makeWebViewEngine() {
		return super.makeWebViewEngine();
	}



	/**
	 * Exposed to pages as androidForm; showTrack has an empty body, so a call returns without
	 * effect.
	 */
	private class Hide {
		@JavascriptInterface
		public void showTrack() {
		}
	}

	/**
	 * Result router. The file chooser branch and the three photo branches form one else-if chain;
	 * the face, scanner, contact and pass-through checks after it are separate ifs, each tested on
	 * its own.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Nothing pending for this SDK level means there is no callback to answer, so the result
		// is ignored.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (mUploadMessagesAboveL == null) {
					return;
				}
			} else {
				if (mUploadMessage == null) {
					return;
				}
			}

			Uri uri = null;
			if (intent != null && resultCode == RESULT_OK) {
				uri = intent.getData();
			}

			// Camera case: no data URI, but the file createCameraIntent named exists; it is used,
			// and a media scan broadcast makes it visible in the gallery. An empty mCameraFilePath
			// never passes, since new File("").exists() is false.
			if (uri == null && resultCode == RESULT_OK && new File(mCameraFilePath).exists()) {

				File cameraFile = new File(mCameraFilePath);
				if (cameraFile.exists()) {

					uri = Uri.fromFile(cameraFile);
					Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);//扫描文件通知系统媒体刷新文件夹信息
					this.sendBroadcast(mediaIntent);
				}
			} else if (uri == null) {
				
				// Cancelled or empty: the pending callback is answered with null and cleared,
				// which the WebView needs before it can show another chooser.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mUploadMessagesAboveL.onReceiveValue(null);
					mUploadMessagesAboveL = null;
				} else {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
				return;
			}

			// From Android N the picked URI is resolved to a File by FileUriUtil and passed back
			// as a file URI; below N FileUtils.getPath resolves it, and an empty path is answered
			// with null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				File imageFile = FileUriUtil.getFileFromUri(uri, this.getApplicationContext());
				uri = Uri.fromFile(imageFile);

			
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mUploadMessagesAboveL.onReceiveValue(new Uri[]{uri});
					mUploadMessagesAboveL = null;
				} else {
					mUploadMessage.onReceiveValue(uri);
					mUploadMessage = null;
				}
			} else {
				String filePath = FileUtils.getPath(this, uri);
				if (TextUtils.isEmpty(filePath)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						mUploadMessagesAboveL.onReceiveValue(null);
						mUploadMessagesAboveL = null;
					} else {
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
					}
					return;
				}
				Uri other = Uri.fromFile(new File(filePath));

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mUploadMessagesAboveL.onReceiveValue(new Uri[]{other});
					mUploadMessagesAboveL = null;
				} else {
					mUploadMessage.onReceiveValue(other);
					mUploadMessage = null;
				}
			}

		} else if (resultCode == 1004 && requestCode == REQUEST_PHOTOS && intent != null) {
			// Album result. selItems is rebuilt so the batch counts only these photos.
			ArrayList<ImageItem> photos = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
			selItems = new ArrayList<>();


			// timeLimit is in hours and filters photos by EXIF time. Example: timeLimit "2" allows
			// 2 * 3600 * 1000 = 7,200,000 ms, so a photo taken three hours ago (10,800,000 ms) is
			// skipped with a toast. A blank or unparsable limit stays 0 and accepts every photo.
			boolean iftimelimit=photoJson.has("timeLimit");
			if(iftimelimit){
				String tl="";
				double timeLimit=0;
				try {
					tl=photoJson.getString("timeLimit");
					try {
						if(tl!=null&&tl.trim().length()>0) {
							timeLimit = Double.valueOf(tl);
						}
					}catch (Exception eL){
						eL.printStackTrace();
					}
					for(ImageItem item:photos){
						try {
							if(timeLimit>0){
								ExifInterface oldExif=null;

								oldExif=new ExifInterface(item.path);

								// A photo without an EXIF DateTime cannot be dated, so it is
								// skipped whenever a limit is set.
								String dateTime=oldExif.getAttribute(ExifInterface.TAG_DATETIME);
								if(dateTime==null||dateTime.trim().length()<=0) {
									Toast.makeText(this, getApplicationContext().getString(R.string.app_photo_tips_none), Toast.LENGTH_SHORT).show();
									continue;
								}
								Date date = dateFormat.parse(dateTime);
								long dcz=System.currentTimeMillis()-date.getTime();
								if(dcz>(double)3600*timeLimit*1000){
									Toast.makeText(this, getApplicationContext().getString(R.string.app_photo_tips_limit)+tl+getApplicationContext().getString(R.string.app_photo_tips_limittime), Toast.LENGTH_SHORT).show();
									continue;
								}
							}
							// Added before uploading so that the batch count includes it.
							selItems.add(item);
							uploadImage(item);
						} catch (JSONException e) {
							e.printStackTrace();
						}catch (IOException e) {
							e.printStackTrace();
						}catch (ParseException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				// No limit: every picked photo joins the batch and is uploaded.
				for (ImageItem item : photos) {
					selItems.add(item);
					try {
						uploadImage(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			
		}else if (requestCode == 5601 && resultCode == 1004) {
			// Items are uploaded without touching selItems, so uploadImage looks them up in
			// whatever batch list is current.
			ArrayList<ImageItem> photos = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
			for (ImageItem item : photos) {
				try {
					uploadImage(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode == 5603 && resultCode == 1004){
			// Camera result as file paths; only existing readable files become items, marked
			// isCamera so that isSaveToAlbum "0" can delete them after upload.
			ArrayList<String> path = intent.getStringArrayListExtra("extra_result_items");

			ArrayList<ImageItem> items=new ArrayList<>();
			for (String forPath : path) {
				File file=new File(forPath);
				if(file.exists()&&file.canRead()){
					ImageItem item=new ImageItem();
					item.name=file.getName();
					item.path=forPath;
					item.size=file.length();
					item.isCamera=true;
					items.add(item);
				}
			}
			selItems = new ArrayList<>();
			selItems.addAll(items);
			for (ImageItem item : items) {
				try {
					uploadImage(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Face registration: the path of the captured head_tmp.jpg is loaded, the old bitmap
		// recycled, and reg starts registration for the stored user id.
		if (requestCode == REQUEST_FACE && resultCode == RESULT_OK) {
			facePath = ImageSaveUtil.loadCameraBitmapPath(ActivityCordovaOtherWeb.this, "head_tmp.jpg");
			if (mHeadBmp != null) {
				mHeadBmp.recycle();
			}
			mHeadBmp = ImageSaveUtil.loadBitmapFromPath(ActivityCordovaOtherWeb.this, facePath);

			FaceUtils.faceUid=PreferenceHelper.getUID(getApplicationContext());
			reg(FaceUtils.faceUid,facePath);
		}
		// Verification succeeded; the page gets a JSON object with result ok.
		if (requestCode == REQUEST_CODE&&resultCode==RESULT_OK) {//人脸验证成功
				com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
				json.put("result","ok");

				faceVerWebviewCallback.onResult(json.toJSONString());

		}
		// A cancelled verification is reported to the page as an error with a fixed message.
		if (requestCode == REQUEST_CODE&&resultCode==RESULT_CANCELED) {//人脸验证失败
			com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
			json.put("result","error");
			json.put("content","人脸验证失败");

			faceVerWebviewCallback.onResult(json.toJSONString());
		}
    	// Scanner result: the scanned text comes from the result extra and is completed through
    	// successCallback.
    	if(requestCode==1024&&resultCode==1024){
    		com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
			json.put("result","ok");
			json.put("text",intent.getStringExtra("result"));

			if(successCallback!=null) {
				successCallback.onResult(json.toJSONString());
			}
		}
		// Contact picker result: each contact becomes an object with name, avatar and userid,
		// using empty strings for a missing name or photo, and the list is sent as a JSON string
		// together with selectedCount.
		if(requestCode==1026&&resultCode==RESULT_OK&&intent!=null&&intent.hasExtra("beans")){
			ArrayList<ContactBean> beans=intent.getParcelableArrayListExtra("beans");
			JSONArray users=new JSONArray();
			if(beans!=null&&!beans.isEmpty()){
				for (ContactBean bean : beans) {
					com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
					if(TextUtils.isEmpty(bean.getUserName())){
						json.put("name","");
					}else{
						json.put("name",bean.getUserName());
					}
					if(TextUtils.isEmpty(bean.getUserPhoto())){
						json.put("avatar","");
					}else{
						json.put("avatar",com.evvalio.modules.choosepersonmodule.util.StringUtil.imageUrlFormat(bean));
					}
					json.put("userid",bean.getUserId());
					users.add(json);
				}
			}

			com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
			json.put("result","ok");
			json.put("selectedCount",users.size());
			json.put("users",users.toJSONString());

			if(successCallback!=null) {
				successCallback.onResult(json.toJSONString());
			}
		}
		// Request codes 1030 and 1031 pass the result extra through unchanged.
		if(requestCode==1030&&resultCode==RESULT_OK&&intent!=null&&intent.hasExtra("result")){

			if(successCallback!=null) {
				successCallback.onResult(intent.getStringExtra("result"));
			}
		}
		if(requestCode==1031&&resultCode==RESULT_OK&&intent!=null&&intent.hasExtra("result")){

			if(successCallback!=null) {
				successCallback.onResult(intent.getStringExtra("result"));
			}
		}
	}

	/**
	 * Order matters: views and the app id are set before initView loads the page, the download
	 * cache opens after the load has started, and the receivers are registered last.
	 * Pull-to-refresh starts disabled; a page can enable it through pullToRefreshEnable.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cordova_web);

		StatusBarUtil.setStatusBarMode(this,true, R.color.white);
		WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		toolbar=(Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_back1);
		toolbar.setContentInsetStartWithNavigation(0);
		toolbar.setTitle("");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toolbar back: steps through page history when all three back switches allow,
				// running the form unload hook first on form pages; otherwise it runs the hook for
				// the start URL and closes.
				if(backWeb&&mWebView.canGoBack()&&goBack){
					if (lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
							||lastUrl.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
							||lastUrl.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
							||lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")
							||lastUrl.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
						mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
					}
					mWebView.goBack();
					if (mWebView.canGoBack()) {
						changeClose();
					}
				}else {
					// Closing checks the start URL, not lastUrl, for form pages.
					if (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
							||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
							||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
							||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
						mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
					}
					finish();
				}
			}
		});

		closeText=(TextView)findViewById(R.id.close_text);
		closeRightText=(TextView)findViewById(R.id.close_right_text);
		closeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
						||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
						||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
						||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
					mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
				}
				finish();
			}
		});
		closeRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
						||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
						||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
						||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
					mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
				}
				finish();
			}
		});
		// Both close labels start hidden; changeClose reveals one of them after a back step.
		closeText.setVisibility(View.GONE);
		closeRightText.setVisibility(View.GONE);
		titleText=(TextView)toolbar.findViewById(R.id.common_title);
		if (getIntent().hasExtra(TAG_TITLE)) {
			titleText.setText(getIntent().getStringExtra(TAG_TITLE));
		}else {
			titleText.setText("");
		}
		// Without APP_ID the package name names the cache folder.
		if (getIntent().hasExtra(APP_ID)) {
			h5AppId=getIntent().getStringExtra(APP_ID);
		}else {
			h5AppId=getPackageName();
		}
		initView();

		try {
			File cacheDir = FileUtils.getDiskCacheDir(getActivity(), "tempDownload");
			if( !cacheDir.exists()){ cacheDir.mkdirs(); //自动创建目录
			}
			// appVersion 0, one value per entry (index 0 in newOutputStream), 30 MB in total.
			mDiskLruCache = DiskLruCache.open(cacheDir,0,1,30 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only an explicit true value enables the more menu.
		if (getIntent().hasExtra(OPEN_BROWSER)) {
			if (getIntent().getBooleanExtra(OPEN_BROWSER, false)) {
				isMoreShow=true;
			}
		}

		if (isMoreShow) {
			toolbar.inflateMenu(R.menu.qr_web_menu);
			toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem arg0) {
					int itemId = arg0.getItemId();
					if (itemId == R.id.action_more) {
						showDialog();
					}
					return false;
				}
			});
		}
		// Broadcasts from the document editor (closed, saved) and the portal's result broadcast
		// carrying save and download outcomes; each must be unregistered in onDestroy.
		closeReceiver=new CloseReceiver();
		IntentFilter iFilter=new IntentFilter();//实例化过滤器并设置要过滤的广播
		iFilter.addAction("cn.wps.moffice.broadcast.AfterClosed");
		registerReceiver(closeReceiver, iFilter);//注册监听函数

		saveReceiver=new SaveReceiver();
		IntentFilter saveFilter=new IntentFilter();//实例化过滤器并设置要过滤的广播
		saveFilter.addAction("cn.wps.moffice.broadcast.AfterSaved");
		registerReceiver(saveReceiver, saveFilter);//注册监听函数
		reReceiver=new ReReceiver();
		IntentFilter reIntentFilter=new IntentFilter();//实例化过滤器并设置要过滤的广播
		reIntentFilter.addAction("com.evvalio.apps.portal.android.re");
		registerReceiver(reReceiver, reIntentFilter);//注册监听函数
         refreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh);
         // Pull-to-refresh reloads lastUrl, the page that last started loading, rather than the
         // start URL.
         refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           @Override
              public void onRefresh() {
                  // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
                     new Handler().post(new Runnable() {
                       @Override
                              public void run() {
                         mWebView.loadUrl(lastUrl);
                            }
                    });
              }
         });
         //原生下啦刷新控件可以实现该接口
         refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
           // Reports the web view as scrollable while it is scrolled down, so a pull starts a
           // refresh only at the top of the page.
           @Override
          public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                //返回false，将强制触发刷新
               if(mWebView.getScrollY()>0){
                   return true;
                }else{
                    return false;
                }
          }
         });//执行后就会关联到自己的刷新控件，

         refreshLayout.setEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.qr_web_menu, menu);
		MenuItem menuItem=menu.findItem(R.id.action_more);
		if (isMoreShow) {
			menuItem.setEnabled(true);
			menuItem.setVisible(true);
		}else {
			menuItem.setEnabled(false);
			menuItem.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		if (url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")||url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
				||url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")||url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")) {
			mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
		}
		
		unregisterReceiver(closeReceiver);//程序退出时取消注册
		unregisterReceiver(saveReceiver);
		unregisterReceiver(reReceiver);
		//清除定位信息
		JSApiLocationUtil.getInstance().destroyLocation();
		super.onDestroy();
	}


	@Override
	public Object onMessage(String id, Object data) {
		if ("spinner".equals(id) && ((String) data).equals("stop")) {
			closeProcess();
		} else  if ("onPageStarted".equals(id)){
			progressbar.setVisibility(View.VISIBLE);
			String newUrl = (String) data;
			if(!newUrl.equals(""))
			{
				if(newUrl.equalsIgnoreCase("http://closeFormPage/"))
				{
					closeProcess();
					mWebView.clearHistory();
					appView.stopLoading();
					finish();
				}
				else if(newUrl.indexOf("http://sessiontimeout") > -1)
				{
					closeProcess();
					appView.stopLoading();
					//如果是应用服务域名先进行重新登陆，然后调用重新加载URL来实现重置SESSION信息
					if (lastUrl!=null&&lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
						reLogin(mWebView);
					}

				}
				else
				{
					lastUrl = newUrl;
					setUrlPortalColor(newUrl);
				}
			}
		}else  if ("onPageFinished".equals(id)) {
			// The page becomes visible once a load finishes, after showErrorlay(false) hid it;
			// cookies for url are cached, and history is cleared after a re-login.
			mWebView.setVisibility(View.VISIBLE);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieStr = cookieManager.getCookie(url);
			closeProcess();
			if (isClear) {
				mWebView.clearHistory();
				isClear=false;
			}
		}else if ("onReceivedError".equals(id)) {
			// Any load, SSL or HTTP error replaces the page with the tappable error layout.
			closeProcess();
			showErrorlay(true);
		}else if ("onReceivedSslError".equals(id)) {
			closeProcess();
			showErrorlay(true);
		}else if ("onReceivedHttpError".equals(id)) {
			closeProcess();
			showErrorlay(true);
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_more) {
			showDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onStart() {
		if (!isAdd) {
			if (!TextUtils.isEmpty(PreferenceHelper.gettWatermark(MyApplication.getInstance()))) {
				if (PortalEnv.getInstance().getUser()!=null) {
				String waterMark=PreferenceHelper.gettWatermark(MyApplication.getInstance());
				ArrayList<String> marks = new ArrayList<>();
				boolean isNeedUserInfo=false;
				// Without any @ no marks are built, an empty list is stored and no layer is added;
				// isAdd stays false, so the next onStart tries again.
				if (waterMark.contains("@")) {
					String[] all = waterMark.split("@");
					if (all.length>0) {
						// Only when both @uid and @username appear does the uid mark also carry
						// the name, with the username mark dropped.
						if (waterMark.contains("@uid")&&waterMark.contains("@username")) {
							isNeedUserInfo=true;
						}
						for (int i = 0; i < all.length; i++) {
							String markString = getMarkText(all[i],isNeedUserInfo);
							if (!TextUtils.isEmpty(markString)) {
								marks.add(markString);
							}
						}
					}
				}
				PortalEnv.getInstance().setMarks(marks);
				PlatformInfo.getInstance().setMarks(marks);
				//将时间水印项替换为当前时间
				ArrayList<String> tickMarks = new ArrayList<>();
				// The copy is drawn; the stored marks keep the currenttime_ prefix.
				tickMarks.addAll(marks);
				int currentposition=-1;
				// When several marks carry the prefix, only the last one found is replaced.
				for (int i = 0; i < tickMarks.size(); i++) {
					if (tickMarks.get(i).startsWith("currenttime_")) {
						currentposition=i;
					}
				}
				if (currentposition>=0) {
					tickMarks.set(currentposition, UtilDate.getTimeStr(System.currentTimeMillis()));
				}
				if (marks.size()>0) {
					ViewGroup rootView = getRootView(this);
					LayoutInflater inflater=LayoutInflater.from(this);
					View addView = inflater.inflate(R.layout.layout_watermark, null);
					// setBackground exists from API 16; older versions use setBackgroundDrawable.
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						addView.findViewById(R.id.water_mark).setBackground(new WaterMarkDrawable(tickMarks, getResources().getColor(R.color.text_gray1), 40, getResources().getColor(R.color.transparent)));
					}else {
						addView.findViewById(R.id.water_mark).setBackgroundDrawable(new WaterMarkDrawable(tickMarks, getResources().getColor(R.color.text_gray1), 40, getResources().getColor(R.color.transparent)));
					}
					rootView.addView(addView);
					isAdd=true;
				}
				}
			}
		}
		super.onStart();
	}
	
	/**
	 * Opens the image picker for request REQUEST_PHOTOS. LIMIT comes from numLimit and then from
	 * count, so a positive count overrides numLimit; values of zero or below leave the picker's
	 * default.
	 */
	public void openAlbum(){
		Intent intent = new Intent(this, ImageGridActivity.class);
		ArrayList<Object> images = new ArrayList<>();
		intent.putExtra("IMAGES",images);
		intent.putExtra("TIMEMARKER",timeWaterFlag);
		if (photoJson!=null&&photoJson.has("numLimit")) {
			int pick=0;
			try {
				pick=photoJson.getInt("numLimit");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (pick>0) {
				intent.putExtra("LIMIT", pick);
			}
		}
		if (photoJson!=null&&photoJson.has("count")) {
			int pick=0;
			try {
				pick=photoJson.getInt("count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (pick>0) {
				intent.putExtra("LIMIT", pick);
			}
		}
		startActivityForResult(intent, REQUEST_PHOTOS);
	}

	/**
	 * Requests the camera permission, then opens the capture screen for request 5603 with the same
	 * LIMIT rules as openAlbum. A permanent denial offers the app settings; a denial that may be
	 * asked again does nothing.
	 */
	public  void openCamera(){
		RxPermissions.getInstance(this).requestEach(new String[]{"android.permission.CAMERA"}).subscribe(permission -> {
				if (permission.granted) {
					Intent intent =new Intent(this, CameraActivity.class);
					intent.putExtra("TAKE", true);
					intent.putExtra("CROP", false);
					intent.putExtra("TIMEMARKER",timeWaterFlag);
					intent.putExtra("isSaveToAlbum", isSaveToAlbum);
					if (photoJson!=null&&photoJson.has("numLimit")) {
						int pick=0;
						try {
							pick=photoJson.getInt("numLimit");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (pick>0) {
							intent.putExtra("LIMIT", pick);
						}
					}
					if (photoJson!=null&&photoJson.has("count")) {
						int pick=0;
						try {
							pick=photoJson.getInt("count");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (pick>0) {
							intent.putExtra("LIMIT", pick);
						}
					}
					startActivityForResult(intent, 5603);
				} else if (!permission.shouldShowRequestPermissionRationale) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.mis_permission_dialog_title1)
							.setMessage(R.string.mis_permission_camera1)
							.setPositiveButton(R.string.mis_permission_dialog_go1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.setData(Uri.parse("package:" + getPackageName()));
									startActivityForResult(intent, 0);
								}
							})
							.setNegativeButton(R.string.mis_permission_dialog_go_cancel1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).create()
							.show();
				}
		});
	}

	/**
	 * Re-logs in with the stored domain, user id and password, the password decrypted with a key
	 * made from the MD5 of the device id. On success the push tags are reset, lastUrl's session id
	 * is replaced in both the sid parameter and a sid inside a params JSON value, and the page
	 * reloads with history cleared afterwards.
	 */
	public void reLogin(final WebView view){
		HttpCallBack callBack=new HttpCallBack() {
			@Override
			public void onSuccess(com.alibaba.fastjson.JSONObject data) {
				Set<String> setUid=new HashSet<String>();
				User user = PortalEnv.getInstance().getUser();
				setUid.addAll(user.getDepartmentIds());
				setUid.addAll(user.getRoleIds());
				setUid.add(data.getString("md5uid"));
				PreferenceHelper.setJpushUser(getApplicationContext(), setUid);

				// Everything after the first ? is split on &; without a ? indexOf gives -1, so the
				// whole URL is scanned.
				String s = lastUrl.substring(lastUrl.indexOf("?")+1, lastUrl.length());
				String[] split = s.split("&");
				String sid = null;
				String paramsKey = null;
				for (String string : split) {
					if (string.contains("sid=")) {
						sid = string;
					} else if (string.contains("params=")) {
						paramsKey = string;
					}
				}
				String newSid = PortalEnv.getInstance().getSid();
				String lastSid = "sid=" + newSid;

				// The params value is parsed as raw JSON; if it is percent-encoded the parse fails
				// and the value stays as it was.
				if (paramsKey != null) {
					try {
						String paramsJson = paramsKey.replace("params=", "");
						JSONObject obj = new JSONObject(paramsJson);
						if (obj.has("sid")) {
							obj.put("sid", newSid);
						}
						lastUrl = lastUrl.replace(paramsKey, "params="+obj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Example: lastUrl ...?sid=OLD&cmd=x with the new sid NEW becomes
				// ...?sid=NEW&cmd=x and is reloaded. Without a sid parameter nothing is reloaded.
				if (!TextUtils.isEmpty(sid)) {
					lastUrl = lastUrl.replace(sid, lastSid);
					isClear=true;
					syncCookies();
					view.loadUrl(lastUrl);
				}

			}
		};
		RequestHelper.reLogin(this, PreferenceHelper.getDomain(this), PreferenceHelper.getUID(this), Crypto.decrypt(this, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()),PreferenceHelper.getPasswordEncrypt(this)),
				PortalEnv.getInstance().getDevice(), callBack);
	}

	/**
	 * 设置回退按钮颜色
	 * @param color
	 */
	public void setBackIconColor(String color){
		// A missing # is added, so ff0000 becomes #ff0000; the back arrow is tinted with SRC_ATOP,
		// and an unparsable colour leaves the icon unchanged.
		if (toolbar!=null&&color!=null) {
			String colorFinal=color;
			if (!colorFinal.startsWith("#")) {
				colorFinal="#"+colorFinal;
			}
			try {
				VectorDrawableCompat vdc=VectorDrawableCompat.create(getResources(),R.drawable.ic_vector_back3,null);
				vdc.setColorFilter(Color.parseColor(colorFinal), PorterDuff.Mode.SRC_ATOP);
				toolbar.setNavigationIcon(vdc);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 设置头部背景颜色
	 * @param color
	 */
	public void setBackgroundToolColor(String color){
		// Colours the toolbar and, from API 21, the status bar with the same value after adding a
		// missing #; a null colour changes nothing.
		if (toolbar!=null&&color!=null) {
			String colorFinal=color;
			if (!colorFinal.startsWith("#")) {
				colorFinal="#"+colorFinal;
			}
			toolbar.setBackgroundColor(Color.parseColor(colorFinal));
			if (Build.VERSION.SDK_INT >= 21) {  // 5.0以上,改变顶部statusBar的颜色
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(colorFinal));
			}
		}
	}

	DialogSheetMenu menu_2;


	/**
	 * Colours the left-hand close label only; null leaves it as it is.
	 */
	public void setColoseTextColor(String color) {
		if(closeText!=null && color!=null){
			if(!color.startsWith("#")){
				color = "#"+color;
			}
			closeText.setTextColor(Color.parseColor(color));
		}
	}

	/**
	 * Only portrait and landscape are recognised; any other value leaves the orientation
	 * unchanged.
	 */
	public void setOrientationScreen(String orientation) {
		if (!TextUtils.isEmpty(orientation)) {
			if (orientation.equals("portrait")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (orientation.equals("landscape")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}
	
	public void setTitleText(String title){
		if(titleText!=null){
			titleText.setText(title);
		}
	}
	
	/**
	 * Same # rule as the other colour setters; null leaves the title colour unchanged.
	 */
	public void setTitleTextColor(String color){
		if(titleText!=null && color!=null){
			if(!color.startsWith("#")){
				color = "#"+color;
			}
			titleText.setTextColor(Color.parseColor(color));
		}
	}

	/**
	 * Reads style parameters from an http, https or file URL and applies them on the UI thread.
	 * Example: ...?portal_nav_bgcolor=336699&canGoback=false paints the toolbar #336699 and sets
	 * goBack and backWeb false, so back closes the activity. Boolean parameters follow
	 * Uri.getBooleanQueryParameter: false or 0 gives false, anything else true.
	 */
	public void setUrlPortalColor(String url) {
		if (url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("file://")) {
			final Uri uri = Uri.parse(url);
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					if (uri.getQueryParameterNames().contains("portal_nav_bgcolor")) {
						final String color = uri.getQueryParameter("portal_nav_bgcolor");
						setBackgroundToolColor(color);
					}
					if (uri.getQueryParameterNames().contains("portal_title_color")) {
						final String color = uri.getQueryParameter("portal_title_color");
						setTitleTextColor(color);
					}
					if (uri.getQueryParameterNames().contains("portal_close_color")) {
						final String color = uri.getQueryParameter("portal_close_color");
						setColoseTextColor(color);
					}
					if (uri.getQueryParameterNames().contains("portal_back_color")) {
						final String color = uri.getQueryParameter("portal_back_color");
						setBackIconColor(color);
					}
					if (uri.getQueryParameterNames().contains("portal_orientation")) {
						String orientation = uri.getQueryParameter("portal_orientation");
						setOrientationScreen(orientation);
					}
					if (uri.getQueryParameterNames().contains("showmenu")) {
						boolean showMenu =uri.getBooleanQueryParameter("showmenu", false);
						showMenu(showMenu);
					}
					if (uri.getQueryParameterNames().contains("canGoback")) {
						goBack =uri.getBooleanQueryParameter("canGoback", true);
						backWeb = goBack;
					}
				}
			});
		}
	}



	/**
	 * The sheet copies or opens linkUrl, the start URL, not the current page; refresh reloads the
	 * current page. It is docked bottom-left at the display's width.
	 */
	public void showDialog() {
		if (dialogMenu == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_dialog_web, null);// 得到加载view
			LinearLayout copyLink = (LinearLayout) view.findViewById(R.id.copy_link);
			LinearLayout refreshLink = (LinearLayout) view.findViewById(R.id.refresh_link);
			LinearLayout openBrowserLink = (LinearLayout) view.findViewById(R.id.open_browser);
			// listener
			copyLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					SystemUtils.copyClipText(getApplicationContext(), linkUrl);
					ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(R.string.copy_link_success));
				}
			});
			refreshLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					mWebView.reload();
				}
			});
			openBrowserLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri uri = Uri.parse(linkUrl);
						intent.setData(uri);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			view.setMinimumWidth(display.getWidth());
			dialogMenu = new Dialog(this, R.style.custom_dialog);
			dialogMenu.setContentView(view);// 设置布局
			Window window = dialogMenu.getWindow();
			window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;// 新位置X坐标
			lp.y = 0;// 新位置Y坐标
			window.setAttributes(lp);
		}
		dialogMenu.show();
	}

	/**
	 * Both branches hide the web view: the error state shows the error layout, the normal state
	 * shows the refresh container and leaves onPageFinished to show the page.
	 */
	public void showErrorlay(boolean show) {
		if (show) {
			mWebView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.GONE);
			errorLay.setVisibility(View.VISIBLE);
		} else {
			mWebView.setVisibility(View.GONE);
			errorLay.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Swaps only the error layout and the refresh container, and only when the state actually
	 * changes; the web view's own visibility is left alone.
	 */
	public void showErrorlayOther(boolean show) {
		if (show) {
			if (errorLay.getVisibility() == View.GONE) {
               refreshLayout.setVisibility(View.GONE);
				errorLay.setVisibility(View.VISIBLE);
			}
		} else {
			if (errorLay.getVisibility() == View.VISIBLE) {
               errorLay.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Rebuilds the toolbar menu from scratch or clears it; the listener opens the more sheet.
	 */
	public void showMenu(boolean show){
		if (show) {
			toolbar.getMenu().clear();
			toolbar.inflateMenu(R.menu.qr_web_menu);
			toolbar.setOnMenuItemClickListener(new Toolbar.
					OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == R.id.action_more) {
						showDialog();
					}
					return false;
				}
			});
		}else{
			toolbar.getMenu().clear();
		}
	}

	/**
	 * Two-item sheet leading to openCamera or openAlbum; the chosen screen's result arrives in
	 * onActivityResult.
	 */
	public void showphotoMenu(){
        menu_2 = new DialogSheetMenu(getActivity());
        menu_2.builder().setCancelable(true).setCanceledOnTouchOutside(true);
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
	
	/**
	 * Routes WebView downloads. Portal attachment URLs are previewed when the name has an image
	 * extension and cached with downloadCacheFile otherwise; every other download gets a file name
	 * from Content-Disposition, the URL or the MIME type and goes to downloadCacheFileByCookie.
	 */
	private class WebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			closeProcess();
			// Attachment URLs are /df? with mobileAttachment=true, the document converter command,
			// or downfile.wf?. A converter URL matches neither inner branch and falls through to
			// the generic naming below.
			if ((url.contains("/df?") && url.contains("mobileAttachment=true")) || url.contains("com.evvalio.apps.poi.converter.DOWN_HTML") || url.contains("downfile.wf?")) {
				boolean isImg = false;
				String imgUrl = "";
				// /df? with a fileName parameter: an image name opens PhotoViewActivity on the
				// URL, with this web view left in WebSave for it.
				if (url.contains("/df?") && url.contains("fileName")) {
					// /df?str=&mt=save&fileName=
					Uri uri = Uri.parse(url);
					String fileName = uri.getQueryParameter("fileName");
					for (int i = 0; i < imgTypes.length; i++) {
						if (fileName.endsWith(imgTypes[i])) {
							mWebView.stopLoading();
							closeProcess();
							WebSave.setWebview(mWebView);
							imgUrl = url;
							isImg = true;
							final Intent selectIntent = new Intent();
							selectIntent.setData(Uri.parse(imgUrl));
							selectIntent.setClass(getActivity(), PhotoViewActivity.class);
							startActivity(selectIntent);
							return;
						}
					}
					if (!isImg) {
						closeProcess();
						downloadCacheFile(url, fileName);
					}
					// Handled either way, so a /df? attachment with a fileName never reaches the
					// generic path.
					return;
				} else if (url.contains("downfile.wf?") && url.contains("mobileattachment=true")) {
					// downfile.wf? reads the lower-case filename parameter and compares the text
					// from its last dot ignoring case; a name without a dot is downloaded.
					Uri uri = Uri.parse(url);
					String fileName = uri.getQueryParameter("filename");
					if (fileName.contains(".")) {
						for (int i = 0; i < imgTypes.length; i++) {
							if (fileName.substring(fileName.lastIndexOf("."), fileName.length()).equalsIgnoreCase(imgTypes[i])) {
								mWebView.stopLoading();
								closeProcess();
								imgUrl = url;
								isImg = true;
								final Intent selectIntent = new Intent();
								selectIntent.setData(Uri.parse(imgUrl));
								selectIntent.setClass(getActivity(), PhotoViewActivity.class);
								startActivity(selectIntent);
								return;
							}
						}
					}
					if (!isImg) {
						closeProcess();
						downloadCacheFile(url, fileName);
					}
					return;
				}
			}
			// other downloads are named from the header, the url or the mime type
			if (TextUtils.isEmpty(contentDisposition)) {
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				String type = "";
				if (fileName.lastIndexOf(".") > 0) {
					type = fileName.substring(fileName.lastIndexOf(".") + 1);
				}
				if (!TextUtils.isEmpty(type)) {
					downloadCacheFileByCookie(url, fileName);
				} else {
					fileName = MD5.MD5_32(Uri.encode(url)) + "." + FileStreamType.getStreamType(mimetype);
					downloadCacheFileByCookie(url, fileName);
				}
			} else {
				// "attachment; filename=\"abc.mdp\""
				if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
					// Example: attachment; filename="abc.mdp" splits to "abc.mdp" in quotes, the
					// quotes are stripped and the result URL-decoded to abc.mdp. A header without
					// filename= is passed on unchanged as the name.
					contentDisposition = contentDisposition.split(";")[1].split("filename=")[1];
					if (!TextUtils.isEmpty(contentDisposition)) {
						if (contentDisposition.startsWith("\"") && contentDisposition.endsWith("\"")) {
							contentDisposition = contentDisposition.substring(1, contentDisposition.length() - 1);
						}
						contentDisposition = Uri.decode(contentDisposition);
					}
				}
				downloadCacheFileByCookie(url, contentDisposition);
			}

		}
	}

	/**
	 * Web view client adding URL routing on top of Cordova's; SSL errors and resource loads go
	 * straight to the base class.
	 */
	public class SSLAcceptingCordovaWebViewClient extends SystemWebViewClient {

		public SSLAcceptingCordovaWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.FROYO)
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.toLowerCase().startsWith("http://openurlinnewwebview")) {
				WebSave.setWebview(mWebView);
				Intent _i = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
				try {
					Uri uri = Uri.parse(url);
					_i.putExtra(ActivityCordovaOtherWeb.APP_ID, h5AppId);
					_i.putExtra("url", uri.getQueryParameter("url"));
					_i.putExtra(ActivityWeb.OPEN_BROWSER, true);
					startActivity(_i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else {
				// Session marker: loading stops, and a re-login follows only when the last page
				// was on the portal domain.
				if (url.toLowerCase().startsWith("http://sessiontimeout")) {
					closeProcess();
					appView.stopLoading();
					if (lastUrl != null && lastUrl.startsWith(PortalEnv.getInstance().getDomain(MyApplication.getInstance().getApplicationContext()))) {
						reLogin(mWebView);
					}
					return true;
				} else if (url.equalsIgnoreCase("http://closeFormPage/")) {
					// Form close marker: history is cleared and result code 11 is returned to the
					// caller before closing.
					closeProcess();
					mWebView.clearHistory();
					appView.stopLoading();
					setResult(11);
					finish();
					return true;
				} else {
					// Any non-HTTP scheme, such as tel: or an app scheme, is handed to the system
					// as ACTION_VIEW in a new task; a missing handler is only printed.
					if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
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

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {

	}

	/**
	 * Used throughout as the context for dialogs, intents and cache paths.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}

    /**
     * Chrome client driving the progress bar, the toolbar title and the file choosers.
     */
    public class CustomWebChromeClient extends SystemWebChromeClient {
        public CustomWebChromeClient(SystemWebViewEngine view) {
            super(view);
        }

        /**
         * At 100 the bar is hidden, and after a re-login the history is cleared, the same as in
         * onPageFinished.
         */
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

        /**
         * The page title fills the toolbar only when no title came from the intent or from
         * setTitle.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(titleText.getText().toString())) {
                titleText.setText(title);
            }
        }

        /**
         * Starts a file chooser offering content, camera, camcorder and sound recorder; the chosen
         * file returns through FILECHOOSER_RESULTCODE. The camera permission request runs
         * alongside and does not hold up the chooser.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            RxPermissions.getInstance(ActivityCordovaOtherWeb.this).requestEach(new String[]{Manifest.permission.CAMERA}).subscribe((rx.functions.Action1<Permission>) permission -> {
                if (permission.granted) {
                    // granted
                } else if (permission.shouldShowRequestPermissionRationale) {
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


            // A callback still pending from a previous chooser is answered with null before it is
            // replaced.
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


            // The chooser carries the extra capture intents and the content picker, and is then
            // wrapped in another chooser with the same title.
            Intent chooserIntent = createChooserIntent(extraIntents);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), FILECHOOSER_RESULTCODE);


            // true tells the WebView that the callback will be answered, which onActivityResult
            // does.
            return true;
        }

        /**
         * File-chooser entry point of older WebViews, without a MIME type; answered through
         * mUploadMessage.
         */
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
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), FILECHOOSER_RESULTCODE);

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
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), FILECHOOSER_RESULTCODE);

        }

        /**
         * Same as the typed variant, answered through mUploadMessage.
         */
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
            startActivityForResult(Intent.createChooser(chooserIntent, getString(R.string.portal_file_tip)), FILECHOOSER_RESULTCODE);
        }
    }

	//js交互
	private class JsApi {

        /**
         * DSBridge methods run on a bridge thread rather than the UI thread, so work touching
         * views is posted to uihandler or runOnUiThread. Many methods hand args and the handler to
         * JSApiUtils, which completes the call.
         */
        @JavascriptInterface
        public void actionSheet(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.actionSheet(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        // Registers a callback for the "closeWebview" event
        @JavascriptInterface
        public void addAWSEventListener(final Object args, final CompletionHandler<String> handler) {
            // args is either a plain event name or JSON with eventName; a non-JSON name makes
            // parseObject throw and the raw text is kept. Only closeWebview is recognised, and its
            // handler is completed without a value when finish runs.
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

        /**
         * Marks the current form for refresh at application level.
         */
        @JavascriptInterface
        public void backRefresh(final Object args) {
            MyApplication.getInstance().setCurFormRefrush(true);
        }

        /**
         * DSBridge photo request: the handler is kept for the batch result, the options are read
         * with their defaults reset per call, and sourceType picks the sheet, the album or the
         * camera. A sourceType naming neither opens nothing and the handler is not completed.
         */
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
            // Empty, or naming both album and camera, shows the choice sheet.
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

        /**
         * Hides the progress indicator on the UI thread and closes the activity, which fires the
         * close callbacks.
         */
        @JavascriptInterface
        public void closeWebview(final Object args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeProcess();
                }
            });
            finish();
        }

        /**
         * The result arrives through successCallback from onActivityResult; a later call that also
         * sets successCallback replaces this handler.
         */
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

        /**
         * Runs code in the opener's web view. From API 19 the evaluation result completes the
         * handler while this activity's web view exists; below 19 the code runs through loadUrl
         * and no result comes back. Without code or an opener nothing happens.
         */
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


        /**
         * Map locate, preview and search keep their handler in successCallback for a result
         * delivered by onActivityResult.
         */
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

        /**
         * Answers with the stored device id, read on the UI thread.
         */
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

        /**
         * Synchronous: the value goes straight back as the call's return value.
         */
        @JavascriptInterface
        public String getVersionSyn(final Object args) {
            return StringUtil.getVersion();
        }

        @JavascriptInterface
        public void getWifiStatus(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.getWifiStatus(ActivityCordovaOtherWeb.this, uihandler, args, handler);
        }

        /**
         * Unlike toolbar back, this ignores goBack and backWeb: it steps back whenever history
         * exists and otherwise closes, then reports ok.
         */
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

        /**
         * Clears the toolbar menu; showMenu rebuilds it.
         */
        @JavascriptInterface
        public void hideMenu(final Object args) {
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.getMenu().clear();

                }
            });
        }

        /**
         * Passes the current loading dialog, which is null until showPreloader has created one.
         */
        @JavascriptInterface
        public void hidePreloader(final Object args, final CompletionHandler<String> handler) {
            JSApiUtils.hidePreloader(ActivityCordovaOtherWeb.this, uihandler, args, handler,centerLoadingDialog);
        }
		@JavascriptInterface
		public void setTitle(final Object args){
			String title;
			// args may be JSON with title or plain text. Example: {"title":"A"} sets A; Hello is
			// not JSON, so parsing throws and Hello itself is used.
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("title")){
						title=jObj.getString("title");
					} else {
						title=args.toString();
					}
 				} else {
					title=args.toString();
				}
			} catch (Exception e) {
				title=args.toString();
				e.printStackTrace();
			}
			final String finalTitle = title;
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					setTitleText(finalTitle);
				}
			});
		}
		// 显示Menu
		@JavascriptInterface
		public void showMenu(final Object args){
			// Rebuilds the more menu on the UI thread.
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
		 * Missing or empty colours become null, which each setter skips, so only the given parts
		 * change.
		 */
		@JavascriptInterface
		public void setTitleColor(final Object args){
			String  backgroundColor="";
			String titleColor="";
			String backButtonColor="";
			String closeButtonColor="";
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("backgroundColor")){
						backgroundColor=jObj.getString("backgroundColor");
					}
					if(jObj.containsKey("titleColor")){
						titleColor=jObj.getString("titleColor");
					}
					if(jObj.containsKey("backButtonColor")){
						backButtonColor=jObj.getString("backButtonColor");
					}
					if(jObj.containsKey("closeButtonColor")){
						closeButtonColor=jObj.getString("closeButtonColor");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String finalBackgroundColor = TextUtils.isEmpty(backgroundColor) ? null : backgroundColor;
			final String finalTitleColor = TextUtils.isEmpty(titleColor) ? null : titleColor;
			final String finalBackButtonColor = TextUtils.isEmpty(backButtonColor) ? null : backButtonColor;
			final String finalCloseButtonColor = TextUtils.isEmpty(closeButtonColor) ? null : closeButtonColor;
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					setBackgroundToolColor(finalBackgroundColor);
					setTitleTextColor(finalTitleColor);
					setBackIconColor(finalBackButtonColor);
					setColoseTextColor(finalCloseButtonColor);
				}
			});
		}
		/**
		 * Orientation is applied through handle1 on the main thread; an empty value is ignored.
		 */
		@JavascriptInterface
		public void setOrientation(final Object args){
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("orientation")){
						String or = jObj.getString("orientation");
						if(!TextUtils.isEmpty(or)){
							handle1.post(new Runnable() {
								@Override
								public void run() {
									setOrientationScreen(or);
								}
							});
						}
					}
				}
 			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@JavascriptInterface
		public void openWebview(final Object args){
			String url="";
			boolean bGoBack=true;
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("url")){
						url=jObj.getString("url");
					}
					if(jObj.containsKey("goBack")){
						bGoBack=jObj.getBoolean("goBack");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(!TextUtils.isEmpty(url)){
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url=StringUtil.getFullUrl(url);
				}
			} else {
				return;
			}
			WebSave.setWebview(mWebView);
			Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
			try {
				intent.putExtra(APP_ID, h5AppId);
				intent.putExtra("otherUrl", url);
				intent.putExtra("goBack", bGoBack);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * POST variant: both url and params are required, and the new activity posts params to
		 * url.
		 */
		@JavascriptInterface
		public void openWebviewPost(final Object args){
			String url="";
			String params="";
			boolean bGoBack=true;
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("url")){
						url=jObj.getString("url");
					} else {
						url="";
					}
					if(jObj.containsKey("goBack")){
						bGoBack=jObj.getBoolean("goBack");
					}
					if(jObj.containsKey("params")){
						params=jObj.getString("params");
					}
				} else {
					url="";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(TextUtils.isEmpty(url) || TextUtils.isEmpty(params)){
				return;
			}
			WebSave.setWebview(mWebView);
			Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
			try {
				intent.putExtra(APP_ID, h5AppId);
				intent.putExtra("postUrl", url);
				intent.putExtra("params", params);
				intent.putExtra("goBack", bGoBack);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		/**
		 * Opens another app's detail link by ACTION_VIEW. A process-center link has its scheme
		 * rewritten first, and session extras are added only when PackageUtil.restrictToSameSigner
		 * returns true. A missing handler shows a toast chosen by the link's prefix.
		 */
		@JavascriptInterface
		public void openAppDetail(final Object args){
			String action = args.toString();
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("detail")){
						 action=jObj.getString("detail");
					} else {
						action=args.toString();
					}
				} else {
					action=args.toString();
				}
			} catch (Exception e) {
				action=args.toString();
				e.printStackTrace();
			}
			final String finalAction = action;
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					Intent iWeb = null;
					try {
						if (finalAction.startsWith("com.evvalio.apps.processcenter.android")) {
							final String URL_PROCESS = finalAction.replaceAll("com.evvalio.apps.processcenter.android://", "com.evvalio.apps.poatal.android.web://");
							iWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_PROCESS));
						} else {
							iWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(finalAction));
						}
						iWeb.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
						if (PackageUtil.restrictToSameSigner(iWeb)) {
							iWeb.putExtra("token", PortalEnv.getInstance().getSid());
							iWeb.putExtra("sid", PortalEnv.getInstance().getSid());
							iWeb.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
						}
						iWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.getInstance().startActivity(iWeb);
					} catch (ActivityNotFoundException e) {
						if (!TextUtils.isEmpty(finalAction)) {
							if (finalAction.startsWith("com.evvalio.apps.meetingmanager.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
							else if (finalAction.startsWith("com.evvalio.apps.vote.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
							else if (finalAction.startsWith("networkSchema"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
							else if (finalAction.startsWith("com.evvalio.apps.taskmgt.android.task"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
							else if (finalAction.startsWith("com.evvalio.apps.calendar.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
							else if (finalAction.startsWith("com.evvalio.apps.processcenter.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}

		/**
		 * Launches another portal app. Known app prefixes map to fixed .portal actions and count
		 * as trusted; any other string becomes the action and is trusted only if
		 * PackageUtil.restrictToSameSigner returns true. Trusted launches carry the session id,
		 * user, cookies and a key; all launches carry the domain and any watermark marks.
		 */
		@JavascriptInterface
		public void openApp(final Object args){
			String appId=args.toString();
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("appId")){
						appId=jObj.getString("appId");
					} else {
						appId=args.toString();
					}
 				} else {
					appId=args.toString();
				}
			} catch (Exception e) {
				appId=args.toString();
				e.printStackTrace();
			}
			final String action = appId;
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = null;
					boolean trusted = true;
					try {
						if (action.startsWith("com.evvalio.apps.processcenter.android")) {
							final String ACTION = "com.evvalio.apps.processcenter.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.calendar.android")) {
							final String ACTION = "com.evvalio.apps.calendar.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.vote.android")) {
							final String ACTION = "com.evvalio.apps.vote.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.taskmgt.android")) {
							final String ACTION = "com.evvalio.apps.taskmgt.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.network.android")) {
							final String ACTION = "com.evvalio.apps.network.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.mydriver.android")) {
							final String ACTION = "com.evvalio.apps.mydriver.android.portal";
							intent = new Intent(ACTION);
						} else if (action.startsWith("com.evvalio.apps.notepad.android")) {
							final String ACTION = "com.evvalio.apps.notepad.android.portal";
							intent = new Intent(ACTION);
						} else {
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

						// The watermark marks built in onStart are passed on whenever any exist.
						if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
							intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.getInstance().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						if (!TextUtils.isEmpty(action)) {
							if (action.startsWith("com.evvalio.apps.meetingmanager.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
							else if (action.startsWith("com.evvalio.apps.vote.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
							else if (action.startsWith("networkSchema"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
							else if (action.startsWith("com.evvalio.apps.taskmgt.android.task"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
							else if (action.startsWith("com.evvalio.apps.calendar.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
							else if (action.startsWith("com.evvalio.apps.processcenter.android"))
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
						}
 					}
				}
			});
		}
		/**
		 * Hides the toolbar; showTitle shows it again.
		 */
		@JavascriptInterface
		public void hideTitle(Object args){
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					toolbar.setVisibility(View.GONE);
				}
			});

		}
		/**
		 * Re-logs in on the page's request, starting from the bridge thread.
		 */
		@JavascriptInterface
		public void sessionTimeout(Object args){
			reLogin(mWebView);
		}
		/**
		 * Defaults to true when canGoback is missing or args is not JSON.
		 */
		@JavascriptInterface
		public void setCanGoback(Object args){
			boolean bCanGoBack=true;
			try {
				com.alibaba.fastjson.JSONObject jObj = JSON.parseObject(args.toString());
				if (jObj != null) {
					if(jObj.containsKey("canGoback")){
						bCanGoBack=jObj.getBoolean("canGoback");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			backWeb=bCanGoBack;
		}
		/**
		 * Replaces this page: opens url in a new instance of this activity, finishes this one and
		 * reports ok. Without a url key nothing happens and the handler is not completed.
		 */
		@JavascriptInterface
		public void replace(final Object args, CompletionHandler<String> handler){
			com.alibaba.fastjson.JSONObject  jObj=JSON.parseObject(args.toString());
			successCallback=new WebviewInterfaceCallback() {
				@Override
				public void onResult(String json) {
					handler.complete(json);
				}
			};
			if(jObj.containsKey("url")){
				final String url= jObj.getString("url");
				uihandler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
						try {
							intent.putExtra(APP_ID, h5AppId);
							intent.putExtra("url", url);
 							startActivity(intent);
							finish();
							com.alibaba.fastjson.JSONObject callbck=new com.alibaba.fastjson.JSONObject();
							callbck.put("result","ok");
							successCallback.onResult(callbck.toJSONString());
 						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		}

 		/**
 		 * The scan result returns through successCallback from the 1024 branch of
 		 * onActivityResult.
 		 */
 		@JavascriptInterface
		public void scan(final Object args, CompletionHandler<String> handler){
			successCallback=new WebviewInterfaceCallback() {
				@Override
				public void onResult(String json) {
					handler.complete(json);
				}
			};
			JSApiUtils.scan(ActivityCordovaOtherWeb.this,uihandler,args,handler);
		}

		@JavascriptInterface
		public void setProgressBarColors(final Object args, CompletionHandler<String> handler){
			JSApiUtils.setProgressBarColors(ActivityCordovaOtherWeb.this,uihandler,args,handler,progressbar);
		}
		@JavascriptInterface
		public void multiSelect(final Object args, final CompletionHandler<String> handler){
			 JSApiUtils.multiSelect(ActivityCordovaOtherWeb.this,uihandler,args,handler,mWebView);
		}
		@JavascriptInterface
		public void modal(final Object args, final CompletionHandler<String> handler){
			 JSApiUtils.showSingleModal(ActivityCordovaOtherWeb.this,uihandler,args,handler);
		}
		/**
		 * Face registration: with camera permission and a configured key, FaceDetectActivity
		 * starts for REQUEST_FACE, and the result flows through reg and faceReg to the handler.
		 * Without a key the page gets an error at once.
		 */
		@JavascriptInterface
		public void registerFace(Object args, final CompletionHandler<String> handler) {
			faceRegWebviewCallback=new WebviewInterfaceCallback() {
				@Override
				public void onResult(String json) {
					handler.complete(json);
				}
			};
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FaceUtils.faceUid=PreferenceHelper.getUID(getApplicationContext());
					RxPermissions.getInstance(ActivityCordovaOtherWeb.this).requestEach(Manifest.permission.CAMERA)
							.subscribe((Permission permission) -> {
								if (permission.granted) {
									if(TextUtils.isEmpty(Config.apiKey)){
										com.alibaba.fastjson.JSONObject o=new com.alibaba.fastjson.JSONObject();
										o.put("result","error");
										o.put("content","未配置百度人脸识别apiKey等参数");
										faceRegWebviewCallback.onResult(o.toJSONString());
										return;
									}
									Intent intent = new Intent(ActivityCordovaOtherWeb.this, FaceDetectActivity.class);
									startActivityForResult(intent, REQUEST_FACE);
								} else if (!permission.shouldShowRequestPermissionRationale) {
									PermissionHintUtil.showPermissionRationaleNone(ActivityCordovaOtherWeb.this,R.string.mis_permission_camera);
								}
 							});
 				}
			});
		}

		/**
		 * Reports whether face login is enabled, as the text true or false in content.
		 */
		@JavascriptInterface
		public void isRegisterFace(Object args, final CompletionHandler<String> handler) {
			WebviewInterfaceCallback checkFaceWebviewCallback=new WebviewInterfaceCallback() {
				@Override
				public void onResult(String json) {
					handler.complete(json);
				}
			};
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(Config.apiKey)) {
						com.alibaba.fastjson.JSONObject o=new com.alibaba.fastjson.JSONObject();
						o.put("result","error");
						o.put("content","未配置百度人脸识别apiKey等参数");
						checkFaceWebviewCallback.onResult(o.toJSONString());
						return;
					}
					com.alibaba.fastjson.JSONObject o=new com.alibaba.fastjson.JSONObject();
					o.put("result","ok");
					o.put("content",PreferenceHelper.getEnableFace(getApplicationContext())+"");
					checkFaceWebviewCallback.onResult(o.toJSONString());
				}
			});
		}
		@JavascriptInterface
		public void pullToRefreshDisable(final Object args, final CompletionHandler<String> handler){
			JSApiUtils.pullToRefreshDisable(ActivityCordovaOtherWeb.this,uihandler,args,handler,refreshLayout );
		}
		@JavascriptInterface
		public void pullToRefreshEnable(final Object args, final CompletionHandler<String> handler){
			JSApiUtils.pullToRefreshEnable(ActivityCordovaOtherWeb.this,uihandler,args,handler,refreshLayout );
		}
		@JavascriptInterface
		public void pullToRefreshStop(final Object args, final CompletionHandler<String> handler){
			JSApiUtils.pullToRefreshStop(ActivityCordovaOtherWeb.this,uihandler,args,handler,refreshLayout);
		}
		@JavascriptInterface
		public void previewImage(final Object args, final CompletionHandler<String> handler){
			JSApiUtils.previewImage(ActivityCordovaOtherWeb.this,uihandler,args,handler);
		}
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

        /**
         * Face verification: FaceDetectActivity starts in verify mode through the ve extra for
         * REQUEST_CODE, and onActivityResult answers ok or error.
         */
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
                    RxPermissions.getInstance(ActivityCordovaOtherWeb.this).requestEach(new String[]{"android.permission.CAMERA"}).subscribe((rx.functions.Action1<Permission>) permission -> {
                        if (permission.granted) {
                            if (TextUtils.isEmpty(Config.apiKey)) {
                                com.alibaba.fastjson.JSONObject resultJO = new com.alibaba.fastjson.JSONObject();
                                resultJO.put("result", "error");
                                resultJO.put("content", "未配置百度人脸识别apiKey等参数");
                                faceVerWebviewCallback.onResult(resultJO.toJSONString());
                                return;
                            }
                            Intent intent = new Intent(getApplicationContext(), FaceDetectActivity.class);
                            intent.putExtra("ve", true);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else if (!permission.shouldShowRequestPermissionRationale) {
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
            // The dialog is created lazily on the UI thread, then shown through JSApiUtils.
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
        /**
         * Legacy interface exposed as webview: plain string arguments, with results delivered by
         * calling named page functions. closeWebview hides the progress indicator and closes the
         * activity.
         */
        @JavascriptInterface
        public void closeWebview() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeProcess();
                }
            });
            finish();
        }

        @JavascriptInterface
        public void backRefresh() {
            MyApplication.getInstance().setCurFormRefrush(true);
        }

        /**
         * Legacy photo request: the same option parsing as JsApi.chooseImage, but the batch result
         * goes to the page functions named in success and fail.
         */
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
            // Opens a document for editing. On the bridge thread it requests downloadUrl to learn
            // the file name from Content-disposition; then on the UI thread it records the URLs,
            // form context and target path in EditdocEnv, prepares a template file of the matching
            // type and starts the editor with it. Save and download progress returns through
            // ReReceiver.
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
                // A blocking request, run here because bridge methods are off the main thread;
                // connecting gives up after 4 seconds.
                URL url = new URL(downloadUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(4000);
                connection.setDoInput(true);//允许接收输入流
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Charset", "utf-8");  // 设置编码
                connection.connect();
                fileName = connection.getHeaderField("Content-disposition");
                if (!TextUtils.isEmpty(fileName) && fileName.contains("filename=")) {
                    // Example: attachment; filename="a.docx" gives "a.docx" with quotes, and the
                    // first and last characters are cut, leaving a.docx.
                    fileName = fileName.split(";")[1].split("filename=")[1];
                    if (!TextUtils.isEmpty(fileName))
                        fileName = fileName.substring(1, fileName.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // a download without a Content-disposition header has no name
            String finalFileName = fileName == null ? "" : fileName;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog stays up until ReReceiver or CloseReceiver dismisses it, or until
                    // no editor intent can be built.
                    openDownloadDialog();
                    editDownloadUrl = downloadUrl;
                    // The file name is encoded twice before replacing the fileName parameter.
                    // Example: a b.docx becomes a%20b.docx, then a%2520b.docx.
                    editUploadUrl = replace(uploadUrl, "fileName", Uri.encode(Uri.encode(finalFileName, "utf_8"), "utf_8"));


                    EditdocEnv.downloadUrl = editDownloadUrl;
                    EditdocEnv.uploadUrl = editUploadUrl;
                    EditdocEnv.savaJson = editJson;
                    EditdocEnv.fileName = finalFileName;
                    // Any earlier file at the target path is deleted first.
                    EditdocEnv.path = getExternalCacheDir() + File.separator + finalFileName;
                    File file1 = new File(EditdocEnv.path);
                    if (file1.exists()) {
                        file1.delete();
                    }

                    File file;
                    // Template chosen by type: presentation, spreadsheet, text, or a word document
                    // for anything else; missing templates are first copied from the docs assets.
                    if (WpsUtil.isPptFile(finalFileName))
                        file = new File(getExternalCacheDir() + File.separator + "3.pptx");
                    else if (WpsUtil.isExcelFile(finalFileName))
                        file = new File(getExternalCacheDir() + File.separator + "4.xlsx");
                    else if (WpsUtil.isTxtFile(finalFileName))
                        file = new File(getExternalCacheDir() + File.separator + "1.txt");
                    else
                        file = new File(getExternalCacheDir() + File.separator + "2.docx");
                    if (!file.exists()) {
                        AssetsUtils.getInstance(ActivityCordovaOtherWeb.this).copyAssetsToSD("docs", getExternalCacheDir().getPath()).setFileOperateCallback(new AssetsUtils.FileOperateCallback() {
                            @Override
                            public void onSuccess() {
                                Intent wps_aidl_intent;
                                if (WpsUtil.isPptFile(finalFileName))
                                    wps_aidl_intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "3.pptx"));
                                else if (WpsUtil.isExcelFile(finalFileName))
                                    wps_aidl_intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision,
                                            new File(getExternalCacheDir(), "4.xlsx"));
                                else if (WpsUtil.isTxtFile(finalFileName))
                                    wps_aidl_intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision,
                                            new File(getExternalCacheDir(), "1.txt"));
                                else
                                    wps_aidl_intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "2.docx"));
                                // No editor intent: the dialog is closed and nothing opens.
                                if (wps_aidl_intent == null) {
                                    dismissDownloadDialog();
                                    return;
                                }
                                // The editor runs in its own task with read and write access to
                                // the shared file URIs.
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
                        // Template already present: the same intent is built and started without
                        // copying the assets.
                        Intent wps_aidl_intent;
                        if (WpsUtil.isPptFile(finalFileName))
                            wps_aidl_intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "3.pptx"));
                        else if (WpsUtil.isExcelFile(finalFileName))
                            wps_aidl_intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision,
                                    new File(getExternalCacheDir(), "4.xlsx"));
                        else if (WpsUtil.isTxtFile(finalFileName))
                            wps_aidl_intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision,
                                    new File(getExternalCacheDir(), "1.txt"));
                        else
                            wps_aidl_intent = WpsUtil.getWpsAidlIntent1(openType, oepnRevision, new File(getExternalCacheDir(), "2.docx"));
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


        /**
         * Empties the H5 resource folder on the UI thread; failures are ignored.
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
         * Stores the page function that finish calls; other event names are ignored.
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
         * Legacy openApp: the same mapping and extras as JsApi.openApp, but it runs directly on
         * the bridge thread instead of being posted.
         */
        @JavascriptInterface
        public void openApp(String mark) {
            try {
                Intent intent;
                boolean trusted = true;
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
                    trusted = PackageUtil.restrictToSameSigner(intent);
                }
                //启动其他模块的内容
                intent.putExtra("domain", PortalEnv.getInstance().getDomain(getActivity()));
                if (trusted) {
                    intent.putExtra("token", PortalEnv.getInstance().getSid());
                    intent.putExtra("server", PortalEnv.getInstance().getDomain(getActivity()));
                    intent.putExtra("sid", PortalEnv.getInstance().getSid());
                    intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                    intent.putExtra("secretKey", Crypto.encrypt(MyApplication.getInstance(), mark, MD5.MD5_32(mark + PortalEnv.getInstance().getDevice().getDeviceId())));
                    intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
                    intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
                    intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
                }
                if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0)
                    intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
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

        /**
         * callback "undefined" runs the code without a result. Otherwise, from API 19, the result
         * is passed to callback in this web view; it arrives JSON-encoded, so it lands as a
         * literal argument. Example: code returning 3 calls callback(3); a string x arrives as "x"
         * and calls callback("x").
         */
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
		/**
		 * Legacy openAppDetail: the same rewrite, extras and toasts as the JsApi version.
		 */
		@JavascriptInterface
		public void openAppDetail(final String action) {
			uihandler.post(new Runnable() {
				public void run() {
					try {
						Intent intent = null;
						if(action.startsWith("com.evvalio.apps.processcenter.android")){
							String url = action.replaceAll("com.evvalio.apps.processcenter.android://", "com.evvalio.apps.poatal.android.web://");
							intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(url));
						}else{
							intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(action));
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
						if(!TextUtils.isEmpty(action)){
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
		// 作为提供给js的内部类，此处是一个打开url的方法
		@JavascriptInterface
		public void openWebview(String url, boolean goBack) {
			// Legacy openWebview: the same as the JsApi version, with url and goBack passed
			// directly.
			if(TextUtils.isEmpty(url))
				return ;
				if(!url.startsWith("http://")&&!url.startsWith("https://")){
					url = StringUtil.getFullUrl(url);
				}
				WebSave.setWebview(mWebView);
				Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
			try{
				intent.putExtra(APP_ID, h5AppId);
				intent.putExtra("otherUrl", url);
				intent.putExtra("goBack", goBack);
				startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		/**
		 * Legacy POST variant; both url and params are required.
		 */
		@JavascriptInterface
		public void openWebviewPost(String url, String params, boolean goBack) {
			if(TextUtils.isEmpty(url)||TextUtils.isEmpty(params))
				return ;
			WebSave.setWebview(mWebView);
			Intent intent = new Intent(getActivity(), ActivityCordovaOtherWeb.class);
			try{
				intent.putExtra(APP_ID, h5AppId);
				intent.putExtra("postUrl", url);
				intent.putExtra("params", params);
				intent.putExtra("goBack", goBack);
				startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void sessionTimeout(){
			reLogin(mWebView);
		}

		@JavascriptInterface
		public void setTitle(final String title){
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					setTitleText(title);
				}
			});
		}
		/**
		 * Colours applied on the UI thread; a null value leaves that part unchanged.
		 */
		@JavascriptInterface
		public void setTitleColor(final String backgroundColor, final String titleColor, final String backButtonColor, final String closeButtonColor){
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
		@JavascriptInterface
		public void showTitle(){
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					toolbar.setVisibility(View.VISIBLE);
				}
			});

		}
		@JavascriptInterface
		public void setCanGoback(boolean back){
			backWeb=back;
		}
		/**
		 * Form photo upload: legacy mode is switched off and the batch cleared, so each uploaded
		 * image is saved to the form through saveFile unless the DSBridge flag is set; the choice
		 * sheet then opens.
		 */
		@JavascriptInterface
		public void uploadPhoto(String photoCallback) {
			ischooseImageCallback = false;
			if (selItems != null) {
				selItems.clear();
			}
			try {
				photoJson = new JSONObject(photoCallback);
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

		@JavascriptInterface
		public void showMenu(){
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					toolbar.getMenu().clear();
					toolbar.inflateMenu(R.menu.qr_web_menu);
					toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							if(item.getItemId() == R.id.action_more){
								showDialog();
							}

							return false;
						}
					});
				}
			});

		}


    }
	/**
	 * Handles the portal result broadcast by its result extra: ok reports the saved file to the
	 * page and closes the dialog, saving sets isSave and opens the dialog, downloadOk closes it,
	 * downloadError shows a toast and closes it, and any other value is shown as an upload error.
	 */
	class ReReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("result");
			if(result.equals("ok")){
				String detail = intent.getStringExtra("detail");
				if(editJson != null){
					try {
						String name = "";
						long size = 0;
						// detail must be JSON; files.name and files.size describe the saved file,
						// and without files the name stays empty and the size 0.
						JSONObject json = new JSONObject(detail);
						if(json.has("files")){
							JSONObject files = json.getJSONObject("files");
							name = files.getString("name");
							size = files.getLong("size");
						}
						String fileName = editJson.getString("boItemName");
						String boId = editJson.getString("boId");
						String groupValue = editJson.getString("groupValue");
						// 通过执行JS回调，将保存结果回传给web页
						String callbackSave = "javascript:"+ saveFunc +"("+ jsString(name) +",'"+ size +"','"+ fileName +"','"+ boId +"','"+ groupValue +"','"+
								editJson.getString("fileValue") +"','"+ editJson.getString("repositoryName") +"')";
						// Calls the page function saved by editDoc with the name, size and form
						// context.
						mWebView.loadUrl(callbackSave);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				isSave = false;
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}else if(result.equals("saving")){
				// While saving, the editor-closed broadcast leaves the dialog up.
				isSave = true;
				openDownloadDialog();
			}else if(result.equals("downloadOk")){
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}else if(result.equals("downloadError")){
				Toast.makeText(ActivityCordovaOtherWeb.this, R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}else{
				Toast.makeText(ActivityCordovaOtherWeb.this, R.string.upload_error, Toast.LENGTH_SHORT).show();
				isSave = false;
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		}
	}

}
