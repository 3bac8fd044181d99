/*
 * Tallies a DiskCacheStore's directory on a background thread: it sums each file's length into
 * totalSize, counts the files into totalCount and records each file's last-modified time in
 * fileTimes.
 */
package com.lib.gallery;

import java.io.File;

class CacheSizeTask implements Runnable {
	/**
	 * 硬盘缓存的维护操作
	 */

	final FileCache.DiskCacheStore store;

	CacheSizeTask(FileCache.DiskCacheStore store) {
		this.store = store;
	}

	public void run() {
		File[] listFiles = store.directory.listFiles();
		// On a null listing both totals keep their previous values.
		if (listFiles != null) {
			int size = 0;
			int totalCount = 0;
			for (File file : listFiles) {
				size += store.fileSize(file);
				++totalCount;
				store.fileTimes.put(file, Long.valueOf(file.lastModified()));
			}

			store.totalSize.set(size);
			store.totalCount.set(totalCount);
		}
	}
}
