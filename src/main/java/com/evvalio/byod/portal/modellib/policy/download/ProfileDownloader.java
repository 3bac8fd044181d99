/*
 * Holds one policy, its download task and its status; ProfileDownloadManager finds it by the
 * policy's id and ProfileTasks runs its task.
 */
package com.evvalio.byod.portal.modellib.policy.download;

import com.evvalio.byod.portal.modellib.http.aslp.PolicyAsyncTask;
import com.evvalio.byod.portal.modellib.policy.model.Policy;

public class ProfileDownloader {
	/**
	 * profile 信息
	 */
	private Policy policy;
	/**
	 * profile下载任务
	 */
	private PolicyAsyncTask policyTask;
	/**
	 * 下载状态
	 */
	private Integer downloadStatus;
	public Integer getDownloadStatus() {
		return downloadStatus;
	}
	public Policy getPolicy() {
		return policy;
	}
	public PolicyAsyncTask getPolicyTask() {
		return policyTask;
	}
	/**
	 * ProfileTasks.addTask sets START, and later values arrive through
	 * ProfileDownloadManager.setDownloadStatus.
	 */
	public void setDownloadStatus(Integer downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	public void setPolicy(Policy policy) {
		this.policy = policy;
	}
	public void setPolicyTask(PolicyAsyncTask policyTask) {
		this.policyTask = policyTask;
	}
	
}
