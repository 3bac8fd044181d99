package com.evvalio.byod.portal.modelkit.other;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.WebviewInterfaceCallback;
import com.evvalio.byod.portal.modelkit.common.util.WpsUtils;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.CenterLoadingDialog;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.UriUtils;
import com.evvalio.modules.choosepersonmodule.ui.widget.DialogSheetMenu;
import com.alibaba.fastjson.JSONArray;
import com.lzy.imagepicker.b.b_2;

import e.v.b.C;
import e.v.b.F;
import e.v.b.J;
import e.v.b.k_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONObject;

public class ActivityCordovaOtherWeb extends CordovaActivity implements CordovaInterface {

    public static String TAG_TITLE = "title";
    public static String APP_ID = "appId";
    public static String OPEN_BROWSER = "browser";
    public static final int FILECHOOSER_RESULTCODE = 10001;
    private static final int REQUEST_CODE = 117;
    private static final int REQUEST_CODE_DETECT_FACE = 1000;
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    static final int REQUEST_CAMERA = 5601;
    static final int REQUEST_PHOTOS = 5602;
    static final int REQUEST_MUL = 5603;
    ArrayList<b_2> selItems;
    SwipeRefreshLayout refreshLayout;
    Toolbar toolbar;
    private ProgressBar progressbar;
    private SystemWebView mWebView;

