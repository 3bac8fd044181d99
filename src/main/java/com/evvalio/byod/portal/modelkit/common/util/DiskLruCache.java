/*
 * Stores entries of valueCount files each in one folder, with no journal: an entry exists exactly
 * when all of its value files exist. edit returns an Editor whose streams write ".tmp" files, and
 * commit renames them over the committed files. get touches the files' modification times so that
 * they count as recently used. flush sums the sizes of the committed files and deletes the
 * oldest-modified ones until the total is at most maxSize.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Small file cache of downloaded H5 attachments: entry "key" keeps value i in the file
 * "key.i" of the cache folder. Edits go to "key.i.tmp" and only appear on commit. flush keeps the
 * folder under maxSize by removing the least recently used entries.
 */
public final class DiskLruCache {
    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Rejects a zero or negative size or value count; an existing folder is reused as it is, so
     * files already in it count toward maxSize at the next flush.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    private File valueFile(String key, int index) {
        // Keys go into file names unchanged, so they must contain only characters valid in a file
        // name and no path separator.
        return new File(directory, key + "." + index);
    }

    /** Returns the committed entry, or null when the key has none. */
    public synchronized Snapshot get(String key) throws IOException {
        File[] files = new File[valueCount];
        for (int i = 0; i < valueCount; i++) {
            files[i] = valueFile(key, i);
            // One missing value file makes the whole entry absent; with valueCount 2, "k.0"
            // without "k.1" reads as null.
            if (!files[i].exists()) {
                return null;
            }
        }
        long now = System.currentTimeMillis();
        for (File f : files) {
            // Setting lastModified is what marks the entry as used, and flush orders files by this
            // time.
            f.setLastModified(now);
        }
        return new Snapshot(files);
    }

    public synchronized Editor edit(String key) throws IOException {
        return new Editor(key);
    }

    /** Removes least recently used entries until the cache is within maxSize. */
    public synchronized void flush() throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> values = new ArrayList<File>();
        long size = 0;
        for (File f : files) {
            // Uncommitted .tmp files are neither counted nor deleted.
            if (f.isFile() && !f.getName().endsWith(".tmp")) {
                values.add(f);
                size += f.length();
            }
        }
        File[] sorted = values.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletion works file by file, so one value of an entry can go while another stays, and
        // get then reports no entry. Example: with maxSize 100 and files of 60 bytes (older) and
        // 50 bytes, the total is 110; deleting the older file leaves 50.
        for (int i = 0; i < sorted.length && size > maxSize; i++) {
            size -= sorted[i].length();
            sorted[i].delete();
        }
    }

    public final class Snapshot {
        private final File[] files;

        Snapshot(File[] files) {
            this.files = files;
        }

        public InputStream getInputStream(int index) throws IOException {
            return new FileInputStream(files[index]);
        }
    }

    public final class Editor {
        private final String key;

        Editor(String key) {
            this.key = key;
        }

        private File tmp(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(tmp(index));
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File t = tmp(i);
                    // Only values that were written get replaced; an index whose stream was never
                    // opened keeps its old committed file.
                    if (t.exists()) {
                        File dest = valueFile(key, i);
                        // The old file is deleted first because renameTo can fail when the target
                        // exists.
                        dest.delete();
                        if (!t.renameTo(dest)) {
                            throw new IOException("cannot commit " + dest);
                        }
                    }
                }
            }
        }

        public void abort() throws IOException {
            for (int i = 0; i < valueCount; i++) {
                tmp(i).delete();
            }
        }
    }
}
