/*
 * Syncs device configuration profiles with the server's policy list. requestPolicy first requires
 * the app's device admin to be active. It then fetches the list and maps each policy to a
 * ".mobileconfig" file under the app's files directory. It compares the result with the list saved
 * in preferences, then downloads new or changed profiles, reapplies the remaining ones after
 * removals, or only checks the screen lock. getUpdatePolicies compares by id and last-modified
 * time, and isInside keeps each built path inside its directory. The list saved at the end is what
 * the next run compares against.
 */
package com.evvalio.byod.portal.modellib.policy;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evvalio.byod.portal.modellib.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.http.aslp.PolicyAsyncTask;
import com.evvalio.byod.portal.modellib.policy.download.ProfileDownloadManager;
import com.evvalio.byod.portal.modellib.policy.download.ProfileTasks;
import com.evvalio.byod.portal.modellib.policy.model.Policy;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConfigUpdateUtil {
	/**
	 * Returns the server policies that are new or newer than their stored copy, each given its
	 * file path under dir; a name that would place the file outside dir is left out. Example:
	 * server A modified at 200 against stored A at 100 is returned, against stored A at 200 it is
	 * not, and server B with no stored id is returned.
	 */
	public static List<Policy> getUpdatePolicies(JSONArray nPolicies, JSONArray oPolicies, String dir) {
		List<Policy> policies = new ArrayList<Policy>();
		for (int i = 0; i < nPolicies.size(); i++) {
			JSONObject object = nPolicies.getJSONObject(i);
			Policy policy = Policy.fromJSON(object);
			String nId = policy.getId();
			long nLog = policy.getLastModified();
			// An empty oPolicies never runs this loop, so every policy is new here.
			if (oPolicies.size() == 0) {
				String sdPath = dir + "//" + policy.getName() + ".mobileconfig";
				if (isInside(new File(dir), new File(sdPath))) {
					policy.setSdPath(sdPath);
					policies.add(policy);
				}
			}
			for (int j = 0; j < oPolicies.size(); j++) {
				JSONObject object2 = oPolicies.getJSONObject(j);
				Policy policy2 = Policy.fromJSON(object2);
				String oId = policy2.getId();
				long oLog = policy2.getLastModified();
				// The first stored entry with the same id decides. The break keeps the later j ==
				// size - 1 check from also adding the policy.
				if (oId.equals(nId)) {
					if (nLog > oLog) {
						String name = policy.getName();
						String sdPath = dir + "//" + name + ".mobileconfig";
						if (isInside(new File(dir), new File(sdPath))) {
							policy.setSdPath(sdPath);
							policies.add(policy);
						}
					}
					break;
				}
				// Reaching the last stored entry without a match means the id is unknown locally,
				// so the policy counts as new.
				if (j == oPolicies.size() - 1) {
					String name = policy.getName();
					String sdPath = dir + "//" + name + ".mobileconfig";
					if (isInside(new File(dir), new File(sdPath))) {
						policy.setSdPath(sdPath);
						policies.add(policy);
					}
				}
			}

		}
		return policies;
	}

	/**
	 * Compares canonical paths, which resolve "..", and requires the base plus a trailing
	 * separator as prefix. A name like "../x" under /data/files resolves to /data/x and fails. The
	 * separator also stops /data/files2/a from passing as inside /data/files. An I/O error counts
	 * as outside.
	 */
	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public static void requestPolicy(final Activity context) {
		DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		final ComponentName mComponentName = new ComponentName(context, ReceiverAdmin.class);
		// Without an active admin nothing is fetched; the user is sent to the system screen to
		// enable it, and this call does not retry the sync.
		if (mDevicePolicyManager.isAdminActive(mComponentName)) {
			RequestHelper.getPolicy(context, new HttpCallBack() {
				@Override
				public void onSuccess(JSONObject object) {
					// The pending-update flag is cleared as soon as a reply arrives, before any
					// download or config work.
					PreferenceHelper.setMdmUpdate(context, false);
					JSONArray joPolicies = object.getJSONArray("policies");
					String dir = context.getFilesDir().getAbsolutePath();
					String oPolicieString = PreferenceHelper.getPolicies(context);
					JSONArray oPolicies = null;
					if (oPolicieString != null) {
						oPolicies = JSON.parseArray(oPolicieString);
					}

					// Holds every server policy whose path passed the check. It is both the list
					// handed to each download task and the list saved at the end.
					List<Policy> policies = new ArrayList<Policy>();

					for (int i = 0; i < joPolicies.size(); i++) {
						JSONObject object2 = joPolicies.getJSONObject(i);
						Policy policy = Policy.fromJSON(object2);
						String sdPath = dir + "//" + policy.getName() + ".mobileconfig";
						if (!isInside(new File(dir), new File(sdPath))) {
							continue;
						}
						String url = policy.getUrl();
						policy.setSdPath(sdPath);
						policies.add(policy);
					}

					// With no saved list this is the first sync, so every server policy is queued
					// for download.
					if (oPolicies == null) {
						ProfileDownloadManager profileDownloadManager = new ProfileDownloadManager();
						ProfileTasks downloadTasks = new ProfileTasks(profileDownloadManager, context);
						if (policies.size() > 0) {
							for (Policy policy : policies) {
								downloadTasks.addTask(
										new PolicyAsyncTask(context, policy.getSdPath(), profileDownloadManager, policies, policy.getVersion()), policy);
							}
						}
						downloadTasks.executeTasks();
					} else {
						List<Policy> removePolicies = new ArrayList<Policy>();
						// Stored policies whose id no longer appears on the server are collected
						// and their local files deleted, including when the server list is empty.
						for (int i = 0; i < oPolicies.size(); i++) {
							JSONObject object2 = oPolicies.getJSONObject(i);
							Policy policy = Policy.fromJSON(object2);
							String oId = policy.getId();
							boolean found = false;
							for (int j = 0; j < joPolicies.size(); j++) {
								JSONObject object3 = joPolicies.getJSONObject(j);
								Policy policy2 = Policy.fromJSON(object3);
								String nId = policy2.getId();
								if (oId.equals(nId)) {
									found = true;
									break;
								}
							}
							if (!found) {
								removePolicies.add(policy);
								String sdPath = policy.getSdPath();
								// The saved path is deleted only when it resolves inside the files
								// directory.
								if (sdPath != null && isInside(new File(dir), new File(sdPath))) {
									File file = new File(sdPath);
									if (file.exists()) {
										file.delete();
									}
								}
							}
						}

						DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
						ComponentName mComponentName = new ComponentName(context, ReceiverAdmin.class);

						// Removals first reset the applied config through PolicyManagerUtil, then
						// report each removed id to the server.
						if (removePolicies.size() > 0) {
							PolicyManagerUtil.restoreConfigPolicy(mDevicePolicyManager, mComponentName);
							for (Policy policy : removePolicies) {
								String sId = policy.getId();
								if (sId != null) {
									RequestHelper.postPolicyUnnstalled(context, sId);
								}
							}
						}

						// New or changed profiles are downloaded. If none changed but some were
						// removed, the remaining profiles are applied again from their files.
						// Otherwise only the password state is checked and the user prompted.
						List<Policy> updates = getUpdatePolicies(joPolicies, oPolicies, dir);
						if (updates.size() > 0) {// 新增或更新
							ProfileDownloadManager profileDownloadManager = new ProfileDownloadManager();
							ProfileTasks downloadTasks = new ProfileTasks(profileDownloadManager, context);
							for (Policy policy : updates) {
								downloadTasks.addTask(
										new PolicyAsyncTask(context, policy.getSdPath(), profileDownloadManager, policies, policy.getVersion()), policy);
							}
							downloadTasks.executeTasks();
						} else if (removePolicies.size() > 0 && updates.size() == 0) {// 删除
							ConfigUtil.configPolicy(context, policies, true);
						} else {
							if (PreferenceHelper.isPasswordExpiring(context) || !mDevicePolicyManager.isActivePasswordSufficient()) {
								ConfigUtil.showPwdDialog(context);
							}
						}

					}
					// An empty server list stores an empty list.
					if (policies.size() > 0 || joPolicies.size() == 0) {// 本地存储最新Policy
						// Skipped when the server sent policies but every one failed the path
						// check, so the old saved list stays in place.
						PreferenceHelper.setPolicies(context, JSON.toJSONString(policies));
					}
				}

				// Errors leave the saved list and the pending-update flag as they were.
				@Override
				public void onError(AslpError e) {

				}

				@Override
				public void onFailer(int code, String message) {

				}
			});
		} else {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
			context.startActivity(intent);
		}
	}
}
