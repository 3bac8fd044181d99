/*
 * Registers policy download tasks with a shared ProfileDownloadManager and starts them. addTask
 * wraps a task and its policy in a START entry, and executeTasks starts every entry not yet OVER
 * whose AsyncTask is still PENDING. The policies list is only stored and returned here.
 */
package com.evvalio.byod.portal.modellib.policy.download;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.http.aslp.PolicyAsyncTask;
import com.evvalio.byod.portal.modellib.policy.model.Policy;

import java.util.List;

/**
 * Profile的下载任务
 *
 */
public class ProfileTasks {
	private Context context;
	private List<Policy> policies;
	private ProfileDownloadManager manager;
	
	public ProfileTasks(ProfileDownloadManager manager,Context context){
		this.manager = manager;
		this.context = context;
	}

	public void addTask(PolicyAsyncTask task,Policy policy){
		// With no manager the task is dropped without notice.
		if(manager!=null){
			ProfileDownloader pdr = new ProfileDownloader();
			pdr.setDownloadStatus(ProfileDownloadManager.PROFILE_DOWNLOAD_START);
			pdr.setPolicy(policy);
			pdr.setPolicyTask(task);
			manager.addDownload(pdr);
		}
	}
	public void executeTasks(){
		if(this.manager.getDownloads().size()>0){
			for (ProfileDownloader profileTask : this.manager.getDownloads()) {
				// An AsyncTask can be executed only once, so the PENDING check means repeat calls
				// start only newly added tasks, and a FAIL entry whose task already ran is never
				// restarted.
				if(!profileTask.getDownloadStatus().equals(ProfileDownloadManager.PROFILE_DOWNLOAD_OVER)
						&& profileTask.getPolicyTask().getStatus() == AsyncTask.Status.PENDING){
					PolicyAsyncTask task = profileTask.getPolicyTask();
					// The task receives the policy URL first and the id second.
					task.execute(profileTask.getPolicy().getUrl(),profileTask.getPolicy().getId());
				}
			}
		}
		
	}

	public List<Policy> getPolicies() {
		return policies;
	}
	public void setPolicies(List<Policy> policies) {
		this.policies = policies;
	}
	
}
