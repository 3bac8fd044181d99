/*
 * Maps an image path to a file in the app cache directory, named by an MD5 of the path plus the
 * file's length, and tests for, locates and writes those files. CacheImageLoadingListener does the
 * writing. When a load completes for a view still tagged with that URI, it fades the bitmap in on
 * first display and saves it as JPEG under that name, where isCached and getCachePath later find
 * it. The remaining methods format sizes and path segments.
 */
package com.lib.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CacheUtils {

    public static boolean isCached(Context context, String imagePath) {
        File cachedFile = new File(context.getCacheDir(), getCacheFileName(imagePath));
        return cachedFile.exists() && cachedFile.isFile();
    }

    /**
     * Hashes text's bytes in the platform default charset and returns 32 lowercase hex digits.
     */
    public static String md5(String text) {
        byte[] hash = null;
        // 得到一个信息摘要器
        try {
            hash = MessageDigest.getInstance("md5").digest(text.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        String md5 = new BigInteger(1, hash).toString(16);
        // BigInteger会把0省略掉，需补全至32位
        while (md5.length() < 32) {
            md5 = "0" + md5;
        }
        return md5;
    }

    /**
     * Returns the segment between the last two slashes, e.g. "/sdcard/DCIM/a.jpg" gives "DCIM". A
     * path with no slash makes lastIndexOf return -1, and substring then throws.
     */
    public static String getParentFolderName(String photo) {
        return photo.substring(0, photo.lastIndexOf('/')).substring(photo.substring(0, photo.lastIndexOf('/')).lastIndexOf('/') + 1, photo.substring(0, photo.lastIndexOf('/')).length());
    }

    /**
     * Hashing the current length too gives a file of changed size a new name. File.length is 0 for
     * a path naming no existing file. Example: a 2048-byte "/sdcard/a.jpg" hashes
     * "/sdcard/a.jpg2048".
     */
    public static String getCacheFileName(String path) {
        if (path == null) {
            return null;
        }
        return md5(path + new File(path).length()) + ".jpg";
    }

    /**
     * The first bitmap saved under a name stays, since an existing file makes this return. IO
     * errors are only printed.
     */
    private static void saveBitmap(final Context context, Bitmap bm, String picName) {
        FileOutputStream out = null;
        try {
            String cachePath = context.getCacheDir() + picName;
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            File cacheFile = new File(context.getCacheDir(), picName);
            if (cacheFile.exists()) {
                return;
            }
            if (!cacheFile.createNewFile()) {
                return;
            }

            out = new FileOutputStream(cacheFile);
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * Same directory and name that isCached checks.
     */
    public static String getCachePath(Context context, String imagePath) {
        String cachePath = context.getCacheDir() + File.separator + getCacheFileName(imagePath);
        return cachePath;
    }

    /**
     * A null list, or files that do not exist, add nothing.
     */
    public static String getTotalSizeText(ArrayList<String> paths) {
        long totalSize = 0;
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                File f = new File(paths.get(i));
                if (f.exists()) {
                    try {
                        FileInputStream fis = new FileInputStream(f);
                        totalSize += fis.available();
                        fis.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return formatFileSize(totalSize);
    }

    /**
     * Uses 1024-based steps and the pattern "#.00", which keeps two decimals and drops a zero
     * integer part. So 1536 gives "1.50K", 2621440 gives "2.50M" and 0 gives ".00B".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";

        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Image loading listener which fades in images the first time they are shown
     * and stores the loaded bitmap in the cache directory.
     */
    public static class CacheImageLoadingListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by all listener instances: a URI fades in only on its first
         * completion in the process.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
            // The tag check drops results for a view now tagged with another URI, so that view is
            // neither faded nor saved.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                if (!view.getTag().equals(imageUri)) {
                    return;
                }
                // Later completions skip the fade but still call saveBitmap, which returns at once
                // when the file exists.
                final boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }

                //显示完成过后，缓存
                saveBitmap(view.getContext(), loadedImage, getCacheFileName(imageUri));
            }
        }
    }
}
