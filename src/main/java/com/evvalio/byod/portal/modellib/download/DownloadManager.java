/*
 * Keeps the process-wide list of Downloader objects, at most one per id, and mirrors each change
 * into the preferences as a JSON array of appId/URL pairs. createDownload, removeDownload and
 * initLocalDownload change the list under the instance lock and then call store. store writes only
 * downloads that carry an AppItem. It needs the application context saved by createDownload or
 * initLocalDownload, so changes made before either has run stay in memory only. initLocalDownload
 * reads the array back and rebuilds each entry as a paused HttpDownloader that starts after the
 * bytes of its package file already on disk.
 */
package com.evvalio.byod.portal.modellib.download;

import android.content.Context;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.DownloadItem;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the running downloads (app packages and the portal's own update), one per id. The
 * app downloads are also stored in the preferences (appId and URL), so initLocalDownload can take
 * them up again after a restart or a new login, continuing from the bytes already on disk.
 */
public class DownloadManager {
    private static DownloadManager instance;

    /**
     * Guarded by this object's monitor: every public method that touches it is synchronized, and
     * findDownload and store rely on the caller holding the lock.
     */
    private final List<Downloader> downloads = new ArrayList<Downloader>();
    /**
     * Null until createDownload or initLocalDownload runs; store writes nothing while it is null.
     */
    private Context context;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Folder of the app packages, ending with a separator. */
    public static String getDefaultDownloadFolder(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append getFileName directly, as initLocalDownload
        // does.
        return dir.getAbsolutePath() + File.separator;
    }

    /** Package file name of an app. */
    public static String getFileName(String appId) {
        // Resuming uses the same name, so a partial file from an earlier run is found again under
        // the download folder.
        return appId + ".apk";
    }

    /** The download URL, or null when it is empty or not an http(s) URL. */
    public static URL verifyURL(String fileURL) {
        if (TextUtils.isEmpty(fileURL)) {
            return null;
        }
        String lower = fileURL.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return null;
        }
        try {
            URL url = new URL(fileURL);
            return url.getPath().length() < 1 ? null : url;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Registers a new download of url into outputFolder/fileName (a download already registered
     * under the id is replaced); hasDownloaded bytes are taken as already on disk.
     */
    public synchronized Downloader createDownload(Context context, String id, URL url, String outputFolder, String fileName, long hasDownloaded, AppItem appItem) {
        // Only the application context is kept, so the singleton does not hold on to a screen
        // passed in here.
        this.context = context.getApplicationContext();
        if (!outputFolder.endsWith(File.separator)) {
            outputFolder = outputFolder + File.separator;
        }
        new File(outputFolder).mkdirs();
        // Replacing the old entry keeps ids unique, which findDownload relies on because it
        // returns the first match.
        Downloader old = findDownload(id);
        if (old != null) {
            downloads.remove(old);
        }
        Downloader downloader = new HttpDownloader(id, url, outputFolder, fileName, 1, hasDownloaded, appItem);
        downloads.add(downloader);
        // Written at once, so if the process dies from here on, initLocalDownload can still resume
        // the download.
        store();
        return downloader;
    }

    public synchronized Downloader getDownload(String id) {
        return findDownload(id);
    }

    public synchronized boolean containsDownloader(String id) {
        return findDownload(id) != null;
    }

    public synchronized void removeDownload(Downloader downloader) {
        // Removing a null or unknown downloader leaves the preferences untouched.
        if (downloader != null && downloads.remove(downloader)) {
            store();
        }
    }

    public synchronized List<Downloader> getDownloadList() {
        // A copy, so callers can iterate while other threads change the list.
        return new ArrayList<Downloader>(downloads);
    }

    /**
     * Takes up the app downloads stored in the preferences: each one whose app is still known
     * locally is registered again (paused), continuing after the bytes already downloaded.
     */
    public synchronized void initLocalDownload(Context context) {
        this.context = context.getApplicationContext();
        String stored = PreferenceHelper.getDownloadingApps(context);
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        JSONArray array;
        try {
            array = JSON.parseArray(stored);
        } catch (Exception e) {
            // Unparseable text is cleared, so it is not parsed again on every start.
            PreferenceHelper.setDownloadingApps(context, "");
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            DownloadItem item = DownloadItem.fromJSONString(array.getString(i));
            // Unparseable entries and ids already registered are skipped, so a second call does
            // not register an app twice.
            if (item == null || findDownload(item.getAppId()) != null) {
                continue;
            }
            AppItem appItem = LocalAppManager.getInstance().getAppById(item.getAppId());
            URL url = verifyURL(item.getDownloadUrl());
            if (appItem == null || url == null) {
                continue;
            }
            String folder = getDefaultDownloadFolder(context);
            String fileName = getFileName(item.getAppId());
            File part = new File(folder + fileName);
            // The start offset is the length of the partial file, or 0 when there is none; a file
            // of 1048576 bytes makes the download continue at byte 1048576.
            Downloader downloader = new HttpDownloader(item.getAppId(), url, folder, fileName, 1, part.exists() ? part.length() : 0, appItem);
            downloader.pause();
            downloads.add(downloader);
        }
        // Rewrites the stored array from the list, so entries skipped above for an unknown app or
        // a bad URL are dropped from the preferences.
        store();
    }

    private Downloader findDownload(String id) {
        if (id == null) {
            return null;
        }
        for (Downloader d : downloads) {
            if (id.equals(d.getId())) {
                return d;
            }
        }
        return null;
    }

    private void store() {
        if (context == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (Downloader d : downloads) {
            if (d.getAppItem() != null) {
                DownloadItem item = new DownloadItem();
                item.setAppId(d.getId());
                item.setDownloadUrl(d.getURL());
                // Each element is the JSON text of one DownloadItem, which is why
                // initLocalDownload reads it with getString and DownloadItem.fromJSONString.
                array.add(item.toJsonObject().toJSONString());
            }
        }
        PreferenceHelper.setDownloadingApps(context, array.toJSONString());
    }
}
