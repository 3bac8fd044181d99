/*
 * Downloads one policy file on a worker thread through the parent's download method. Back on the
 * main thread, it records the result in the shared ProfileDownloadManager and reports a successful
 * install to the server. It applies the whole policy list whenever the manager's
 * checkDownloadStatus returns true.
 */
package com.evvalio.byod.portal.modelkit.common.http.aslp;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.policy.download.ProfileDownloadManager;
import com.evvalio.byod.portal.modellib.policy.ConfigUtil;
import com.evvalio.byod.portal.modellib.policy.model.Policy;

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

    @Override
    protected Boolean doInBackground(String... params) {
        // Set on the worker thread and read in onPostExecute. The policy id is optional; without
        // it no status is recorded and nothing is reported.
        policyId = params.length > 1 ? params[1] : null;
        return com.evvalio.byod.portal.modellib.http.aslp.PolicyAsyncTask.download(context, params[0], sdPath);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (manager == null) {
            return;
        }
        if (policyId != null) {
            manager.setDownloadStatus(policyId, ok ? ProfileDownloadManager.PROFILE_DOWNLOAD_OVER
                    : ProfileDownloadManager.PROFILE_DOWNLOAD_FAIL);
            if (ok) {
                // An install is reported only for a successful download, tagged with the version
                // given at construction.
                RequestHelper.postPolicyInstalled(context, policyId, version);
            }
        }
        if (manager.checkDownloadStatus()) {
            ConfigUtil.configPolicy(context, policies, true);
        }
    }
}
