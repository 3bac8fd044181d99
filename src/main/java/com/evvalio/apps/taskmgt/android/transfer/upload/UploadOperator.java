/*
 * Runs one upload task on a worker thread. It checks the local file, builds a query URL on the
 * configured upload host whose parameters depend on the task type, and streams the file as a
 * multipart/form-data POST in 4 KB chunks, reporting throttled progress to the UploadManager.
 * Pause, resume and cancel calls from other threads share the volatile flags and this object's
 * monitor: the loop waits while paused, and resumeUpload notifies it. On a 200 response whose
 * result is "ok", the task is marked finished. For task files and comments the returned names are
 * then registered through RequestHelper, whose callback refreshes caches, saves a DownloadTask for
 * the local file and broadcasts the updated list.
 */
package com.evvalio.apps.taskmgt.android.transfer.upload;

import android.content.Intent;

import com.evvalio.apps.taskmgt.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.CommentModel;
import com.evvalio.apps.taskmgt.android.model.FileModel;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadManager;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.util.FileType;
import com.evvalio.apps.taskmgt.android.util.MgtCacheUtil;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.taskmgt.android.util.Util;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Each instance carries a single UploadTask; the package-private control methods let callers in
 * this package steer the upload while run() executes on another thread.
 */
public class UploadOperator implements Runnable {
  /**
   * Serves both as the read buffer size and as the chunk length for chunked streaming mode.
   */
  private static final int READ_SIZE_LIMIT = 1024 * 4; // 4k
  /**
   * Progress is reported only when more than this many bytes have been sent since the last report
   * and REFRESH_INTEVAL_TIME has also passed; both conditions must hold.
   */
  private static final long REFRESH_INTEVAL_SIZE = 1024 * 100; // 100k
  /**
   * Milliseconds; because a report also needs this much elapsed time, the divisor in the speed
   * calculation is kept at least 75.
   */
  private static final long REFRESH_INTEVAL_TIME = 75;
  /**
   * Volatile so the uploading thread sees flag changes made by the controlling thread without
   * taking a lock.
   */
  private volatile boolean pauseFlag;
  private volatile boolean stopFlag;
  private UploadManager manager;
  /**
   * Assigned only by buildUploadFile.
   */
  private String filePath;
  private int tryTimes;
  private UploadTask task;

  UploadOperator(UploadManager manager, UploadTask task) {
    this.manager = manager;
    this.task = task;
    this.tryTimes = 0;
  }

  private RandomAccessFile buildUploadFile() throws IOException {
    File file = new File(task.getUploadFilePath());
    if (!file.getParentFile().isFile()) {
      throw new IOException("cannot upload folder");
    }
    boolean resume = file.exists();
    filePath = file.getAbsolutePath();
    RandomAccessFile raf = new RandomAccessFile(file, "rw");
    // Positions the file at the already finished byte count so a resumed transfer continues from
    // there; zero leaves the pointer at the start.
    if (task.getUploadFinishedSize() != 0) {
      raf.seek(task.getUploadFinishedSize());
    }
    return raf;
  }

  private HttpURLConnection initConnection() throws IOException {
    URL url = new URL(task.getUrl());
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

    connection.setConnectTimeout(30 * 1000);
    connection.setReadTimeout(30 * 1000);
    connection.setUseCaches(true);
    // Requests an open-ended range from the finished size, for example 2048 gives "bytes=2048-".
    if (task.getUploadFinishedSize() != 0) {
      connection.setRequestProperty("Range", "bytes=" + task.getUploadFinishedSize() + "-");
    }

    return connection;
  }

  /**
   * Sets stopFlag before calling resumeUpload so a thread blocked in wait() wakes, re-checks its
   * loop and sees the stop.
   */
  void cancelUpload() {
    stopFlag = true;
    resumeUpload();
  }

  /**
   * Only sets the flag; the worker notices it at the next chunk boundary, before writing the
   * following 4 KB.
   */
  void pauseUpload() {
    if (pauseFlag) {
      return;
    }
    pauseFlag = true;
  }

  void resumeUpload() {
    if (!pauseFlag) {
      return;
    }
    // The flag is cleared before notify so the woken thread's while condition is false and it
    // continues; notify must run inside synchronized(this) or it throws
    // IllegalMonitorStateException.
    pauseFlag = false;
    synchronized (this) {
      notify();
    }
  }

