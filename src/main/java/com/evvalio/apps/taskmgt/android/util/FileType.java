package com.evvalio.apps.taskmgt.android.util;

import java.util.Locale;

/**
 * MIME types of attachments by file extension, the table keys keeping the dot (".docx"); unknown extensions give the
 * generic binary type.
 */
public class FileType {

	/**
	 * Keys are lower case with a leading dot, and getMineType compares them by exact equality, so
	 * new rows must follow that form.
	 */
	public static final String[][] MIME_MapTable = {
			{".doc", "application/msword"},
			{".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
			{".xls", "application/vnd.ms-excel"},
			{".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
			{".ppt", "application/vnd.ms-powerpoint"},
			{".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
			{".pdf", "application/pdf"},
			{".txt", "text/plain"},
			{".zip", "application/zip"},
			{".rar", "application/x-rar-compressed"},
			{".jpg", "image/jpeg"},
			{".jpeg", "image/jpeg"},
			{".png", "image/png"},
			{".gif", "image/gif"},
			{".bmp", "image/bmp"},
			{".mp3", "audio/mpeg"},
			{".wav", "audio/x-wav"},
			{".amr", "audio/amr"},
			{".mp4", "video/mp4"},
			{".3gp", "video/3gpp"},
			{".avi", "video/x-msvideo"},
			{".apk", "application/vnd.android.package-archive"},
	};

	public static String getMineType(String extension) {
		if (extension == null) {
			return "*/*";
		}
		// Adds the dot if it is missing and lower-cases with the root locale, so the result
		// doesn't depend on the device language; "PDF" becomes ".pdf" and returns
		// "application/pdf".
		String ext = (extension.startsWith(".") ? extension : "." + extension).toLowerCase(Locale.ROOT);
		for (String[] type : MIME_MapTable) {
			if (type[0].equals(ext)) {
				return type[1];
			}
		}
		return "*/*";
	}
}
