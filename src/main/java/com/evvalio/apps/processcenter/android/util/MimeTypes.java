/*
 * A lookup scans the rows and compares column 0 with the extension. There is no default row, so an
 * unlisted extension matches nothing. Several extensions can share one type; .htm and .html both
 * give text/html.
 */
package com.evvalio.apps.processcenter.android.util;

/**
 * MIME types by file extension (keys keep the dot, in lower case), for opening downloaded
 * attachments.
 */
final class MimeTypes {

	/**
	 * Each row is a {extension, type} pair. To add a type, add one row and keep the leading dot.
	 */
	static final String[][] MIME_TABLE = {
			{".doc", "application/msword"},
			{".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
			{".xls", "application/vnd.ms-excel"},
			{".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
			{".ppt", "application/vnd.ms-powerpoint"},
			{".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
			{".pdf", "application/pdf"},
			{".txt", "text/plain"},
			{".htm", "text/html"},
			{".html", "text/html"},
			{".xml", "text/xml"},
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
			{".apk", "application/vnd.android.package-archive"},
	};

	/**
	 * Private, so the class only holds the table and is never instantiated.
	 */
	private MimeTypes() {
	}
}
