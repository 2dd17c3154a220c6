/*
 * Measures each entry by its bitmap bytes, rows times bytes per row, so the limit is in bytes: a
 * 64 MB maximum heap gives 8,388,608 bytes.
 */
package com.af.fw.inner.framwork;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存中的图片缓存，最多占用可用内存的1/8
 */
final class LruBitmapMemoryCache extends LruCache<String, Bitmap> {

    LruBitmapMemoryCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
