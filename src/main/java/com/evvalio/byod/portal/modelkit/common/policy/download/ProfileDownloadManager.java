/*
 * Keeps the list of profile downloads, each keyed by its policy id, with a START, OVER or FAIL
 * status, so callers can tell when all downloads have finished. ProfileTasks adds entries and runs
 * their tasks, and other code looks entries up or changes their status by id. Lookups act on the
 * first entry whose id matches.
 */
package com.evvalio.byod.portal.modelkit.common.policy.download;

import java.util.ArrayList;
import java.util.List;

public class ProfileDownloadManager{
	//开始下载
	public final static Integer PROFILE_DOWNLOAD_START=1;
	//完成下载
	public final static Integer PROFILE_DOWNLOAD_OVER=2;
	//下载失败
	public final static Integer PROFILE_DOWNLOAD_FAIL=3;
	private List<ProfileDownloader> downloaders=new ArrayList<ProfileDownloader>();
	
	/**
	 * 添加下载
	 * @param downloader Downloader实体
	 */
	public void addDownload(ProfileDownloader downloader){
		downloaders.add(downloader);
	}
	
	/**
	 * 检查是否还有正在下载的任务
	 * @return 返回true,说明下载列表里面的都已经下载完毕
	 */
	public boolean checkDownloadStatus(){
		for(ProfileDownloader downloader:downloaders){
			if(downloader.getDownloadStatus().equals(PROFILE_DOWNLOAD_START))
				return false;
		}
		return true;
	}
	
	/**
	 * 检查下载实体是否存在
	 * @param id
	 * @return
	 */
	public boolean containsDownloader(String id){
		// An unknown id makes getDownload return null, which the list contains only if a null
		// entry was added.
		return downloaders.contains(getDownload(id));
	}
	
	/**
	 * 获取下载实体
	 * @param id
	 * @return 下载实体
	 */
	public ProfileDownloader getDownload(String id){
		for(ProfileDownloader downloader:downloaders){
			if(downloader.getPolicy().getId().equals(id)){
				return downloader;
			}
		}
		return null;
	}
	
	/**
	 * 获取下载实体列表
	 * @return 下载列表
	 */
	public List<ProfileDownloader> getDownloads(){
		// Returns the live list, so later adds and removals show in what callers hold;
		// ProfileTasks iterates it directly.
		return downloaders;
	}
	
	/**
	 * 删除下载实体
	 * @param id
	 */
	public void removeDownload(String id){
		ProfileDownloader downloader = getDownload(id);
		if(downloader != null)
			downloaders.remove(downloader);
	}
	
	/**
	 * 修改下载状态
	 * @param id
	 * @param status
	 */
	public void setDownloadStatus(String id, Integer status){
		int _index = -1;
		for(int i=0 ;i < downloaders.size() ;i++){
			if(downloaders.get(i).getPolicy().getId().equals(id)){
				_index = i;
				break;
			}
		}
		if(_index >= 0){
			ProfileDownloader downloader = downloaders.get(_index);
			// Changes the shared downloader object in place; only the first entry with this id is
			// affected.
			downloader.setDownloadStatus(status);
			downloaders.set(_index, downloader);
		}
	}
}
