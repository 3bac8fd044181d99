/*
 * Downloads one policy file in the background, stores it encrypted through FileUtils and reports
 * the result to ProfileDownloadManager. Each task handles one policy: the policies list and
 * version are shared by all tasks of a batch, while policyId comes from the execute arguments.
 * Each finished task asks the manager whether the batch is complete, and the task that gets true
 * applies the whole policy list. download blocks on the network, so it must run on a worker thread
 * when called directly.
 */
package com.evvalio.byod.portal.modellib.http.aslp;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.policy.ConfigUtil;
import com.evvalio.byod.portal.modellib.policy.FileUtils;
import com.evvalio.byod.portal.modellib.policy.download.ProfileDownloadManager;
import com.evvalio.byod.portal.modellib.policy.model.Policy;
import com.evvalio.byod.portal.util.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载一个MDM策略文件到 sdPath。execute(url, policyId); 全部策略下载结束后应用策略。
 */
public class PolicyAsyncTask extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private String sdPath;
    private ProfileDownloadManager manager;
    private List<Policy> policies;
    private int version;
    private String policyId;

    public PolicyAsyncTask(Context context, String sdPath, ProfileDownloadManager manager, List<Policy> policies, int version) {
        this.context = context;
        this.sdPath = sdPath;
        this.manager = manager;
        this.policies = policies;
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // policyId is optional; without it no status is recorded and no install report is sent,
        // but the batch check still runs.
        policyId = params.length > 1 ? params[1] : null;
        return download(context, params[0], sdPath);
    }

    /** 下载后以 ConfigUtil 的密钥加密存为应用私有文件(sdPath 的文件名); 相对地址以门户服务器地址补全 */
    public static boolean download(Context context, String url, String sdPath) {
        HttpURLConnection conn = null;
        try {
            if (url == null || sdPath == null) {
                return false;
            }
            if (!url.startsWith("http")) {
                // A relative path such as "/policy/a.cfg" gets the stored portal domain in front
                // of it.
                url = PreferenceHelper.getDomain(context) + url;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // In milliseconds: 10 seconds to connect and 50 seconds between reads.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(50000);
            if (conn.getResponseCode() != 200) {
                // Any status other than 200 fails the download without writing a file.
                return false;
            }
            // Only the last name of sdPath is used, so the plain copy goes into the cache folder
            // under that name and the folder part of sdPath is ignored.
            File file = new File(context.getCacheDir(), new File(sdPath).getName());
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            // The key is derived from ConfigUtil's secret. The plain copy is deleted whatever
            // EncodeFile returns, and the method returns EncodeFile's result.
            boolean stored = FileUtils.EncodeFile(context, file, FileUtils.generateKey(ConfigUtil.generateSecretKey(context)));
            file.delete();
            return stored;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Without a manager, nothing is recorded and nothing is applied.
        if (manager == null) {
            return;
        }
        if (policyId != null) {
            manager.setDownloadStatus(policyId, ok ? ProfileDownloadManager.PROFILE_DOWNLOAD_OVER
                    : ProfileDownloadManager.PROFILE_DOWNLOAD_FAIL);
            if (ok) {
                // The server hears of the policy only after a successful download, together with
                // the batch's version.
                RequestHelper.postPolicyInstalled(context, policyId, version);
            }
        }
        // Each finished task checks the batch, and configPolicy runs with all policies once
        // checkDownloadStatus returns true.
        if (manager.checkDownloadStatus()) {
            ConfigUtil.configPolicy(context, policies, true);
        }
    }
}
