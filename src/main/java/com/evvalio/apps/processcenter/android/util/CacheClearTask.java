/*
 * Trims a DiskCache to its size limit and rebuilds its journal when needed, as a Callable that
 * runs while holding the cache's lock.
 */
package com.evvalio.apps.processcenter.android.util;

import java.util.concurrent.Callable;

class CacheClearTask implements Callable<Void> {
    final DiskCache buffer;

    CacheClearTask(DiskCache diskCache) {
        buffer = diskCache;
    }

    @Override
    public Void call() throws Exception {
        // The cache's monitor is held for the whole trim and rebuild.
        synchronized (buffer) {
            // 缓存已关闭时不做处理
            if (buffer.journalWriter == null) {
                // A null journal writer means the cache is closed, so nothing is trimmed.
                return null;
            }
            buffer.trimToSize();
            if (buffer.journalRebuildRequired()) {
                buffer.rebuildJournal();
                // A freshly rebuilt journal has no redundant entries, so the count restarts at
                // zero.
                buffer.redundantOpCount = 0;
            }
            return null;
        }
    }
}
