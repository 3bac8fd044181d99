/*
 * Runs as a started Android service that sets up the shared DownloadManager's local downloads and
 * reacts to connectivity broadcasts while the app is in the foreground. A Wi-Fi connection resumes
 * every downloader in the manager's list, and a mobile-data connection pauses them, each time with
 * a toast. The receiver is registered in onCreate and unregistered in onDestroy. Binding is
 * refused, so the service lives only through start requests and asks to be recreated after being
 * killed.
 */
package com.evvalio.byod.portal.modellib.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.R;

import java.util.List;

public class DownLoadService extends Service {

    private DownloadManager downloadManager;

    /**
     * Created once with the service so the same instance registered in onCreate is the one
     * unregistered in onDestroy.
     */
    private BroadcastReceiver connectionChangedReceiver = new ConnectionChangeRecive();

    private class ConnectionChangeRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Outside the foreground the event is dropped entirely: no toast, no pause or
                // resume.
                if (!AwsClient.getInstance().isForeground()) {
                    return;
                }
                // Stays null when neither Wi-Fi nor mobile data is connected, so the empty check
                // below shows no toast in that case.
                String str = null;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                // Wi-Fi is checked first, so when both networks report connected only the resume
                // path runs.
                if (NetworkInfo.State.CONNECTED == wifiInfo) {//wifi联网状态
                    str = AwsClient.getInstance().getmContext().getString(R.string.portal_network_wifi);
                    Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                    resumeAllDownloader();
                } else {
                    NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // Devices without a mobile radio can return null here; the state is then null
                    // and the comparison below is false.
                    NetworkInfo.State mobileInfo = mobileNetworkInfo == null ? null : mobileNetworkInfo.getState();
                    if (NetworkInfo.State.CONNECTED == mobileInfo) {//手机网络联网状态
                        str = AwsClient.getInstance().getmContext().getString(R.string.portal_network_yidong);
                        // Paused downloads stay paused until a later broadcast reports Wi-Fi
                        // connected.
                        stopAllDownloader();
                    }
                    if (!TextUtils.isEmpty(str)) {
                        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                    }
                }
            }

        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionChangedReceiver, filter);
        init();
    }

    /**
     * 恢复所有下载线程
     */
    private void resumeAllDownloader() {
        // Moves the per-downloader loop off the main thread, where broadcasts are delivered.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<Downloader> poolList = DownloadManager.getInstance().getDownloadList();
                if (poolList != null && poolList.size() > 0) {
                    for (Downloader downloader : poolList) {
                        downloader.resume();
                    }
                }
            }
        });
    }

    /**
     * 暂停所有下载线程
     */
    private void stopAllDownloader() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // An empty or null list makes this a no-op.
                List<Downloader> poolList = DownloadManager.getInstance().getDownloadList();
                if (poolList != null && poolList.size() > 0) {
                    for (Downloader downloader : poolList) {
                        downloader.pause();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(connectionChangedReceiver);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }

    private void init() {
        downloadManager = DownloadManager.getInstance();
        // The service itself is passed as the Context.
        downloadManager.initLocalDownload(this);
    }

    /**
     * With START_STICKY a restart may pass a null intent; the intent is not read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //服务被系统杀死后会被重新创建
        return START_STICKY;
    }

}
