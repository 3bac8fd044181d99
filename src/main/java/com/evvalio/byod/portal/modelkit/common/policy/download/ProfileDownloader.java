/*
 * Holds one profile download: the policy to fetch, the async task that fetches it, and its status,
 * which is one of the ProfileDownloadManager constants. ProfileTasks.addTask fills it in.
 */
package com.evvalio.byod.portal.modelkit.common.policy.download;

import com.evvalio.byod.portal.modelkit.common.http.aslp.PolicyAsyncTask;
import com.evvalio.byod.portal.modellib.policy.model.Policy;

public class ProfileDownloader {
	private Policy policy;
	private PolicyAsyncTask policyTask;
	/**
	 * Null until set; a null status makes the manager's equals checks throw.
	 */
	private Integer downloadStatus;
	
	public Integer getDownloadStatus() {
		return downloadStatus;
	}
	public Policy getPolicy(){
		return policy;
	}
	public PolicyAsyncTask getPolicyTask(){
		return policyTask;
	}
	public void setDownloadStatus(Integer downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	public void setPolicy(Policy policy){
		this.policy = policy;		
	}
	public void setPolicyTask(PolicyAsyncTask policyTask){
		this.policyTask = policyTask;
	}
}
