/*
 * Copies plain text to the system clipboard under the label "text", replacing the current clip;
 * when the clipboard service is unavailable nothing happens.
 */
package com.evvalio.byod.portal.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * System services used by the web screens: copying a link to the clipboard.
 */
public class SystemUtils {

    public static void copyClipText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
