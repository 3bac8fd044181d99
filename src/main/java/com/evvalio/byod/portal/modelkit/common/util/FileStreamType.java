package com.evvalio.byod.portal.modelkit.common.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * File extension for a download's MIME type, for downloads whose URL has no file name suffix.
 */
public class FileStreamType {

    /** The extension (without dot) of mimeType; "bin" when it is unknown. */
    public static String getStreamType(String mimeType) {
        if (!TextUtils.isEmpty(mimeType)) {
            String type = mimeType.split(";")[0].trim().toLowerCase();
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (!TextUtils.isEmpty(ext)) {
                return ext;
            }
        }
        return "bin";
    }
}
