/*
 * Opens a local file with an app that handles the MIME type matched from its extension, and sends
 * image types to PhotoViewActivity instead. openFile builds the intent through createOpenIntent,
 * which asks getMimeType for the type, and shows a toast when no app accepts it.
 */
package com.evvalio.apps.processcenter.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvalio.apps.processcenter.android.MyApplication;
import com.evvalio.apps.processcenter.android.PhotoViewActivity;
import com.evvalio.apps.processcenter.android.StringIds;

import java.io.File;
import java.util.ArrayList;

public class FileOpener {

	private static ArrayList<String> pendingPaths = new ArrayList<String>();

	private static ArrayList<String> pendingNames = new ArrayList<String>();

	/**
	 * 根据文件名调用系统能支持的方式打开文件
	 */
	public static void openFile(Context parentSid, String fileName) {
		File file = new File(fileName);
		boolean fileExist = file.isFile();
		// A path that is not an existing regular file is ignored with no toast.
		if (fileExist) {
			fileExist = file.isFile();
			if (fileExist) {
				try {
					parentSid.startActivity(createOpenIntent(file));
				} catch (ActivityNotFoundException e) {
					// Thrown when no installed activity accepts the intent's action and type.
					ToastUtil2.showToast(parentSid, StringIds.p_open_error);
				}
			} else {
				ToastUtil2.showToast(parentSid, StringIds.p_file_delete);
			}
		}
	}

	/**
	 * 根据文件名后缀匹配调用系统能支持的打开方式，匹配不上返回“*&#47;*”
	 * 
	 * @param file
	 *            文件
	 */
	public static String getMimeType(File file) {
		String type = "*/*";
		String fName = file.getName();
		/* 取得扩展名 */
		int dotIndex = fName.lastIndexOf(".");
		if (dotIndex < 0) {
			return "*/*";
		}
		// The extension keeps its dot and is lowercased, so "Report.PDF" gives ".pdf" to compare
		// with the table's first column.
		String end = fName.substring(dotIndex, fName.length()).toLowerCase();
		if (end == "")
			return type;
		/* 依扩展名的类型决定MimeType */
		for (int i = 0; i < MimeTypes.MIME_TABLE.length; i++) {
			// The scan does not stop at a match, so if an extension appears twice the last row
			// wins.
			if (end.equals(MimeTypes.MIME_TABLE[i][0])) {
				type = MimeTypes.MIME_TABLE[i][1];
			}
		}
		return type;
	}

	/**
	 * 创建打开文件的意图
	 */
	public static Intent createOpenIntent(File file) {
		Intent intent = new Intent();
		// Needed so the intent can be started from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMimeType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		// Any type containing "image" sends the intent to PhotoViewActivity, with the data
		// replaced by the plain absolute path and a "file" extra set to true.
		if (type.contains("image")) {
			String imageUri = file.getAbsolutePath();
			intent.setClass((Context) MyApplication.getInstanceRef().get(), PhotoViewActivity.class);
			intent.setData(Uri.parse(imageUri));
			intent.putExtra("file", true);
		}
		return intent;
	}
}
