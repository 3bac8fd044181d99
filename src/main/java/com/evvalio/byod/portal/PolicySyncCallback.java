/*
 * Applies the policy list returned by the server. Each entry becomes a Policy with a .mobileconfig
 * path under the app files directory and is collected in home.policies. With no stored list, every
 * policy is downloaded. Otherwise, stored policies missing from the reply are deleted from disk,
 * configuration is reset and the server is told; then changed versions are downloaded, or the
 * remaining policies are reconfigured, or the password state is checked. The new list is saved at
 * the end for the next comparison.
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

class PolicySyncCallback implements HttpCallBack {
    final ActivityHome home;

    PolicySyncCallback(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // The pending-update flag is cleared up front, so it stays cleared even if a later step
        // throws.
        PreferenceHelper.setMdmUpdate(home, false);
        JSONArray array = result.getJSONArray("policies");
        // Base directory for profile files; each path is sd + "//" + name + ".mobileconfig", so a
        // policy named wifi gives <files dir>//wifi.mobileconfig.
        String sd = home.getFilesDir().getAbsolutePath();
        // A null here means no earlier sync has stored a list, which selects the first-time
        // download branch below.
        String old_policies_json = PreferenceHelper.getPolicies(MyApplication.getInstance());
        JSONArray old_policies_array = null;
        if (old_policies_json != null) {
            old_policies_array = JSON.parseArray(old_policies_json);
        }
        // Rebuilt from scratch on every call; the same list is passed to each download task and
        // saved at the end.
        home.policies = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            Policy policy = Policy.fromJSON(array.getJSONObject(i));
            String policy_sd = sd + "//" + policy.getName() + ".mobileconfig";
            policy.getUrl();
            //配置文件存储路径
            policy.setSdPath(policy_sd);
            home.policies.add(policy);
        }
        // First sync: every policy gets a download task on one shared ProfileDownloadManager, and
        // executeTasks still runs when the list is empty.
        if (old_policies_array == null) {
            ProfileDownloadManager pdm = new ProfileDownloadManager();
            ProfileTasks tasks = new ProfileTasks(pdm, home);
            //为每个策略添加下载任务
            if (home.policies.size() > 0) {
                for (Policy p : home.policies) {
                    PolicyAsyncTask pa = new PolicyAsyncTask(
                            home, p.getSdPath(), pdm, home.policies, p.getVersion());
                    tasks.addTask(pa, p);
                }
            }
            tasks.executeTasks();
        } else {
            //oldpolicy与newpolicy对比,先判断移除,再查看升级
            //移除家目录iOS标准配置文件
            List<Policy> old_policies = new ArrayList<>();
            // Each stored policy is matched by id against every new entry, and the new entries are
            // reparsed for each one, so the cost grows with old count times new count.
            for (int i = 0; i < old_policies_array.size(); i++) {
                Policy old_policy = Policy.fromJSON(old_policies_array.getJSONObject(i));
                String old_policy_id = old_policy.getId();
                // An old policy is treated as removed when no new entry has a matching id,
                // including when the reply is empty.
                boolean found = false;
                for (int j = 0; j < array.size(); j++) {
                    Policy new_policy = Policy.fromJSON(array.getJSONObject(j));
                    String new_policy_id = new_policy.getId();
                    if (old_policy_id.equals(new_policy_id)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    old_policies.add(old_policy);
                    // Deletion uses the path saved with the old policy; a policy saved without a
                    // path is still counted as removed.
                    String path = old_policy.getSdPath();
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            System.out.println("6");
            DevicePolicyManager manager = (DevicePolicyManager) home.getSystemService(
                    Context.DEVICE_POLICY_SERVICE);
            ComponentName componentName = new ComponentName(home, ReceiverAdmin.class);
            // Any removal resets all configured policies at once, and then each removed policy
            // that has an id is reported to the server.
            if (old_policies.size() > 0) {
                //移除所有配置
                PolicyManagerUtil.restoreConfigPolicy(manager, componentName);
                //通知服务器策略已卸载
                for (Policy p : old_policies) {
                    String policyId = p.getId();
                    if (policyId != null) {
                        RequestHelper.postPolicyUnnstalled(home, policyId);
                    }
                }
            }
            System.out.println("7");



            //首先查看有没有策略版本升级
            List<Policy> update_policies = home.getUpdatePolicies(array, old_policies_array, sd);
            if (update_policies.size() > 0) {
                ProfileDownloadManager pdm = new ProfileDownloadManager();
                ProfileTasks tasks = new ProfileTasks(pdm, home);
                for (Policy p : update_policies) {
                    PolicyAsyncTask pa = new PolicyAsyncTask(
                            home, p.getSdPath(), pdm, home.policies, p.getVersion());
                    tasks.addTask(pa, p);
                }
                tasks.executeTasks();
            } else if (old_policies.size() > 0 && update_policies.size() == 0) {
                //如果没有升级策略,但存在移除策略,重新配置现有策略
                ConfigUtil.configPolicy(home, home.policies, true);
            } else {
                //如果密码过期或者密码强度不足
                if (manager.isAdminActive(componentName)) {
                    // Checked only while admin rights are active; the dialog appears when the
                    // stored expiry flag is set or the current password fails the active
                    // requirements.
                    if (PreferenceHelper.isPasswordExpiring(home) || !manager.isActivePasswordSufficient()) {
                        ConfigUtil.showPwdDialog(home);
                    }
                }
            }

            System.out.println("8");
        }
        // The stored list is replaced when the reply holds policies; an empty reply stores an
        // empty list.
        if (home.policies.size() > 0 || array.size() == 0) {
            PreferenceHelper.setPolicies(home, JSON.toJSONString(home.policies));
        }
    }
}
