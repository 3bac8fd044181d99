package com.evvalio.byod.portal.modelkit.other;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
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
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONObject;

public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface {

    class SaveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is closed only when not saving, so an ongoing save keeps its progress
            // shown.
            if (!isSave && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
        }

    }

    public static String APP_ID = "appId";
    public static final int FILECHOOSER_RESULTCODE = 10001;
    public static String OPEN_BROWSER = "browser";
    static final int REQUEST_CAMERA = 5601;
    private static final int REQUEST_CODE = 117;
    private static final int REQUEST_CODE_DETECT_FACE = 1000;
    static final int REQUEST_PHOTOS = 5602;
    public static String TAG_TITLE = "title";
    String chooseImageFailCallBack;
    String chooseImageSucCallBack;
    private TextView closeRightText;
    private TextView closeText;
    private Dialog dialogMenu;
    private Display display;
    private RelativeLayout errorLay;
    private String facePath;
    private String h5AppId;
    private String linkUrl;
    private Bitmap mHeadBmp;
    protected NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private String mText;
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    private SystemWebView mWebView;
    DialogSheetMenu menu;
    private String nfcReadCallback;
    private String nfcWriteCallback;
    private CProgressDialog progressDialog;
    private ProgressBar progressbar;
    SwipeRefreshLayout refreshLayout;
    private String saveFunc;
    ArrayList<b_2> selItems;
    private String setId;
    private TextView titleText;
    Toolbar toolbar;
    private String tranNfcContent;
    private String tranNfcId;
    private String url;
    private JSONObject photoJson = null;
    Handler uihandler = new Handler();
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private int process = -1;
    private final String[] imgTypes = {".jpg", ".gif", ".tif", ".tiff", ".bmp", ".jpeg2000", ".psd", ".png", ".svg",
            ".pcx", ".dxf", ".wmf", ".emf", ".eps", ".tga", ".jpeg"};
    private final String[] docTypes = {".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt"};
    DiskLruCache mDiskLruCache = null;
    private Handler handle1 = new Handler();
    private String lastUrl = null;
    private boolean isMoreShow = false;
    private boolean isClear = false;
    private String titStr = "";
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
    boolean goBack = true;
    C okHttpClient = null;
    boolean isSave = false;
    SaveReceiver saveReceiver = null;
    ReReceiver reReceiver = null;
    String closeWebviewCallBack = "";
    WebviewInterfaceCallback closeWebviewIfCallback = null;
    boolean isDsChooseImageCallback = false;
    WebviewInterfaceCallback imageSucWebviewIfCallback = null;
    WebviewInterfaceCallback saveFucWebviewIfCallback = null;
    WebviewInterfaceCallback nfcIfWriteCallback = null;
    WebviewInterfaceCallback nfcIfReadCallback = null;
    WebviewInterfaceCallback faceRegWebviewCallback = null;
    WebviewInterfaceCallback faceVerWebviewCallback = null;
    WebviewInterfaceCallback successCallback = null;
    WebviewInterfaceCallback failCallback = null;
    CenterLoadingDialog centerLoadingDialog = null;
    String isSaveToAlbum = "1";
    boolean timeWaterFlag = false;
    private String cookieStr = "";

    /**
     * 将字节数组转换为大写16进制字符串，为空时返回null
     */
    private String bytesToHexString(byte[] src) {
        // Each byte becomes two uppercase hex digits, high nibble first: {0x0A, 0xFF} gives
        // "0AFF".
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input returns null rather than "".
        if (src == null || src.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < src.length; i++) {
            // The unsigned shift plus mask keeps negative bytes in range: (byte)0xF3 yields 'F'
            // then '3'.
            buffer[0] = Character.toUpperCase(Character.forDigit((src[i] >>> 4) & 0x0F, 16));
            buffer[1] = Character.toUpperCase(Character.forDigit(src[i] & 0x0F, 16));
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }

    /**
     * With a stored close text both labels get it; exactly one of the two is visible, chosen by
     * the right-side preference.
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
     * process is reset to -1 only when the bar was visible; the refresh spinner is always stopped,
     * and refreshLayout must not be null.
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


    final static int REQUEST_MUL = 5603;

    private Intent createCamcorderIntent() {
        return new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        // The path is kept in mCameraFilePath because the camera writes to EXTRA_OUTPUT and
        // returns no image; the file is named after the current time in milliseconds.
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, UriUtils.getFileUri(MyApplication.getInstance(), new File(mCameraFilePath)));
        // From API 24 the output location is a content Uri, so the camera app needs write
        // permission on it.
        if (Build.VERSION.SDK_INT >= 24) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return cameraIntent;
    }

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
        byte[] langBytes = Locale.CHINA.getLanguage().getBytes(Charset.forName("US-ASCII"));

        byte[] textBytes = payload.getBytes(Charset.forName("UTF-8"));
        // The status byte holds only the language code length (2 for "zh"); bit 7 is clear, which
        // marks the text as UTF-8.
        char status = (char) (0 + langBytes.length);
        byte[] data = new byte[1 + langBytes.length + textBytes.length];
        data[0] = (byte) status;
        System.arraycopy(langBytes, 0, data, 1, langBytes.length);
        System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);
        // The record has an empty id.
        NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT,
                new byte[0], data);
        return record;
    }

    /**
     * Deletes the first file of FileUtils.getFileSort's order and recurses until the folder is
     * under 30 MB (1024*1024*30 = 31,457,280 bytes); returns the final folder size.
     */
    private long deleteFiles(String path, long catchSize) {
        // If nothing is deleted (empty list or a failed delete) while the size stays at or above
        // the limit, this recursion never ends.
        if (catchSize >= 1024 * 1024 * 30) {
            List<File> files = FileUtils.getFileSort(path);
            if (files.size() > 0) {
                files.get(0).delete();
            }
            long newCatchSize = FileUtils.getFolderSize(new File(path));
            return deleteFiles(path, newCatchSize);
        } else {
            return FileUtils.getFolderSize(new File(path));
        }
    }


    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved before the prefix check; a
     * filename such as "../x" resolves outside the key folder and is rejected.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            // The trailing separator stops a sibling like "abc2" from passing as inside "abc";
            // target equal to dir itself fails because its path lacks the separator.
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void dismissDownloadDialog() {
        // Dismisses only while the activity is not finishing; the field is cleared so that dialog
        // is not dismissed again.
        if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Downloads url into tempDownload/h5AppId/randomKey/filename, copies it into mDiskLruCache
     * under the same key, then opens the local file through WpsUtils with isEdit.
     */
    private void downloadCacheDoc(boolean isEdit, String url, String filename) {
        // Spaces are percent-encoded so the request builder gets a usable URL; the branch is meant
        // to drop a single trailing space instead.
        if (url.contains(" ")) {
            // This compares references with ==, so the test is true only for the same String
            // instance.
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

        // A fresh UUID per call gives each download its own folder and cache key, so repeated
        // downloads of one filename do not collide.
        String key = UUID.randomUUID().toString();


        String path1 = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key;
        File file = new File(path1);
        final File offline = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + filename);
        // The target must stay inside the key folder; otherwise the user sees a failure toast and
        // nothing is created or requested.
        if (!isInsideDir(file, offline)) {
            Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // A leftover file at the target path is removed before writing.
        if (offline.exists() && offline.canRead()) {
            offline.delete();
        }
        try {
            // The editor is taken before the request is sent and is used later on the callback
            // thread; it may be null, in which case the cache copy and the file opening are
            // skipped.
            DiskLruCache.Editor editor = mDiskLruCache.edit(key);

            F.a_2 builder = new F.a_2();
            builder.b(url);   //添加URL地址
            builder.a(this);
            F request = builder.a();
            okHttpClient = new C();
            // The callback runs off the calling thread; both callbacks use progressDialog and
            // getActivity() from there.
            okHttpClient.a(request).a(new k_2() {

                @Override
                public void onFailure(F request, IOException e) {
                    // progressDialog may be null here if no dialog was opened before, since
                    // openDownloadDialog is only called in onResponse.
                    progressDialog.dismiss();
                    // show() is not called on this toast.
                    Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(J response) throws IOException {
                    // The dialog opens only once a response arrives, not when the request starts.
                    openDownloadDialog();
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;

                    // 储存下载文件的路径
                    String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + filename + "";
                    try {
                        is = response.a().a();
                        // The response body is closed right after its stream is obtained and
                        // before it is read.
                        response.a().c();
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
                                OutputStream outputStream = editor.newOutputStream(0);
                                // copyFile closes outputStream in every case; the cache entry is
                                // committed only when the whole copy succeeded, otherwise aborted.
                                if (copyFile(file2, outputStream)) {
                                    editor.commit();
                                } else {
                                    editor.abort();
                                }
                                // The document is opened from the temp file, not from the cache
                                // entry, and only when it exists and is readable.
                                if (file2.exists() && file2.canRead()) {
                                    editDocPath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + filename + "";
                                    WpsUtils.openFile(isEdit, editDocPath);
                                }
                            }
                            // Flushes the cache journal even when the editor was null.
                            mDiskLruCache.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Skipped if any earlier step throws, because the outer catch swallows the
                        // exception and leaves the dialog shown.
                        progressDialog.dismiss();
                    } catch (Exception e) {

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
}
