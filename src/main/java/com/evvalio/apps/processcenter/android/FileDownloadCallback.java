/*
 * Handles an OkHttp download of an attachment into dirPath/fileName, then opens the saved file
 * with FileOpener. onResponse shows the activity's download dialog, checks with isInsideDir that
 * the target stays within dirPath, streams the body, and dismisses the dialog through uihandler.
 * Request failures and I/O errors while saving reach run on the UI thread, which closes the dialog
 * and shows a failure toast.
 */
package com.evvalio.apps.processcenter.android;

import android.widget.Toast;

import com.evvalio.apps.processcenter.android.util.FileOpener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FileDownloadCallback implements com.squareup.okhttp.Callback, Runnable {
  final String fileName;

  final String dirPath;

  final FormOtherActivity activity;

  FileDownloadCallback(FormOtherActivity activity, String dirPath, String fileName) {
    this.activity = activity;
    this.dirPath = dirPath;
    this.fileName = fileName;
  }

  public void onFailure(com.squareup.okhttp.Request request, IOException e) {
    activity.runOnUiThread(this);
  }

  public void onResponse(com.squareup.okhttp.Response response) throws IOException {
    activity.openDownloadDialog();
    InputStream inputStream = null;
    FileOutputStream fileOutputStream = null;
    byte[] buf = new byte[2048];
    String mSavePath = dirPath + File.separator + this.fileName;
    try {
      inputStream = response.body().byteStream();
      response.body().contentLength();
      File file = new File(mSavePath);
      // A fileName whose .. segments resolve outside dirPath is rejected: only the dialog is
      // closed, no file is written and no toast is shown.
      if (!isInsideDir(file)) {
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
        File file1 = new File(dirPath + File.separator + fileName);
        // The file is opened only if it exists and is readable. Errors from FileOpener are printed
        // and are not reported as a download failure.
        if (file1.exists() && file1.canRead()) {
          FileOpener.openFile(activity.getActivity(), dirPath + File.separator + fileName);
        }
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
      // A non-null stream means the file was already created, so the partial download is deleted
      // before failure is reported. An error before that point leaves nothing to remove.
      if (fileOutputStream != null) {
        new File(mSavePath).delete();
      }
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
   * Compares canonical paths. Adding a separator to the base keeps /data/dl from matching
   * /data/dl2/x, while /data/dl/a.pdf passes.
   */
  private boolean isInsideDir(File file) throws IOException {
    String base = new File(dirPath).getCanonicalPath();
    String target = file.getCanonicalPath();
    return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
  }

  /**
   * Runs on the UI thread: closes the download dialog and tells the user the download failed.
   */
  @Override
  public void run() {
    activity.dismissDownloadDialog();
    Toast.makeText(activity.getActivity(), StringIds.portal_down_fail, Toast.LENGTH_SHORT).show();
  }
}
