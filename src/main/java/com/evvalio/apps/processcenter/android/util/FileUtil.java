/*
 * Static helpers around the app's cache storage. getDir builds on getDiskCacheDir to pick a folder
 * and create it. getSize walks folders recursively. hashKey turns a URL into a fixed-length file
 * name. getPathFromUri turns a picked file or media Uri back into a path when the system still
 * exposes one.
 */
package com.evvalio.apps.processcenter.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the form screens: the download folders under the app's cache ("tempDownload"), their
 * sizes and contents, cache keys of URLs, and local paths of picked content.
 */
public class FileUtil {

	/** A folder of the cache: the external cache when there is one, else the internal one. */
	public static File getDiskCacheDir(Context context, String name) {
		// getExternalCacheDir returns null when shared storage is not mounted, hence the fallback.
		File base = context.getExternalCacheDir();
		if (base == null) {
			base = context.getCacheDir();
		}
		return new File(base, name);
	}

	/** As getDiskCacheDir, created when missing. */
	public static File getDir(Context context, String name) {
		File dir = getDiskCacheDir(context, name);
		// The result of mkdirs is not checked, so the returned folder may not exist if creation
		// failed.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static String getDirPath(Context context, String name) {
		return getDir(context, name).getAbsolutePath();
	}

	/** Size of a file, or of all files under a folder. */
	public static long getSize(File file) {
		// Null and missing files count as 0, so any path can be passed.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		// Folders recurse: a folder holding a 3-byte file and a subfolder with a 5-byte file gives
		// 8. Folder entries themselves add nothing.
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	public static long getFileSize(File file) {
		return getSize(file);
	}

	/** The files directly in a folder (none when it does not exist). */
	public static List<File> listFiles(String path) {
		List<File> files = new ArrayList<>();
		// listFiles gives null for a missing path or a plain file, which yields an empty list.
		// Subfolders are skipped.
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isFile()) {
					files.add(child);
				}
			}
		}
		return files;
	}

	/** The MD5 of a key (a URL) in hex, usable as a file name. */
	public static String hashKey(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			// Each byte is masked to 0..255 and printed as two hex digits, so the result is always
			// 32 characters.
			for (byte b : digest.digest(key.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Used when MD5 or UTF-8 is unavailable. The decimal hashCode may start with a minus
			// sign, and different keys can share it.
			return String.valueOf(key.hashCode());
		}
	}

	/** The last path segment of a URL, without its query. */
	public static String getUrlFileName(String url) {
		String path = url;
		// The query is cut first so that a slash inside it is not taken as a segment:
		// "/files/b.pdf?x=1" gives "b.pdf".
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The local path of a file or media Uri, or null when it has none. */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file: Uri carries the path directly.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				// Only the DATA column is requested. A provider that has no row gives null, and
				// any failure during the query also returns null.
				cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					// getColumnIndex is -1 when the provider does not expose DATA.
					return index >= 0 ? cursor.getString(index) : null;
				}
			} catch (Exception e) {
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
