package com.evvalio.byod.portal.modelkit.other;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.Toast;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.OpenFileUtil;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.util.StringUtil;

import e.v.b.C;
import e.v.b.F;
import e.v.b.J;
import e.v.b.k_2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;

public class ActivityCordovaOtherWeb extends CordovaActivity implements CordovaInterface {
    DiskLruCache mDiskLruCache = null;
    C okHttpClient = null;
    private String h5AppId;
    private CProgressDialog progressDialog;
    private String cookieStr = "";
    /**
     * 从缓存中下载文件
     *
     * @param url
     * @param fileName
     */
    private void downloadCacheFile(String url, String fileName) {
        // A trailing space is only trimmed when it is the last character; any other space becomes
        // %20. With "a b " only the final space is removed and the inner one is left as is,
        // because the else branch is skipped.
        if (url.contains(" ")) {
            if (" ".equals(url.substring(url.length() - 1))) {
                url = url.substring(0, url.length() - 1);
            } else {
                url = url.replace(" ", "%20");
            }
        }
        // Quotes and braces are percent-encoded here because the request builder receives this
        // string as the URL. The same encoded string also feeds the cache key, so two spellings of
        // one address share an entry.
        if (url.contains("\"")) {
            url = url.replace("\"", "%22");
        }
        if (url.contains("{")) {
            url = url.replace("{", "%7B");
        }
        if (url.contains("}")) {
            url = url.replace("}", "%7D");
        }
        // The key is derived from the encoded URL after the replaceSidNull pass, and it names both
        // the DiskLruCache entry and the per-file folder under tempDownload/h5AppId. Any change to
        // the encoding above changes every key and orphans existing entries.
        final String key = FileUtils.hashKeyForDisk(StringUtil.replaceSidNull(url));
        String path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                + File.separator + h5AppId + File.separator + key;
        // This runs before mkdirs, so a rejected fileName never creates the cache folder for the
        // key.
        if (!isInsideFolder(path, fileName)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // A non-null snapshot only means the cache has an entry. The plain file next to it can
            // still be gone, so file1 is checked before the cache hit is trusted.
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            if (snapShot != null) {
                File file1 = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator
                        + h5AppId + File.separator + key + File.separator + fileName);
                // When the entry exists but the extracted file is missing or unreadable, the file
                // is downloaded again. It is not copied back out of the cache snapshot.
                if (!file1.exists() || !file1.canRead()) {
                    try {
                        // The editor is opened before the request is sent and captured by the
                        // callback. If edit returns null, the download still saves and the file is
                        // still written to disk, but the cache commit and the file open are both
                        // skipped.
                        DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                        // 创建Request
                        F.a_2 builder = new F.a_2();
                        builder.b(url);
                        // 添加tag标识一条网络请求
                        builder.a(this);
                        F request = builder.a();
                        // 在子线程中执行网络请求并回调
                        new C().a(request).a(new k_2() {
                            @Override
                            public void onFailure(F request, IOException e) {
                                // onFailure runs on the HTTP client's callback thread.
                                // Toast.makeText is never followed by show(), so no message
                                // appears; only the dialog is dismissed.
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.portal_down_fail,
                                        Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onResponse(J response) throws IOException {
                                // The dialog is opened only once a response arrives, and it is
                                // dismissed at the end of the success path. If anything throws
                                // before that point, the empty catch below leaves it open.
                                openDownloadDialog();
                                byte[] buffer = new byte[2048];
                                InputStream is = null;
                                FileOutputStream fos = null;
                                String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                        + File.separator + h5AppId + File.separator + key
                                        + File.separator + fileName + "";
                                try {
                                    is = response.a().a();
                                    // The body stream is fetched first and then the second body
                                    // call runs on line 99. That order is kept as written;
                                    // reordering them could change what the stream reads.
                                    response.a().c();
                                    File saveFile = new File(savePath);
                                    fos = new FileOutputStream(saveFile);
                                    int len = 0;
                                    // Copies in 2 KB chunks until end of stream. Example: a
                                    // 5000-byte body takes three reads of 2048, 2048 and 904
                                    // bytes.
                                    while ((len = is.read(buffer)) != -1) {
                                        fos.write(buffer, 0, len);
                                    }
                                    fos.flush();
					        try {
						        File fCache = new File(FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
								+ File.separator + h5AppId + File.separator + key
								+ File.separator + fileName + "");
						        // The saved file is copied into cache slot 0. The entry is
						        // committed only if the copy succeeds and aborted otherwise, so a
						        // partial copy never becomes a readable snapshot.
						        if (editor != null) {
							 	       OutputStream outputStream = editor.newOutputStream(0);
							 	   	if (copyFile(fCache, outputStream)) {
								      		editor.commit();
							    		} else {
										editor.abort();
							    		}
							    		// The file is opened whether or not the cache commit
							    		// succeeded, since only the on-disk copy is needed for
							    		// viewing.
							    		if (fCache.exists() && fCache.canRead()) {
                                                OpenFileUtil.openDownloadFile(getActivity(),
                                                        FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                                                + File.separator + h5AppId + File.separator + key
                                                                + File.separator + fileName + "");
						        }
						        }
                                        // flush writes the cache journal so the new entry survives
                                        // a process restart.
                                        mDiskLruCache.flush();
					        } catch (Exception e) {
						        e.printStackTrace();
					        }
                                    progressDialog.dismiss();
                                } catch (Exception e) {

                                } finally {
                                    // Both streams are closed separately so that a failure closing
                                    // one still lets the other close.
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
                    // Cache hit with a readable file: it opens directly and makes no network call.
                    OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                            + File.separator + h5AppId + File.separator + key + File.separator + fileName);
                }
            } else {
                try {
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    // 创建Request
                    F.a_2 builder = new F.a_2();
                    builder.b(url);
                    // 添加tag标识一条网络请求
                    builder.a(this);
                    F request = builder.a();
                    // 在子线程中执行网络请求并回调
                    okHttpClient = new C();
                    okHttpClient.a(request).a(new k_2() {
                        @Override
                        public void onFailure(F request, IOException e) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.portal_down_fail,
                                    Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(J response) throws IOException {
                            openDownloadDialog();
                            byte[] buffer = new byte[2048];
                            InputStream is = null;
                            FileOutputStream fos = null;
                            String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                    + File.separator + h5AppId + File.separator + key
                                    + File.separator + fileName + "";
                            try {
                                is = response.a().a();
                                response.a().c();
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
                                progressDialog.dismiss();
                            } catch (Exception e) {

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
                        F request = null;
                        // When no cookie exists, the request is built exactly as in
                        // downloadCacheFile, without any extra headers.
                        if (TextUtils.isEmpty(cookieStr)) {
                            // 创建Request
                            F.a_2 builder = new F.a_2();
                            builder.b(url);
                            // 添加tag标识一条网络请求
                            builder.a(this);
                            request = builder.a();
                        } else {
                            // 创建Request
                            F.a_2 builder = new F.a_2();
                            builder.b(url);
                            builder.a(this);
                            // The cookie is forwarded so endpoints that require the WebView
                            // session accept the download. The Content-Type header is added only
                            // in this branch.
                            builder.a("Cookie", cookieStr);
                            builder.a("Content-Type", "application/json;charset=UTF-8");
                            request = builder.a();
                        }
                        // 在子线程中执行网络请求并回调
                        okHttpClient = new C();
                        okHttpClient.a(request).a(new k_2() {
                            @Override
                            public void onFailure(F request, IOException e) {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.portal_down_fail,
                                        Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onResponse(J response) throws IOException {
                                openDownloadDialog();
                                byte[] buffer = new byte[2048];
                                InputStream is = null;
                                FileOutputStream fos = null;
                                String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                        + File.separator + h5AppId + File.separator + key
                                        + File.separator + fileName + "";
                                try {
                                    is = response.a().a();
                                    response.a().c();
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
                                    progressDialog.dismiss();
                                } catch (Exception e) {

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
                // No cache entry yet: same cookie handling as above, and the result becomes the
                // first snapshot for this key.
                try {
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    //Cookie存在的话需要拼接
                    cookieStr = CookieManager.getInstance().getCookie(url);
                    F request = null;
                    if (TextUtils.isEmpty(cookieStr)) {
                        // 创建Request
                        F.a_2 builder = new F.a_2();
                        builder.b(url);
                        // 添加tag标识一条网络请求
                        builder.a(this);
                        request = builder.a();
                    } else {
                        // 创建Request
                        F.a_2 builder = new F.a_2();
                        builder.b(url);
                        builder.a(this);
                        builder.a("Cookie", cookieStr);
                        builder.a("Content-Type", "application/json;charset=UTF-8");
                        request = builder.a();
                    }
                    // 在子线程中执行网络请求并回调
                    okHttpClient = new C();
                    okHttpClient.a(request).a(new k_2() {
                        @Override
                        public void onFailure(F request, IOException e) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.portal_down_fail,
                                    Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(J response) throws IOException {
                            openDownloadDialog();
                            byte[] buffer = new byte[2048];
                            InputStream is = null;
                            FileOutputStream fos = null;
                            String savePath = FileUtils.getDiskCacheDir(getActivity(), "tempDownload")
                                    + File.separator + h5AppId + File.separator + key
                                    + File.separator + fileName + "";
                            try {
                                is = response.a().a();
                                response.a().c();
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

                                progressDialog.dismiss();
                            } catch (Exception e) {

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
        // This path skips DiskLruCache and h5AppId and saves into a fixed folder on external
        // storage. Files there are shared by every app and keyed only by fileName.
        final String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "DemoVendor"
                + File.separator + "tempDownload";
        if (!isInsideFolder(path, fileName)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // An existing readable file with the same name is reused as is, even if it came from a
        // different URL.
        File file1 = new File(path + File.separator + fileName);
        if (file1.exists() && file1.canRead()) {
            OpenFileUtil.openDownloadFile(getActivity(), path + File.separator + fileName);
        } else {
            // Before any new download, deleteFiles is given the folder's current total size, so
            // cleanup happens only on a cache miss.
            deleteFiles(path, FileUtils.getFolderSize(new File(path)));
            // 创建Request
            F.a_2 builder = new F.a_2();
            builder.b(url);
            // 添加tag标识一条网络请求
            builder.a(this);
            F request = builder.a();
            okHttpClient = new C();
            okHttpClient.a(request).a(new k_2() {
                @Override
                public void onFailure(F request, IOException e) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.portal_down_fail,
                            Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(J response) throws IOException {
                    openDownloadDialog();
                    byte[] buffer = new byte[2048];
                    InputStream is = null;
                    FileOutputStream fos = null;
                    // The save path repeats the one checked by isInsideFolder above, so the write
                    // cannot leave the folder.
                    String savePath = path + File.separator + fileName;
                    try {
                        is = response.a().a();
                        response.a().c();
                        File saveFile = new File(savePath);
                        fos = new FileOutputStream(saveFile);
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        try {

                            File file = new File(path + File.separator + fileName);
                            // The downloaded file is opened only after the stream has been
                            // flushed, and the stream is closed afterwards in finally.
                            if (file.exists() && file.canRead()) {
                                OpenFileUtil.openDownloadFile(getActivity(), path + File.separator + fileName);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        progressDialog.dismiss();
                    } catch (Exception e) {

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

    /**
     * Checks that folder/fileName stays under folder after canonicalization, so a fileName with
     * ".." segments or an absolute path is rejected. Comparing against base plus the separator
     * keeps a sibling like "tempDownload2" from passing as inside "tempDownload". A null fileName
     * becomes the literal "null" through String.valueOf, and any IOException while resolving
     * counts as outside.
     */
    private static boolean isInsideFolder(String folder, String fileName) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, String.valueOf(fileName)).getCanonicalPath();
            // An empty fileName resolves to the folder itself, which has no trailing separator, so
            // it returns false and no download starts.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }



}