    String chooseImageSucCallBack;
    String chooseImageFailCallBack;
    private JSONObject photoJson = null;
    Handler uihandler = new Handler();
    DialogSheetMenu menu;
    /**
     * Unbounded cached pool, so threads are created as needed and reused when idle.
     */
    private final ExecutorService threadPool= java.util.concurrent.Executors.newCachedThreadPool();
    private RelativeLayout errorLay;
    private TextView titleText, closeText, closeRightText;
    /**
     * -1 means no progress is showing.
     */
    private int process = -1;
    private final String[] imgTypes = new String[]{".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000", ".psd", ".png", ".svg", ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga", ".jpeg"};
    private final String[] docTypes = new String[]{".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt"};
    DiskLruCache mDiskLruCache = null;
    private CProgressDialog progressDialog;
    private Handler handle1 = new Handler();
    private String linkUrl, url, h5AppId, saveFunc;
    private String lastUrl = null;
    private Dialog dialogMenu;

    private boolean isMoreShow = false;
    private Display display;
    private boolean isClear = false;

    boolean goBack = true;
    String params = "";

    String mCameraFilePath = "";
    private boolean isAdd = false;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

    String editUploadUrl = "";
    String editDownloadUrl = "";
    String editDocPath = "";
    private JSONObject editJson = null;
    CloseReceiver closeReceiver = null;
    boolean backWeb = true;
    boolean ischooseImageCallback = false;
    JSONArray imgs = new JSONArray();
    C okHttpClient = null;
    boolean isSave = false;

    SaveReceiver saveReceiver = null;
    ReReceiver reReceiver = null;


    String closeWebviewCallBack = "";
    WebviewInterfaceCallback closeWebviewIfCallback = null;
    boolean isDsChooseImageCallback = false;
    WebviewInterfaceCallback imageSucWebviewIfCallback = null;
    WebviewInterfaceCallback faceRegWebviewCallback = null;
    WebviewInterfaceCallback faceVerWebviewCallback = null;

    WebviewInterfaceCallback successCallback = null;
    WebviewInterfaceCallback failCallback = null;
    private String facePath;
    private Bitmap mHeadBmp;
    CenterLoadingDialog centerLoadingDialog = null;
    String isSaveToAlbum = "1";
    boolean timeWaterFlag = false;
    private SystemWebView preWebview;
    private String cookieStr = "";

    /**
     * Applies the stored close-button text to both buttons when the text is not empty. Exactly one
     * of the left or right button is shown, per preference.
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
     * A process value of -1 marks that no page-load progress is shown. It is reset only when the
     * bar was actually visible, but the pull-to-refresh spinner always stops.
     */
    private void closeProcess() {
        if (null != progressbar && progressbar.getVisibility() == View.VISIBLE) {
            progressbar.setVisibility(View.GONE);
            process = -1;
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Copies the whole file into os and closes both streams on every path, so the caller must not
     * reuse os. Returns false if any read or write fails.
     */
    private boolean copyFile(File sourceFile, OutputStream os) {
        BufferedInputStream in = null;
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
                // If the FileInputStream cannot be opened, in is still null here.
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

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        // The camera app writes the photo straight to mCameraFilePath, which is named by the
        // current millisecond under DCIM/browser-photos. The path is kept in this field so the
        // result handler can find the file.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getFileUri(MyApplication.getInstance(), new File(mCameraFilePath)));
        // From API 24 a file path has to be shared as a content Uri. The camera app also needs
        // explicit write permission on that Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return cameraIntent;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // The given intents are offered as extra choices in the chooser. No EXTRA_INTENT is set
        // here, so callers must add the main one.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.portal_file_tip));
        return chooser;
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    // 缓存目录超过30M时逐个删除文件，返回删除后的目录大小
    private long deleteFiles(String path, long filelength) {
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
     * The separator is appended to the base path so a sibling such as "abc2" does not pass as
     * inside "abc". The base folder itself does not count as inside.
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
     * Dismiss is skipped while the activity is finishing, and the reference is kept in that case.
     */
    private void dismissDownloadDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            if (!getActivity().isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Fixes a few URL characters before the request is built. A single trailing space is only
     * trimmed, so "a b " keeps its inner space. Other spaces become "%20", and quotes and braces
     * become their percent escapes. Other characters are left as they are.
     */
    private void downloadCacheDoc(final boolean isEdit, String url, final String fileName) {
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
        final DiskLruCache.Editor editor;
        // A random key per download gives each file its own folder under tempDownload/<h5AppId>.
        // Two downloads of the same name therefore never share a path.
        final String key = UUID.randomUUID().toString();
        final String tempPath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key;
        File file = new File(tempPath);
        if (!file.exists())
            file.mkdirs();

        final File file2 = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName);
        // The file name comes from the caller and may hold ".." or separators. The canonical path
        // of the target must lie strictly under the per-download folder, or nothing is downloaded.
        // An IOException while resolving the path also counts as outside.
        if (!isInsideFolder(file, file2)) {
            return;
        }
        if (file2.exists() && file2.canRead()) {
            file2.delete();
        }

        try {
            editor = mDiskLruCache.edit(key);
            F.a_2 build = new F.a_2();
            build.b(url);
            build.a(this);
            F request = build.a();
            okHttpClient = new C();
            okHttpClient.a(request).a(new k_2() {

                @Override
                public void onResponse(J response) throws IOException {
                    openDownloadDialog();
                    InputStream is = null;
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    String apkPath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                    try {
                        is = response.a().a();
                        response.a().c();
                        final File file = new File(apkPath);
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();

                        try {
                            //缓存文件
                            if (editor != null) {
                                File file11 = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator
                                        + key + File.separator + fileName + "");
                                // Cache entry index 0 holds the file bytes. The entry is committed
                                // only when the whole copy succeeded and aborted otherwise, so no
                                // partial entry is kept.
                                OutputStream outputStream = editor.newOutputStream(0);

                                if (copyFile(file11, outputStream)) {
                                    editor.commit();
                                } else {
                                    editor.abort();
                                }

                                if (file11.exists() && file11.canRead()) {
                                    editDocPath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator
                                            + key + File.separator + fileName + "";
                                    // editDocPath records the opened document's path for later
                                    // edit handling, and isEdit is passed through unchanged.
                                    WpsUtils.openFile(isEdit, editDocPath);
                                }
                            }
                            mDiskLruCache.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Failures inside the outer try are swallowed, so the dialog stays open if
                        // writing the body fails.
                        progressDialog.dismiss();
                    } catch (Exception e) {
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
                public void onFailure(F request, IOException e) {
                    progressDialog.dismiss();
                    final Toast toast = Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // While a save is in progress, the close broadcast leaves the download dialog open.
            if (!isSave) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }

    }

    class SaveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }

    }

}
