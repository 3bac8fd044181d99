/*
 * Handles an OkHttp download of a task document: the response body is streamed to
 * tempDownload/taskId/docId plus suffix under the activity's download directory, then handed to
 * WpsHelper.openDocument together with the openAfterDownload flag. onResponse shows the activity's
 * download dialog first and dismisses it through the activity's uihandler once the file is written
 * or rejected. On a request failure or an I/O error while saving, the object passes itself to
 * runOnUiThread, where run closes the dialog and shows a failure toast.
 */
package com.evvalio.apps.processcenter.android;

import android.widget.Toast;

import com.evvalio.apps.processcenter.android.util.FileUtil;
import com.evvalio.apps.processcenter.android.util.WpsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DocDownloadCallback implements com.squareup.okhttp.Callback, Runnable {
  final String docId;

  final String taskId;

  final FormOtherActivity activity;

  final String fileSuffix;

  final boolean openAfterDownload;

  DocDownloadCallback(FormOtherActivity activity, String taskId, String docId, String fileSuffix, boolean openAfterDownload) {
    this.activity = activity;
    this.taskId = taskId;
    this.docId = docId;
    this.fileSuffix = fileSuffix;
    this.openAfterDownload = openAfterDownload;
  }

  public void onFailure(com.squareup.okhttp.Request request, IOException e) {
    activity.runOnUiThread(this);
  }

  public void onResponse(com.squareup.okhttp.Response response) throws IOException {
    activity.openDownloadDialog();
    InputStream inputStream = null;
    FileOutputStream fileOutputStream = null;
    // The body is copied in 2048-byte chunks, and only the count returned by each read is written,
    // so a short final read of 500 bytes writes just those 500.
    byte[] buf = new byte[2048];
    String mSavePath = FileUtil.getDirPath(activity.getActivity(),
      "tempDownload") + File.separator + taskId + File.separator + docId + fileSuffix;
    try {
      inputStream = response.body().byteStream();
      response.body().contentLength();
      File file = new File(mSavePath);
      String baseDir = new File(FileUtil.getDirPath(activity.getActivity(), "tempDownload")).getCanonicalPath();
      // Canonical paths resolve .. segments, and the base gets a trailing separator so that a
      // sibling such as tempDownloadX fails the prefix test. A path outside the base only closes
      // the dialog, with no file written and no toast.
      if (!file.getCanonicalPath().startsWith(baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator)) {
        activity.uihandler.post(new Runnable() {
          @Override
          public void run() {
            activity.dismissDownloadDialog();
          }
        });
        return;
      }
      fileOutputStream = new FileOutputStream(file);

      int len;
      while ((len = inputStream.read(buf)) != -1) {
        fileOutputStream.write(buf, 0, len);
      }
      fileOutputStream.flush();
      try {
        // The saved path is stored on the activity's editDocPath before opening. An exception from
        // opening is only printed, and the dialog is still dismissed below.
        activity.editDocPath = FileUtil.getDirPath(activity.getActivity(), "tempDownload") + File.separator + taskId + File.separator + docId + fileSuffix;
      	WpsHelper.openDocument(openAfterDownload,activity.editDocPath);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
      activity.uihandler.post(new Runnable() {
        @Override
        public void run() {
          activity.dismissDownloadDialog();
        }
      });
    } catch (IOException e) {
      // OkHttp calls onResponse on a background thread, so the dialog and toast work in run is
      // posted to the main thread.
      activity.runOnUiThread(this);
      return;
    } catch (Exception e) {
      return;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException iOException) {
        }
      }
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException iOException) {
        }
      }
    }
  }

  /**
   * Runs on the UI thread: closes the download dialog and tells the user the download failed.
   */
  @Override
  public void run() {
    activity.dismissDownloadDialog();
    Toast.makeText(activity.getActivity(), StringIds.p_download_faile, Toast.LENGTH_SHORT).show();
  }
}
