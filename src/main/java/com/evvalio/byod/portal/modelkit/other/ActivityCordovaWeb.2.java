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

/**
 * Cordova host activity that fetches files linked from H5 apps, stores them under per-app folders,
 * and opens them with OpenFileUtil.
 */
public class ActivityCordovaWeb extends CordovaActivity implements CordovaInterface {
    private String h5AppId;
    private CProgressDialog progressDialog;
    // 文件缓存对象
    DiskLruCache mDiskLruCache = null;
    // okhttp请求
    C okHttpClient = null;
    /**
     * Set by the cookie download path. It stays empty until the first lookup.
     */
    private String cookieStr = "";

    private void downloadCacheFile(final String file, final String fileName) {
        String fileUrl = file;
        // Only one space rule is applied. A URL ending in a space loses just that last character
        // and any inner spaces stay unencoded; otherwise every space becomes %20. For example "a
        // b.pdf " becomes "a b.pdf", while "a b.pdf" becomes "a%20b.pdf".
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
        // The cache key is taken from the cleaned URL, not the raw argument, so two inputs that
        // differ only in the escaped characters map to the same cache entry and the same folder.
        final String key = FileUtils.hashKeyForDisk(StringUtil.replaceSidNull(fileUrl_final));
        // Layout is <disk cache>/tempDownload/<h5AppId>/<key>/<fileName>. The same path is rebuilt
        // below in every branch and callback, so all of those places must change together.
        final String up_cacheDir = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key;
        // The check runs before any directory is created or request is sent, so a fileName that
        // would resolve outside the key folder makes the call return without writing or opening
        // anything.
        if (!isInsideDir(up_cacheDir, fileName)) {
            return;
        }
        File file_cacheDir = new File(up_cacheDir);
        //确保缓存文件目录存在
        if (!file_cacheDir.exists()) {
            // mkdirs result is not checked. If the folder cannot be created, opening the
            // FileOutputStream later fails and is swallowed by the callback's catch.
            file_cacheDir.mkdirs();

        }
        try {
            // 是否存在本地缓存文件
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            // A cache snapshot alone is not enough to skip the download. The plain file under the
            // key folder must also exist and be readable; otherwise the file is fetched again.
            if (snapShot != null) {
                String path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName;
                File file_open = new File(path);
                if (!file_open.exists() || !file_open.canRead()) {
                    try {
                        // An editor is taken before the request is sent and is used only inside
                        // the async callback. If the request fails, the editor is neither
                        // committed nor aborted on that path.
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                        F.a_2 builder = new F.a_2();
                        builder.b(fileUrl_final);
                        builder.a(this);
                        F request = builder.a();
                        // A new client is created for every request and is not reused between
                        // downloads.
                        okHttpClient = new C();
                        okHttpClient.a(request).a(new k_2() {
                            @Override
                            public void onFailure(F request, IOException e) {
                                // The failure callback only dismisses the dialog and shows a
                                // toast. The editor taken above is left open on this path.
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(J response) throws IOException {
                                // The dialog is opened only once a response arrives, so no
                                // progress is shown while the request is waiting for a reply.
                                openDownloadDialog();
                                InputStream is = null;
                                // The body is copied in 2048-byte chunks until read returns -1.
                                byte[] buf = new byte[2048];
                                int len = 0;
                                String key_path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                                FileOutputStream fos = null;
                                try {
                                    is = response.a().a();
                                    // The third call on the response body runs right after the
                                    // stream is obtained and before it is read.
                                    response.a().c();

                                    File file_up = new File(key_path);
                                    fos = new FileOutputStream(file_up);
                                    while ((len = is.read(buf)) != -1) {
                                        fos.write(buf, 0, len);
                                    }
                                    fos.flush();
                                    try {
                                        // The downloaded file is written to disk first and then
                                        // copied into cache entry 0. A failed copy aborts the
                                        // entry, but the plain file stays and is still opened
                                        // below.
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
                                        // Flushing the journal makes a committed entry visible to
                                        // the next get(key) after a restart.
                                        mDiskLruCache.flush();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // If an exception escapes before this line, the outer catch
                                    // swallows it silently and the progress dialog is not
                                    // dismissed here.
                                    progressDialog.dismiss();

                                } catch (Exception e) {
                                } finally {
                                    // The streams are closed in the finally block whether the copy
                                    // succeeded or not, and errors from closing are ignored.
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
                    // The cached file is present and readable, so it is opened directly with no
                    // network access.
                    OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "");
                }
            } else {
                try {
                    // This path is the same as the one for a stale snapshot, but it is taken when
                    // the cache has no entry for the key at all.
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    F.a_2 builder = new F.a_2();
                    builder.b(fileUrl_final);
                    builder.a(this);
                    F request = builder.a();
                    okHttpClient = new C();
                    okHttpClient.a(request).a(new k_2() {
                        @Override
                        public void onFailure(F request, IOException e) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(J response) throws IOException {
                            openDownloadDialog();
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            String key_path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                            FileOutputStream fos = null;
                            try {
                                is = response.a().a();
                                response.a().c();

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
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * This behaves like downloadCacheFile, except that cookies are attached. It uses the same
     * escaping, key and folder layout, so both methods share cache entries for the same URL.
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

                        // The cookie is looked up for the cleaned URL and kept in the cookieStr
                        // field, so each call overwrites the value from the previous download.
                        cookieStr = CookieManager.getInstance().getCookie(fileUrl_final);
                        F request = null;
                        // With no cookie, the request is built the same way as in
                        // downloadCacheFile. The Content-Type header is added only when a Cookie
                        // header is sent.
                        if (TextUtils.isEmpty(cookieStr)) {
                            F.a_2 builder = new F.a_2();
                            builder.b(fileUrl_final);
                            builder.a(this);
                            request = builder.a();
                        } else {
                            F.a_2 builder = new F.a_2();
                            builder.b(fileUrl_final);
                            builder.a(this);
                            builder.a("Cookie", cookieStr);
                            // This header is sent only together with the cookie, even though the
                            // request has no JSON body.
                            builder.a("Content-Type", "application/json;charset=UTF-8");
                            request = builder.a();
                        }
                        okHttpClient = new C();
                        okHttpClient.a(request).a(new k_2() {
                            @Override
                            public void onFailure(F request, IOException e) {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(J response) throws IOException {
                                openDownloadDialog();
                                InputStream is = null;
                                byte[] buf = new byte[2048];
                                int len = 0;
                                String key_path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                                FileOutputStream fos = null;
                                try {
                                    is = response.a().a();
                                    response.a().c();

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
                } else {
                    OpenFileUtil.openDownloadFile(getActivity(), FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "");
                }
            } else {
                try {
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    // Same cookie lookup as the stale-snapshot branch. It runs after edit(key) is
                    // called.
                    cookieStr = CookieManager.getInstance().getCookie(fileUrl_final);
                    F request = null;
                    if (TextUtils.isEmpty(cookieStr)) {
                        F.a_2 builder = new F.a_2();
                        builder.b(fileUrl_final);
                        builder.a(this);
                        request = builder.a();
                    } else {
                        F.a_2 builder = new F.a_2();
                        builder.b(fileUrl_final);
                        builder.a(this);
                        builder.a("Cookie", cookieStr);
                        builder.a("Content-Type", "application/json;charset=UTF-8");
                        request = builder.a();
                    }
                    okHttpClient = new C();
                    okHttpClient.a(request).a(new k_2() {
                        @Override
                        public void onFailure(F request, IOException e) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(J response) throws IOException {
                            openDownloadDialog();
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            String key_path = FileUtils.getDiskCacheDir(getActivity(), "tempDownload") + File.separator + h5AppId + File.separator + key + File.separator + fileName + "";
                            FileOutputStream fos = null;
                            try {
                                is = response.a().a();
                                response.a().c();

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
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Downloads into a single shared folder on external storage, keyed only by fileName. It does
     * not go through the disk LRU cache, and it does not apply the URL escaping used above.
     */
    private void downloadFile(final String file, final String fileName) {
        final String up_cacheDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "EvvaLio" + File.separator + "tempDownload";
        // The name is checked against the shared folder before the folder is created or anything
        // is deleted.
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
        // When the file is missing or unreadable, the folder is trimmed by size first. This
        // happens before the request is sent, so files may be removed even if the download then
        // fails.
        if (!file_open.exists() || !file_open.canRead()) {
            // The current folder size is passed to deleteFiles, which decides what to remove.
            long cached_down_fileSize = FileUtils.getFolderSize(new File(up_cacheDir));
            deleteFiles(up_cacheDir, cached_down_fileSize);
            F.a_2 builder = new F.a_2();
            builder.b(file);
            builder.a(this);
            F request = builder.a();
            okHttpClient = new C();
            okHttpClient.a(request).a(new k_2() {
                @Override
                public void onFailure(F request, IOException e) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.portal_down_fail, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(J response) throws IOException {
                    openDownloadDialog();
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    // The target path is the same one checked above, so a successful response
                    // overwrites any unreadable copy left under that name.
                    String key_path = up_cacheDir + File.separator + fileName;
                    FileOutputStream fos = null;
                    try {
                        is = response.a().a();
                        response.a().c();

                        File file_up = new File(key_path);
                        fos = new FileOutputStream(file_up);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        try {
                            String key_path_open = up_cacheDir + File.separator + fileName;
                            File file_open = new File(key_path_open);
                            // A file is opened only if it exists and can be read after the copy.
                            if (file_open.exists() && file_open.canRead()) {
                                OpenFileUtil.openDownloadFile(getActivity(), up_cacheDir + File.separator + fileName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
        } else {
            // A readable local copy exists, so it is opened without a request and without trimming
            // the folder.
            OpenFileUtil.openDownloadFile(getActivity(), up_cacheDir + File.separator + fileName);
        }
    }

    /**
     * Returns true only when dir/name, once resolved, lies strictly below dir. A name such as
     * "../x" or an absolute path resolves outside and gives false, and so does a name that
     * resolves to dir itself, because the target must start with the base plus a separator. If the
     * path cannot be resolved, the IOException also gives false.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir + File.separator + name).getCanonicalPath();
            // The trailing separator matters: without it a sibling such as ".../tempDownloadX"
            // would pass a plain prefix test against ".../tempDownload".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
