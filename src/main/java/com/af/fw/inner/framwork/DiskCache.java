package com.af.fw.inner.framwork;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘缓存，每个key一个文件，最多10M
 */
public final class DiskCache {
    private final DiskLruCache cache;

    private DiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskCache open(File directory, int appVersion) throws IOException {
        return new DiskCache(DiskLruCache.open(directory, appVersion, 1, 10 * 1024 * 1024));
    }

    public CacheSnapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new CacheSnapshot(snapshot);
    }

    public DiskCacheEditor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new DiskCacheEditor(editor);
    }

    public long size() {
        return cache.size();
    }

    public void delete() throws IOException {
        cache.delete();
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public void close() throws IOException {
        cache.close();
    }
}
