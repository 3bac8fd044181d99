/*
 * Starts editing a server document through WpsHelper for FormActivity's web bridge. run shows the
 * download dialog and builds an upload URL from uploadUrlTemplate. It stores the URLs in the
 * activity and in the static UploadConstants fields, and deletes any cached copy named fileName.
 * It then chooses a template file in the external cache by document type. If that file is missing,
 * the docs assets are copied and OpenDownloadedFileListener becomes the copier's callback;
 * otherwise the intent from WpsHelper.createFileIntent is started at once.
 */
package com.evvalio.apps.processcenter.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.upload.UploadConstants;
import com.evvalio.apps.processcenter.android.util.AssetCopier;
import com.evvalio.apps.processcenter.android.util.WpsHelper;

import java.io.File;
import java.io.IOException;

class OpenDocumentTask implements Runnable {
  final FormActivity.WebAppInterface bridge;

  final String fileId;

  final String fileName;

  final String token;

  final String downloadUrl;

  final String uploadUrlTemplate;

  OpenDocumentTask(FormActivity.WebAppInterface bridge, String downloadUrl, String uploadUrlTemplate, String fileName, String fileId, String token) {
    this.bridge = bridge;
    this.downloadUrl = downloadUrl;
    this.uploadUrlTemplate = uploadUrlTemplate;
    this.fileName = fileName;
    this.fileId = fileId;
    this.token = token;
  }

  public void run() {    bridge.activity.openDownloadDialog();
    bridge.activity.editDownloadUrl=downloadUrl;
    // fileName is URI-encoded twice before it replaces "fileName" in the template. For example, "a
    // b.docx" becomes a%20b.docx and then a%2520b.docx.
    bridge.activity.editUploadUrl=FormActivity.replace(uploadUrlTemplate,"fileName", Uri.encode(Uri.encode(fileName,"utf_8"),"utf_8"));
    // docName receives the download URL and docPath receives the upload URL. lastKey is the cache
    // path of fileName.
    UploadConstants.docName=bridge.activity.editDownloadUrl;
    UploadConstants.docPath=bridge.activity.editUploadUrl;
    UploadConstants.response=bridge.activity.editJson;
    UploadConstants.docId=fileName;
    UploadConstants.lastKey=bridge.activity.getExternalCacheDir()+ File.separator+fileName;
    File fileKey=new File(UploadConstants.lastKey);
    // Only a file that canonically resolves inside the external cache dir is deleted, so a
    // fileName with ".." cannot remove files elsewhere.
    if(fileKey.exists() && isInsideCacheDir(fileKey)){
      fileKey.delete();
    }
    File file;
    // Checks run in the order PPT, Excel, text. Any other name is treated as a Word document, so
    // the chosen template is 3.pptx, 4.xlsx, 1.txt or 2.docx.
    if(WpsHelper.isPptFile(fileName)){
       file = new File(bridge.activity.getExternalCacheDir() + File.separator + "3.pptx");
    }else if(WpsHelper.isExcelFile(fileName)){
      file = new File(bridge.activity.getExternalCacheDir() + File.separator + "4.xlsx");
    }else if(WpsHelper.isTxtFile(fileName)){
      file = new File(bridge.activity.getExternalCacheDir() + File.separator + "1.txt");
    }else{
       file = new File(bridge.activity.getExternalCacheDir() + File.separator + "2.docx");
    }
    if (!file.exists()) {
    	AssetCopier copier = AssetCopier.getInstance(bridge.activity);
        copier.copyAssets("docs", bridge.activity.getExternalCacheDir().getPath());
        copier.setCallback(new OpenDownloadedFileListener(OpenDocumentTask.this));
    } else {
      Intent intent;
      if(WpsHelper.isPptFile(fileName)){
        intent = WpsHelper.createFileIntent(fileId, token, new File(bridge.activity.getExternalCacheDir(), "3.pptx"));
      }else if(WpsHelper.isExcelFile(fileName)){
        intent = WpsHelper.createFileIntent(fileId, token, new File(bridge.activity.getExternalCacheDir(), "4.xlsx"));
      }else if(WpsHelper.isTxtFile(fileName)){
        intent = WpsHelper.createFileIntent(fileId, token, new File(bridge.activity.getExternalCacheDir(), "1.txt"));
      }else{
        intent = WpsHelper.createFileIntent(fileId, token, new File(bridge.activity.getExternalCacheDir(), "2.docx"));
      }
      // A null intent closes the dialog and ends the task without launching anything.
      if (intent == null) {
      	bridge.activity.dismissDownloadDialog();
        return;
      }
      // These flags grant the receiving app read and write access to the file URI and start it in
      // a new task.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        bridge.activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(bridge.activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * An I/O error while resolving either path returns false, so the file is kept.
   */
  private boolean isInsideCacheDir(File file) {
    try {
      String base = String.valueOf(bridge.activity.getExternalCacheDir());
      base = new File(base).getCanonicalPath();
      String target = file.getCanonicalPath();
      return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }
}
