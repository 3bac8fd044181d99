/*
 * Hands out one FileCache per directory and process, kept in a static map keyed by absolute path
 * plus "_" and the process id. Building one creates the directory if needed and then a
 * DiskCacheStore. That store's constructor starts a background CacheSizeTask to fill in totalSize,
 * totalCount and fileTimes, so those values start at zero and settle later.
 */
package com.lib.gallery;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FileCache {

	private static Map<String, FileCache> instances = new HashMap<String, FileCache>();

	private DiskCacheStore store;

	private FileCache(File file, long maxSize, int maxCount) {
		if (!file.exists()) {
			if (!file.mkdirs()) {
				// If the directory can't be created, construction aborts, so neither an instance
				// nor a map entry is made.
				throw new RuntimeException("can't make dirs in " + file.getAbsolutePath());
			}
		}
		this.store = new DiskCacheStore(file, maxSize, maxCount);
	}

	public static FileCache getDefault(Context context) {
		return getNamed(context, "ACache");
	}

	public static FileCache getNamed(Context context, String name) {
		// Caps the named cache at 52428800 bytes (50 MiB) with no practical limit on file count.
		return getForDir(new File(context.getCacheDir(), name), 52428800, Integer.MAX_VALUE);
	}

	public static FileCache getForDir(File file, long max_size, int max_count) {
		// The pid suffix keeps the keys distinct per process.
		FileCache aCache = instances.get(file.getAbsoluteFile() + getProcessSuffix());
		if (aCache == null) {
			aCache = new FileCache(file, max_size, max_count);
			instances.put(file.getAbsolutePath() + getProcessSuffix(), aCache);
		}
		return aCache;
	}

	private static String getProcessSuffix() {
		return "_" + android.os.Process.myPid();
	}

	public class DiskCacheStore {

		final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
		protected File directory;
		private final long maxSize;
		private final int maxCount;

		final AtomicLong totalSize;
		final AtomicInteger totalCount;

		private DiskCacheStore(File dir, long maxSize, int maxCount) {
			this.directory = dir;
			this.maxSize = maxSize;
			this.maxCount = maxCount;
			totalSize = new AtomicLong();
			totalCount = new AtomicInteger();
			startScan();
		}

		private void startScan() {
			new Thread(new CacheSizeTask(this)).start();
		}

		final long fileSize(File file) {
			return file.length();
		}

	}

}
