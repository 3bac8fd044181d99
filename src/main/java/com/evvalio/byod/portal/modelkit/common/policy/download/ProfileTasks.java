/*
 * Registers policy download tasks with a ProfileDownloadManager and starts them. addTask wraps a
 * task and its policy in a ProfileDownloader marked START. executeTasks later runs each registered
 * task on the shared thread pool, passing the policy's URL and id as arguments.
 */
package com.evvalio.byod.portal.modelkit.common.policy.download;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modelkit.common.http.aslp.PolicyAsyncTask;
import com.evvalio.byod.portal.modellib.policy.model.Policy;

import java.util.List;

public class ProfileTasks {
	private ProfileDownloadManager manager;
	private Context context;
	private List<Policy> policies;
	
	public ProfileTasks(ProfileDownloadManager manager,Context context){
		this.manager = manager;
		this.context = context;
	}
	
	public void addTask(PolicyAsyncTask task, Policy policy){
		// With no manager, the task is dropped without any notice.
		if(manager != null){
			ProfileDownloader profileDownloader = new ProfileDownloader();  
			profileDownloader.setDownloadStatus(ProfileDownloadManager.PROFILE_DOWNLOAD_START);
			profileDownloader.setPolicy(policy);
			profileDownloader.setPolicyTask(task);
		    manager.addDownload(profileDownloader);
		}
	}
	
	public void executeTasks(){
		if(manager.getDownloads().size() > 0){
			for(ProfileDownloader profileDownloader : manager.getDownloads()){
				// An AsyncTask can run only once, so only tasks still PENDING are started.
				// Repeated executeTasks calls therefore start only newly added tasks, and OVER
				// entries are skipped.
				if(!profileDownloader.getDownloadStatus().equals(ProfileDownloadManager.PROFILE_DOWNLOAD_OVER)
						&& profileDownloader.getPolicyTask().getStatus() == AsyncTask.Status.PENDING){
					// THREAD_POOL_EXECUTOR lets downloads run in parallel rather than one after
					// another.
					profileDownloader.getPolicyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  
							profileDownloader.getPolicy().getUrl(),  
							profileDownloader.getPolicy().getId());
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
