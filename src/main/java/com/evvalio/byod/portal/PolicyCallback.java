/*
 * Handles the server's MDM policy list for ActivityCustomHome. It first rebuilds owner.policies,
 * giving each policy a local .mobileconfig path. With no stored list, every policy is downloaded.
 * Otherwise it diffs against the stored list by id. Dropped policies lose their files, the config
 * is restored and each removal is reported. Then either changed policies from
 * owner.getUpdatePolicies are downloaded, or the new list is re-applied after removals only, or a
 * password dialog is shown. The new list is saved as the stored state at the end.
 */
package com.evvalio.byod.portal;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.http.aslp.PolicyAsyncTask;
import com.evvalio.byod.portal.modellib.policy.ConfigUtil;
import com.evvalio.byod.portal.modelkit.common.policy.PolicyManagerUtil;
import com.evvalio.byod.portal.modelkit.common.policy.download.ProfileDownloadManager;
import com.evvalio.byod.portal.modelkit.common.policy.download.ProfileTasks;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modellib.policy.model.Policy;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PolicyCallback implements HttpCallBack {
    final ActivityCustomHome owner;

    PolicyCallback(ActivityCustomHome owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Clears the pending-update flag first, so it is reset even though the work below may
        // fail.
        PreferenceHelper.setMdmUpdate(owner, false);
        JSONArray jsonArray = data.getJSONArray("policies");
        String path = owner.getFilesDir().getAbsolutePath();
        //获取本地的配置文件
        String sPolicies = PreferenceHelper.getPolicies(MyApplication
                .getInstance());
        JSONArray oldPolicies = null;
        if (sPolicies != null) {
            oldPolicies = JSON.parseArray(sPolicies);
        }
        owner.policies = new ArrayList<Policy>();
        for (int i = 0; i < jsonArray.size(); i++) {
            Policy policy = Policy.fromJSON(jsonArray.getJSONObject(i));
            // Local path per policy name, e.g. name "wifi" gives filesDir + "//wifi.mobileconfig";
            // names that repeat share one file.
            String sdPath = path + "//" + policy.getName()
                    + ".mobileconfig";
            policy.getUrl();
            policy.setSdPath(sdPath);
            owner.policies.add(policy);
        }
        //如果本地策略文件不存在  走下载流程  本地策略文件储存到sd_path 当前路径
        if (oldPolicies == null) {
            ProfileDownloadManager mManager = new ProfileDownloadManager();
            ProfileTasks tasks = new ProfileTasks(mManager,
                    owner);
            // Adds one download task per policy; executeTasks is still called when the server list
            // is empty and no task was added.
            if (owner.policies.size() > 0) {
                for (Policy ppolicy : owner.policies) {
                    PolicyAsyncTask asyncTask = new PolicyAsyncTask(
                            owner, ppolicy.getSdPath(), mManager,
                            owner.policies, ppolicy
                            .getVersion());
                    tasks.addTask(asyncTask, ppolicy);
                }

            }
            tasks.executeTasks();
            //有本地策略文件
        } else {
            //先处理策略并下载
            // 1.先找出要移除的策略---
            //对比 新老配置文件
            List<Policy> removePolicies = new ArrayList<Policy>();
            // An old policy counts as removed only when no new policy shares its id.
            for (int i = 0; i < oldPolicies.size(); i++) {
                Policy oldPolicy = Policy.fromJSON(oldPolicies.getJSONObject(i));
                String oldPolicyId = oldPolicy.getId();
                boolean found = false;
                for (int j = 0; j < jsonArray.size(); j++) {
                    if (oldPolicyId.equals(Policy.fromJSON(jsonArray.getJSONObject(j)).getId())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    removePolicies.add(oldPolicy);
                    // A removed policy's file is deleted only if its stored path is set and the
                    // file exists, so entries saved without a path are skipped quietly.
                    String sdPath = oldPolicy.getSdPath();
                    if (sdPath != null) {
                        File file = new File(sdPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
            System.out.println("6");

            DevicePolicyManager policyManager = (DevicePolicyManager) owner.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName adminReceiver = new ComponentName(owner, ReceiverAdmin.class);

            if (removePolicies.size() > 0) {
                // The config is restored once for all removals, and then each removed policy with
                // a non-null id is reported to the server as uninstalled.
                PolicyManagerUtil.restoreConfigPolicy(policyManager, adminReceiver);
                for (Policy policy : removePolicies) {
                    String policyId = policy.getId();
                    if (policyId != null)
                        RequestHelper.postPolicyUnnstalled(owner, policyId);
                }
            }
            System.out.println("7");


            //需要更新的策略
            List<Policy> list = owner.getUpdatePolicies(jsonArray, oldPolicies, path);

            // The three outcomes exclude each other. Downloads take priority, so when updates and
            // removals happen together the download path handles the apply step.
            if (list.size() > 0) {
                ProfileDownloadManager mDownloadManager = new ProfileDownloadManager();
                ProfileTasks tasks = new ProfileTasks(mDownloadManager, owner);
                for (Policy policy : list) {
                    PolicyAsyncTask asyncTask = new PolicyAsyncTask(owner, policy.getSdPath(), mDownloadManager, owner.policies, policy.getVersion());
                    tasks.addTask(asyncTask, policy);
                }
                tasks.executeTasks();
            } else if (removePolicies.size() > 0 && list.size() == 0) {
                ConfigUtil.configPolicy(owner, owner.policies, true);
            } else if (policyManager.isAdminActive(adminReceiver) && (PreferenceHelper.isPasswordExpiring(owner) || !policyManager.isActivePasswordSufficient())) {
                ConfigUtil.showPwdDialog(owner);
            }
            System.out.println("8");

        }
        // An empty server list stores an empty list.
        if (owner.policies.size() > 0 || jsonArray.size() == 0) {
            PreferenceHelper.setPolicies(owner, JSON.toJSONString(owner.policies));
        }
    }
}
