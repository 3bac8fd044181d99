/*
 * Opens a completed download with a matching app. The task is looked up in DownloadManager by URL
 * or id and gives the saved path. getFileIntentType builds an ACTION_VIEW intent whose MIME type
 * comes from the extension lookup in FileType.MIME_MapTable. Images are routed to the in-app
 * PhotoViewActivity instead. openFileInThread runs the same path in an AsyncTask that shows a
 * progress dialog, and a missing file or no matching app shows a toast.
 */
package com.evvalio.apps.taskmgt.android.transfer.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.evvalio.apps.taskmgt.android.transfer.download.DownloadManager;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.ui.widget.CProgressDialog;
import com.evvalio.apps.taskmgt.android.util.FileType;
import com.evvalio.apps.taskmgt.android.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.util.UriUtils;
import com.lib.gallery.PhotoViewActivity;

import java.io.File;
import java.util.ArrayList;

public class OpenFileUtil {

    private static ArrayList<String> openHistory = new ArrayList<String>();
    private static ArrayList<String> openHistorySimpleDecodeFile = new ArrayList<String>();

    /**
     * 根据文件构造打开该文件的Intent
     *
     * @param file
     * @return
     */
    public static Intent getFileIntentType(File file)
    {
        String type;
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context such as
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        type = getMIMEType(file);
        intent.setDataAndType(UriUtils.getFileUri(MyApplication.getInstance(), file), type);
        // On API 24 and up the grant flag lets the receiving app read the URI set above.
        if (Build.VERSION.SDK_INT >= 24)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (type.contains("image"))
        {
            String imagePath = file.getAbsolutePath();
            intent.setClass(MyApplication.getInstance(), PhotoViewActivity.class);
            intent.setData(Uri.parse("file://" + imagePath));
        }
        return intent;
    }
    /**
     * 获取文件的MIME Type
     *
     * @param file
     * @return
     */
    public static String getMIMEType(File file) {
        String type = "*/*";
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        String end = fileName.substring(dotIndex, fileName.length()).toLowerCase();
        if (end == "") return type;

        // The loop does not stop at a match, so if the table lists an extension twice the last
        // entry wins.
        for (int i = 0; i < FileType.MIME_MapTable.length; i++) {
            if (end.equals(FileType.MIME_MapTable[i][0]))
                type = FileType.MIME_MapTable[i][1];
        }
        return type;
    }


    public static void openDownloadFile(Context context,String url){
        DownloadTask task = DownloadManager.getInstance().findDownloadTaskById(url);
        // Only status 1 leads to opening; any other status returns with no message.
        if (task.getStatus() == 1)
        {
            File file = new File(task.getDownloadSavePath());
            if(file.isFile())
            {
                if (file.isFile())
                {
                    try
                    {
                        context.startActivity(getFileIntentType(file));
                    }
                    catch (ActivityNotFoundException e)
                    {
                        ToastUtil.showToast(context, "无法打开文件");
                    }
                }
                else
                {
                    ToastUtil.showToast(context, "文件已被移除");
                }
            }
        }
    }
    /**
     * 根据 id 打开文件
     *
     * @param id
     * @return
     */
    static String openFile(Context context,String id) {
        // Same steps as openDownloadFile, keyed by id, with a toast also when the saved file is
        // gone.
        DownloadTask task = DownloadManager.getInstance().findDownloadTaskById(id);
        if (task.getStatus() == 1) {

            File file = new File(task.getDownloadSavePath());
            if(file.isFile()){

                Intent intent = null;
                try {
                    intent = getFileIntentType(file);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(context, "无法打开文件");
                }
            }else{
                ToastUtil.showToast(context, "文件已被移除");
            }
        }
        return null;
    }
    /**
     * 在后台打开
     *
     * @param context
     * @param id
     */
    public static void openFileInThread(Context context, String id) {
        // Each call creates a new DecodeTask, since an AsyncTask instance can be executed only
        // once.
        DecodeTask task = new DecodeTask(context, id);
        task.execute();
    }
    /*** 异步打开文件 */
    static class DecodeTask extends AsyncTask<String, String, String> {
        private CProgressDialog dialog;
        private String id;
        private Context context;
        DecodeTask(Context context, String id) {
            this.context = context;
            this.id = id;
        }
        /**
         * The context is cast to Activity here, so callers of openFileInThread must pass an
         * Activity, not an application context.
         */
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground
            dialog = CProgressDialog.show((Activity) context, false);
        }
        @Override
        protected String doInBackground(String... params) {
            // Runs openFile off the UI thread with the context and id kept by the constructor.
            return openFile(context,id);
        }
        @Override
        protected void onPostExecute(String result) {
            // Dismisses the dialog opened in onPreExecute; the result is shown as a toast only
            // when it is non-empty.
            dialog.dismiss();
            dialog = null;
            if (!TextUtils.isEmpty(result)) {
                ToastUtil.showToast(MyApplication.getInstance(), result);
            }
        }
    }
    /**
     * 根据文件名获取文件的MIME类型
     *
     * @param fileName
     * @return
     */
    public static String getMIMEType(String fileName)
    {
        String type = null;
        String end = null;
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0)
        {
            return type;
        }
        end = fileName.substring(dotIndex, fileName.length()).toLowerCase();
        if (end == "")
            return type;
        for (int i = 0; i < FileType.MIME_MapTable.length; i++)
        {
            if (end.equals(FileType.MIME_MapTable[i][0]))
            {
                type = FileType.MIME_MapTable[i][1];
                break;
            }
        }
        return type;
    }

}
