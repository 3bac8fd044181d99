/*
 * Static helpers that take an extension or a file name from a path or URL and test whether a path
 * exists; null or empty input gives null or false.
 */
package com.evvalio.apps.taskmgt.android.transfer.util;

import com.evvalio.apps.taskmgt.android.util.StringUtil;

import java.io.File;
import java.util.UUID;

public class FileUtil
{
    /**
     * 取得文件的扩展名
     *
     * @param fileName
     * @return
     */
    public static String getFileExtendName(final String fileName)
    {
        if (StringUtil.isEmpty(fileName))
        {
            return null;
        }
        // Only the last dot counts: "a.tar.gz" gives "gz", and "name." gives an empty string.
        final int lastPoi = fileName.lastIndexOf('.');
        if (lastPoi < 0)
        {
            final String unknownFileExtendName = "unknown";
            return unknownFileExtendName;
        }
        final String lastName = fileName.substring(lastPoi + 1);
        return lastName;
    }
    /**
     * 根据文件的URL来获取文件名
     */
    public static String getFileNameByUrl(final String url)
    {
        if (StringUtil.isEmpty(url))
        {
            return null;
        }
        final int paramsIndex = url.lastIndexOf('?');
        final int lastSplitIndex = url.lastIndexOf("/");
        if (paramsIndex > 0 && lastSplitIndex >= paramsIndex)
        {
            return UUID.randomUUID().toString();
        }
        String fileName = url.substring(lastSplitIndex + 1, paramsIndex < 0 ? url.length() : paramsIndex);
        return fileName;
    }
    public static boolean isFileExists(String filePath)
    {
        if(StringUtil.isEmpty(filePath))
        {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }
}
