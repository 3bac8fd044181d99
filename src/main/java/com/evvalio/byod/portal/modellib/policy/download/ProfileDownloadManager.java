/*
 * Keeps an in-memory list of ProfileDownloader entries, one per policy download, looked up by
 * policy id and tracked by the START, OVER and FAIL status codes. ProfileTasks adds entries in
 * START and runs their tasks, setDownloadStatus records progress, and checkDownloadStatus tells
 * whether nothing is still running. There is no locking, so every call must come from one thread.
 */
package com.evvalio.byod.portal.modellib.policy.download;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理profile 下载器
 *
 */
public class ProfileDownloadManager {
	/**
	 * These are Integer objects, so statuses are compared with equals rather than ==.
	 */
	public static final Integer PROFILE_DOWNLOAD_START = 1;
	public static final Integer PROFILE_DOWNLOAD_OVER = 2;
	public static final Integer PROFILE_DOWNLOAD_FAIL = 3;
	
	private List<ProfileDownloader> downloaders = new ArrayList<ProfileDownloader>();
	
	public void addDownload(ProfileDownloader pf){
		downloaders.add(pf);
	}
	/**
	 * Returns true when no entry is in START, including an empty list; FAIL counts as finished.
	 */
	public boolean checkDownloadStatus(){
		for (ProfileDownloader profile : downloaders) {
			if(profile.getDownloadStatus().equals(ProfileDownloadManager.PROFILE_DOWNLOAD_START)){
				return false;
			}
		}
		return true;
	}
	
	public boolean containsDownloader(String policyid){
		return this.getDownload(policyid) != null;
	}
	
	/**
	 * The first entry with a matching id wins, so with duplicate ids removeDownload and
	 * setDownloadStatus touch only that first one.
	 */
	public ProfileDownloader getDownload(String policyid){
		ProfileDownloader result = null;
		for (ProfileDownloader profile : downloaders) {
			if(profile.getPolicy().getId().equals(policyid)){
				result = profile;
				break;
			}
		}
		return result;
	}
	/**
	 * This is the live list, so changes by callers change the manager.
	 */
	public List<ProfileDownloader> getDownloads() {
		return downloaders;
	}
	
	public void removeDownload(String policyid){
		ProfileDownloader pf = getDownload(policyid);
		if(pf!=null){
			downloaders.remove(pf);
		}
	}
	public void setDownloadStatus(String policyid,Integer status){
		int loc = -1;
		for (int i = 0; i < downloaders.size(); i++) {
			ProfileDownloader profile = downloaders.get(i);
			if(profile.getPolicy().getId().equals(policyid)){
				loc = i;
				break;
			}
		}
		if(loc >= 0)
		{
			ProfileDownloader target = downloaders.get(loc);
			target.setDownloadStatus(status);
			downloaders.set(loc, target);
		}
	}
	
}
