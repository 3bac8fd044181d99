/*
 * Stores each key's values as plain files named key.index in one folder, and keeps writes hidden
 * until commit by staging them as key.index.tmp. open makes sure the folder exists. edit hands out
 * an editor whose streams write the staging files, and commit renames them into place. flush sums
 * the whole folder and deletes files, oldest modification time first, until the total fits. get
 * only ever exposes the index 0 file.
 */
package com.evvalio.apps.processcenter.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The download cache of the form screens: one file per key and value index in a folder, written
 * through an editor (committed or aborted), and trimmed to the size limit on flush by removing
 * the least recently written entries.
 */
public class DiskCache {

	private final File directory;
	private final int valueCount;
	private final long maxSize;

	private DiskCache(File directory, int valueCount, long maxSize) {
		this.directory = directory;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	/**
	 * Throws IOException only when the folder is missing and cannot be made. maxSize is in bytes,
	 * compared in flush against the summed File.length of the folder.
	 */
	public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("cannot create " + directory);
		}
		return new DiskCache(directory, valueCount, maxSize);
	}

	/**
	 * Names the committed file: key "ab12" with index 0 gives "ab12.0". The key is used as a file
	 * name unchanged, so it must be a valid file name, such as a hex hash.
	 */
	private File entry(String key, int index) {
		return new File(directory, key + "." + index);
	}

	/** The stored file of the key's first value, or null when there is none. */
	public synchronized File get(String key) {
		File f = entry(key, 0);
		return f.exists() ? f : null;
	}

	public File getSnapshot(String key) {
		return get(key);
	}

	public synchronized DiskLruCacheEditor edit(String key) {
		return new DiskLruCacheEditor(key);
	}

	/** Removes the oldest entries while the cache is over its size limit. */
	public synchronized void flush() {
		// listFiles returns null when the folder is gone or unreadable; then nothing is trimmed.
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		// The total counts every file in the folder, including the .tmp staging files of editors
		// still writing.
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		// Sorted oldest first, so the loop below removes the least recently written files.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// Stops once the running total is at or under maxSize. With 120 bytes against a 100 limit
		// and oldest files of 15 and 10 bytes, both go (120, 105, 95) and the rest stay.
		for (int i = 0; i < files.length && size > maxSize; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	/** Writes the values of one key; nothing is visible before commit. */
	public class DiskLruCacheEditor {
		private final String key;

		DiskLruCacheEditor(String key) {
			this.key = key;
		}

		public OutputStream newOutputStream(int index) throws IOException {
			// Only indexes from 0 to valueCount - 1 are accepted. Each call opens the staging file
			// afresh, which truncates anything written there earlier.
			if (index < 0 || index >= valueCount) {
				throw new IllegalArgumentException("index " + index);
			}
			return new FileOutputStream(new File(directory, key + "." + index + ".tmp"));
		}

		/**
		 * Moves every staged index that exists onto its committed name, deleting the old value
		 * first. Indexes that were never written keep their previous file.
		 */
		public void commit() {
			for (int i = 0; i < valueCount; i++) {
				File tmp = new File(directory, key + "." + i + ".tmp");
				if (tmp.exists()) {
					File target = entry(key, i);
					target.delete();
					tmp.renameTo(target);
				}
			}
		}

		/**
		 * Deletes all staging files of the key and leaves committed values untouched.
		 */
		public void abort() {
			for (int i = 0; i < valueCount; i++) {
				new File(directory, key + "." + i + ".tmp").delete();
			}
		}
	}
}
