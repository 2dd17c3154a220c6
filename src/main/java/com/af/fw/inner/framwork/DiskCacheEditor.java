package com.af.fw.inner.framwork;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.OutputStream;

public final class DiskCacheEditor {
    private final DiskLruCache.Editor editor;

    DiskCacheEditor(DiskLruCache.Editor editor) {
        this.editor = editor;
    }

    public OutputStream newOutputStream() throws IOException {
        return editor.newOutputStream(0);
    }

    public void commit() throws IOException {
        editor.commit();
    }

    public void abort() throws IOException {
        editor.abort();
    }
}
