package com.evvalio.apps.taskmgt.android.transfer.upload;

import java.util.List;

/**
 * Storage for upload tasks, so they can be saved, looked up, updated and listed again later.
 */
public interface UploadProvider {

  /**
   * 保存上传任务
   * 
   * @param task 上传任务
   */
  void saveUploadTask(UploadTask task);

  /**
   * 删除上传任务
   * 
   * @param task 上传任务
   */
  void deleteUploadTask(UploadTask task);

  /**
   * 清空上传任务
   * 
   */
  void clear();

  /**
   * The arguments follow the Android SQLite query parameters and return one matching task.
   */
  UploadTask findUploadTask(String[] projection, String selection, String[] selectionArgs,
      String sortOrder, String limit, String groupBy);

  /**
   * 
   * 根据Id获取上传任务
   * 
   * @return UploadTask
   */
  UploadTask findUploadTaskById(String id);

  
  List<UploadTask> getAllUploadTask();
  
  /**
   * Returns only the tasks whose type matches, for example "taskfile" or "comment".
   */
  List<UploadTask> getAllUploadTask(String type);
  
  /**
   * 更新上传任务
   * 
   * @param task 上传任务
   */
  void updateUploadTask(UploadTask task);

  /**
   * 通知上传任务状态改变
   *
   * @param task 改变状态的上传任务
   */
  void notifyUploadStatusChanged(UploadTask task);
  
  /**
   * 根据任务Id获取上传任务
   * 
   * @return 上传任务列表
   */
  List<UploadTask> getAllUploadTaskByTaskId(String taskId);
}
