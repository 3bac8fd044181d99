/*
 * Opens a local file in another activity. The extension picks a MIME type from
 * FileType.MIME_MapTable, where column 0 holds the extension and column 1 the type. Image types go
 * to the in-app PhotoViewActivity, APK files go to the package installer, and any other file goes
 * to whichever app handles ACTION_VIEW for its type.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.lib.gallery.PhotoViewActivity;
import com.evvalio.byod.portal.util.UriUtils;

import java.io.File;
import java.util.ArrayList;

public class OpenFileUtil {


    private static ArrayList<String> openHistory = new ArrayList<String>();

    private static ArrayList<String> openHistorySimpleDecodeFile = new ArrayList<String>();


    /**
     * 根据文件类型打开
     */
    public static Intent getFileIntentType(File f) {

        Intent intent = new Intent();
        // Lets the intent be started from a context that is not an Activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置Intent为Action模式，是一种系统范围的标准
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMIMEType(f); // 获取文件file的MIME类型
        intent.setDataAndType(UriUtils.getFileUri(MyApplication.getInstance(), f), type);
        // From API 24 the receiving app needs an explicit read grant for the file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // For a type such as "image/png" the intent is redirected to PhotoViewActivity; setData
        // clears the MIME type set above, so only the explicit class and the "filePath" extra
        // steer it.
        if (type.contains("image")) {
            String filePath = f.getAbsolutePath();
            intent.setClass(MyApplication.getInstance(), PhotoViewActivity.class);
            intent.putExtra("filePath", filePath);
            intent.setData(Uri.parse("file://" + filePath));
        }

        return intent;

    }

    /**
     * 读取文件的类型
     */
    public static String getMIMEType(File file) {
        String filename = file.getName();
        String type = "*/*"; // 默认值
        String fName = "";
        /* 取得扩展名 */
        int dotIndex = filename.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        fName = filename.substring(dotIndex, filename.length()).toLowerCase();

        if (fName == "")
            return type;

        // There is no break, so if the table lists an extension twice the last matching row wins.
        for (int i = 0; i < FileType.MIME_MapTable.length; i++) {
            if (fName.equals(FileType.MIME_MapTable[i][0]))
                type = FileType.MIME_MapTable[i][1];

        }
        return type;

    }

    /**
     * 打开下载文件
     */
    public static void openDownloadFile(Context context, final String filePath) {
        File file = new File(filePath);
        // Only an existing regular file is opened; a missing path or a directory does nothing.
        if (file.isFile()) {
            boolean flag = file.isFile();
            if (flag) {
                // The check is case-sensitive on the path as given, so a name ending in ".APK"
                // takes the generic branch.
                if (filePath.endsWith(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(UriUtils.getFileUri(context, new File(filePath)),
                            "application/vnd.android.package-archive");
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    context.startActivity(intent);
                } else {
                    try {
                        // If no installed app handles the type, a toast with portal_openfile_err
                        // is shown instead.
                        context.startActivity(getFileIntentType(file));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(context, R.string.portal_openfile_err);
                    }
                }
            } else {
                ToastUtil.showToast(context, R.string.portal_openfile_del);
            }
        }
    }


    /**
     * Unlike the File overload, returns null when there is no dot or no match, and stops at the
     * first matching row.
     */
    public static String getMIMEType(String filename) {
        String type = null;
        String fName = "";
        /* 取得扩展名 */
        int dotIndex = filename.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        fName = filename.substring(dotIndex, filename.length()).toLowerCase();

        if (fName == "")
            return type;

        for (int i = 0; i < FileType.MIME_MapTable.length; i++) {
            if (fName.equals(FileType.MIME_MapTable[i][0])) {
                type = FileType.MIME_MapTable[i][1];
                break;
            }
        }
        return type;

    }

}
