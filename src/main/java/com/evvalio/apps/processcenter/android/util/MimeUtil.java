/*
 * Strips any parameters, such as a charset, from the type and asks Android's MimeTypeMap for the
 * matching extension.
 */
package com.evvalio.apps.processcenter.android.util;

import android.webkit.MimeTypeMap;

/**
 * File extensions of downloaded content by its MIME type.
 */
public class MimeUtil {

	/** The extension of a MIME type ("application/pdf" gives "pdf"), or "bin" when unknown. */
	public static String getExtension(String mimeType) {
		if (mimeType != null) {
			// "text/plain; charset=UTF-8" is cut at the semicolon and trimmed to "text/plain"
			// before the lookup.
			int semicolon = mimeType.indexOf(';');
			String type = (semicolon >= 0 ? mimeType.substring(0, semicolon) : mimeType).trim();
			String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
			if (ext != null) {
				return ext;
			}
		}
		return "bin";
	}
}
