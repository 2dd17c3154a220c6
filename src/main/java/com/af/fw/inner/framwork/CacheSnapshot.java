package com.af.fw.inner.framwork;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.InputStream;

public final class CacheSnapshot {
    private final DiskLruCache.Snapshot snapshot;

    CacheSnapshot(DiskLruCache.Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public InputStream getInputStream() {
        return snapshot.getInputStream(0);
    }

    public void close() {
        snapshot.close();
    }
}
