/*
 * Classifies file names by extension, ignoring case; null or empty names belong to neither type.
 */
package com.evvalio.apps.processcenter.android.wps;

import android.text.TextUtils;

public class FileTypeUtils {
    public static boolean isSpreadsheetFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) return false;
        fileName = fileName.toLowerCase();
        // Example: "Report.XLSX" becomes "report.xlsx" and matches the second test.
        return fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(".et");
    }

    public static boolean isPresentationFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) return false;
        fileName = fileName.toLowerCase();
        return fileName.endsWith(".ppt") || fileName.endsWith("pptx");
    }
}