  @Override
  public void run() {
    try {
      Thread.currentThread().getName();
      File file = new File(task.getUploadFilePath());
      // The path must be an existing, readable regular file; otherwise the task fails before any
      // connection is opened.
      if (file.isFile() && file.canRead()) {

      }else{
        manager.onUploadFailed(task);
        return;
      }
      Calendar calendar = GregorianCalendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      String year = calendar.get(Calendar.YEAR) + "";
      // Calendar.MONTH counts from 0, so 1 is added; the month is not zero-padded, so months 1 to
      // 9 add one digit and 10 to 12 add two.
      String month = (calendar.get(Calendar.MONTH) + 1) + "";
      String folder = year + month;

      StringBuilder uploadPath = new StringBuilder();
      // "taskfile" and "comment" use the task pool with the type as groupValue and the user id as
      // fileValue; every other type uses the -myfile pool with the user id as groupValue and the
      // year-month folder as fileValue.
      if (task.getType().equals("taskfile")) {// 任务管理里面普通上传
        uploadPath.append(manager.getConfig().getUploadHost());
        uploadPath.append("?");
        uploadPath.append("sid=");
        uploadPath.append(PlatformInfo.getInstance().getToken());// use own session
        uploadPath.append("&");
        uploadPath.append("groupValue=");
        uploadPath.append("taskfile&");// task mgt task file action
        uploadPath.append("repositoryName=-task-&");// task mgt file pool
        uploadPath.append("appId=com.evvalio.apps.taskmgt&fileValue=" + PlatformInfo.getInstance().getUid());

      } else if (task.getType().equals("comment")) {//// 任务管理里面评论的上传
        uploadPath.append(manager.getConfig().getUploadHost());
        uploadPath.append("?");
        uploadPath.append("sid=");
        uploadPath.append(PlatformInfo.getInstance().getToken());// use own session
        uploadPath.append("&");
        uploadPath.append("groupValue=");
        uploadPath.append("comment&");// task comment upload action
        uploadPath.append("repositoryName=-task-&");// task file pool
        uploadPath.append("appId=com.evvalio.apps.taskmgt&fileValue=" + PlatformInfo.getInstance().getUid());
      } else {
        // my driver files go into a folder named after the current year and month
        uploadPath.append(manager.getConfig().getUploadHost());
        uploadPath.append("?");
        uploadPath.append("sid=");
        uploadPath.append(PlatformInfo.getInstance().getToken());// use own session
        uploadPath.append("&");
        uploadPath.append("groupValue=");
        uploadPath.append(PlatformInfo.getInstance().getUid() + "&");// mydriver upload action
        uploadPath.append("repositoryName=-myfile&");// my driver file pool
        uploadPath.append("appId=com.evvalio.apps.mydriver&fileValue=" + folder);
      }

      HttpURLConnection con = (HttpURLConnection) new URL(uploadPath.toString()).openConnection();
      con.setDoOutput(true);
      con.setDoInput(true);
      // These request settings must be made before getOutputStream opens the body stream.
      con.setRequestMethod("POST");
      // add HTTP Headers Here
      con.setRequestProperty("Charset", "UTF-8");
      // Read timeout 70 seconds, connect timeout 10 seconds.
      con.setReadTimeout(70000);
      con.setConnectTimeout(10000);

      String BOUNDARY = "---------------------------37531613912423";
      // Parts are delimited by "--" plus this boundary, and the body ends with the same delimiter
      // followed by "--".
      con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
      // send the body in chunks as it is written, so the file is not held in memory
      con.setChunkedStreamingMode(READ_SIZE_LIMIT);

      // add HTTP Body Here
      OutputStream out = con.getOutputStream();

      StringBuilder fileContent = new StringBuilder();
      // Closing delimiter, written once after the last file byte.
      String end = "\r\n--" + BOUNDARY + "--\r\n";

      byte[] endBufs = end.getBytes();

      // get local file content as attachment file content.
      FileInputStream fis = new FileInputStream(file);

      byte[] bufs = new byte[READ_SIZE_LIMIT];
      int len;
      long uploadSize = 0L;
      long uploadTotalSize = file.length();
      long lastProgressRefreshSize = uploadSize;
      long lastProgressRefreshTime = System.currentTimeMillis();
      long diffSize;
      long diffTime;

      fileContent.delete(0, fileContent.length());
      // Part header: CRLF, delimiter, CRLF, a Content-Disposition using the task name as both
      // field name and filename, then a blank line, after which the raw file bytes follow.
      fileContent.append("\r\n");
      fileContent.append("--");
      fileContent.append(BOUNDARY);
      fileContent.append("\r\n");

      fileContent.append("Content-Disposition: form-data; name=\"" + task.getName() + "\"; filename=\"" + task.getName() + "\"" + "\r\n").append("\r\n");
      byte bContent[] = fileContent.toString().getBytes();
      out.write(bContent);

      // FileInputStream.read returns -1 at end of file, which ends the loop.
      while ((len = fis.read(bufs, 0, bufs.length)) > 0 ) {
        synchronized (this) {
          // The condition is re-checked after each wake-up; an interrupt while paused is turned
          // into a stop.
          while (pauseFlag && !stopFlag) {
            try {
              wait();
            } catch (InterruptedException e) {
              stopFlag = true;
            }
          }
        }
        // On stop the file is closed and the connection dropped, and the manager is not notified
        // from here.
        if (stopFlag) {
          fis.close();
          con.disconnect();
          return;
        }
        out.write(bufs, 0, len);
        uploadSize += len;

        // Example: after 26 chunks (106496 bytes, more than 102400) and 120 ms, speed = 106496 *
        // 1000 / 120 = 887466 bytes per second; after 25 chunks exactly 102400 bytes does not yet
        // qualify.
        diffSize = uploadSize - lastProgressRefreshSize;
        if (diffSize > REFRESH_INTEVAL_SIZE
            && System.currentTimeMillis() - lastProgressRefreshTime >= REFRESH_INTEVAL_TIME) {
          diffTime = System.currentTimeMillis() - lastProgressRefreshTime;
          long speed = (diffSize * 1000) / diffTime;
          lastProgressRefreshTime = System.currentTimeMillis();
          task.setUploadFinishedSize(uploadSize);
          task.setUploadSpeed(speed);
          task.setStatus(8); // uploading
          manager.updateUploadTask(task, uploadTotalSize, speed);
          lastProgressRefreshSize = uploadSize;
        }
      }
      // The closing delimiter completes the multipart body; closing the stream ends the chunked
      // request.
      out.write(endBufs);
      out.flush();
      out.close();

      System.out.println("Sending request...");
      con.connect();

      System.out.println("Response: " + con.getResponseCode() + " " + con.getResponseMessage());

      // For error status codes getInputStream throws IOException, which the catch below reports as
      // a failure; otherwise the body is read line by line with line breaks dropped.
      final BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
      String decodedString;
      final StringBuffer sb = new StringBuffer();
      while ((decodedString = in.readLine()) != null) {
        System.out.println(decodedString);
        sb.append(decodedString);
      }
      if (con.getResponseCode() == 200) {
        final JSONObject map = JSON.parseObject(sb.toString());
        // Success requires data.result to equal "ok"; the two names read from data.data.attrs are
        // then passed on to the follow-up request.
        if (map.getJSONObject("data").getString("result").equals("ok")) {
          // The finished size is set to the full length before onUploadFinish, so listeners see
          // the transfer as complete.
          task.setUploadFinishedSize(uploadTotalSize);
          manager.onUploadFinish(task);

          String fileActName = map.getJSONObject("data").getJSONObject("data").getJSONObject("attrs").getString("fileActName");
          String fileName = map.getJSONObject("data").getJSONObject("data").getJSONObject("attrs").getString("fileName");

          if (task.getType().equals("taskfile")) {
            RequestHelper.addTaskFile(task.getTaskId(), fileActName, fileName, task.getUploadTotalSize(), new BackGroundAslpCallBack() {

              @Override
              public void onSuccess(String jsonValue) {
                // onUploadSuccessed fires as soon as the registration call succeeds, before its
                // response is parsed.
                manager.onUploadSuccessed(task);
                JSONObject object = JSON.parseObject(jsonValue);
                JSONObject data = object.getJSONObject("data");
                if (data != null) {
                  JSONArray attachments = data.getJSONArray("files");
                  String newFileId = data.getString("fileId");
                  ArrayList<FileModel> files = new ArrayList<>();
                  FileModel newFile = null;
                  // Builds the complete attachment list from data.files, then picks the first
                  // entry whose id equals data.fileId.
                  for (int i = 0; i < attachments.size(); i++) {
                    FileModel file = JSON.parseObject(attachments.get(i).toString(), FileModel.class);
                    files.add(file);
                  }
                  for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getId().equals(newFileId)) {
                      newFile = files.get(i);
                      break;
                    }
                  }
                  // The task's cached attachment list is replaced with the full list returned by
                  // the server.
                  MgtCacheUtil.updateTaskCache(MyApplication.getInstance(), task.getTaskId(), files);
                  if (newFile != null) {
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.setId(newFile.getId());
                    downloadTask.setName(newFile.getFileName());
                    downloadTask.setDownloadTotalSize(newFile.getFileSize());
                    // The download record points at the local file that was just uploaded, so it
                    // refers to an existing copy.
                    downloadTask.setDownloadSavePath(task.getUploadFilePath());
                    downloadTask.setUrl(Util.toDownLoadUrl(newFile.getMobileUrl() + "&length=") + newFile.getFileSize());
                    downloadTask.setParentId("");
                    String fileName = newFile.getFileName();
                    if (fileName.contains(".")) {
                      downloadTask.setMimeType(FileType.getMineType(fileName.substring(fileName.lastIndexOf("."), fileName.length())));
                    } else {
                      downloadTask.setMimeType("*/*");
                    }
                    DownloadManager.getInstance().saveUploadTask(downloadTask);
                  }
                  // send broadcast
                  Intent intent = new Intent("com.evvalio.apps.taskmgt.android.ui.activity.TaskDetailActivity.upload");
                  // The whole list travels as a parcelable extra, so the cast relies on the models
                  // being Parcelable.
                  intent.putParcelableArrayListExtra("files", (ArrayList<? extends android.os.Parcelable>) files);
                  MyApplication.getInstance().sendBroadcast(intent);
                }
              }
            });

          } else if (task.getType().equals("comment")) {// 添加评论
            // Comment text is looked up by task in the manager's commentUploads map; without an
            // entry no comment request is sent and onUploadSuccessed is not called for this task.
            CommentModel comment = UploadManager.getInstance().commentUploads.get(task);
            if (comment != null) {
              RequestHelper.addTaskComment(task.getTaskId(), comment.getCommentContent(), fileName, fileActName, task.getUploadTotalSize(), new BackGroundAslpCallBack() {

                @Override
                public void onSuccess(String jsonValue) {
                  manager.onUploadSuccessed(task);
                  JSONObject object = JSON.parseObject(jsonValue);
                  JSONObject data = object.getJSONObject("data");

                  if (data != null) {
                    JSONArray comments = data.getJSONArray("comments");
                    String newCommentId = data.getString("commentId");
                    ArrayList<CommentModel> files = new ArrayList<>();
                    CommentModel newComment = null;
                    // Unlike the file branch, this search does not stop at a match, so the last
                    // comment with the matching id is used.
                    for (int i = 0; i < comments.size(); i++) {
                      CommentModel file = JSON.parseObject(comments.get(i).toString(), CommentModel.class);
                      files.add(file);
                    }
                    for (int i = 0; i < files.size(); i++) {
                      if (files.get(i).getId().equals(newCommentId)) {
                        newComment = files.get(i);
                      }
                    }
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.setId(newComment.getId());
                    downloadTask.setName(newComment.getAttachmentName());
                    downloadTask.setDownloadTotalSize(newComment.getFileSize());
                    downloadTask.setDownloadSavePath(task.getUploadFilePath());
                    downloadTask.setUrl(Util.toDownLoadUrl(newComment.getMobileUrl() + "&length=") + newComment.getFileSize());
                    downloadTask.setParentId("");
                    String fileName = newComment.getAttachmentName();
                    if (fileName.contains(".")) {
                      downloadTask.setMimeType(FileType.getMineType(fileName.substring(fileName.lastIndexOf("."), fileName.length())));
                    } else {
                      downloadTask.setMimeType("*/*");
                    }
                    DownloadManager.getInstance().saveUploadTask(downloadTask);
                    // send broadcast
                    Intent intent = new Intent("com.evvalio.apps.taskmgt.android.ui.activity.TaskCommentActivity.upload");
                    intent.putParcelableArrayListExtra("comments", (ArrayList<? extends android.os.Parcelable>) files);
                    MyApplication.getInstance().sendBroadcast(intent);
                  }
                }
              });
            }
          }


        } else {
          // A 200 response whose result is not "ok" counts as a failed upload.
          manager.onUploadFailed(task);
        }

      }

    } catch (MalformedURLException e) {
      e.printStackTrace();
      manager.onUploadFailed(task);
    } catch (IOException e) {
      e.printStackTrace();
      manager.onUploadFailed(task);
    }
  }
}
