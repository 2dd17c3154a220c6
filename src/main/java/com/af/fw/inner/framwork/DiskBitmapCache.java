/*
 * Caches decoded bitmaps in two tiers: an in-memory LRU keyed by URL, and a disk LRU keyed by the
 * MD5 of the URL. Reads check memory first and fall back to disk. Writes go to both, and the disk
 * entry is committed only when BitmapWriter reports success. If the first disk open fails,
 * diskCache stays null and both methods skip the disk.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.af.fw.utils.FileUtil;
import com.af.fw.utils.PkgUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * 描述:
 * 缓存图片
 * 1、内存中缓存图片。
 * 2、本地使用磁盘缓存
 */
public final class DiskBitmapCache implements BitmapCache {
    /**
     * 磁盘缓存最多10M，每个key一个文件
     */
    private static final int MAX_DISK_SIZE = 10 * 1024 * 1024;
    /**
     * 磁盘缓存
     */
    private DiskLruCache diskCache;
    /**
     * 内存缓存
     */
    private LruCache<String, Bitmap> memoryCache = new LruBitmapMemoryCache();

    public DiskBitmapCache(Context context) {
        try {
            File cacheDir = FileUtil.getDiskCacheDir(context, "bitmap");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            diskCache = openDiskCache(context);
            // Wipes and reopens the disk cache only when it holds more than 9 MiB (9437184 bytes)
            // and CacheSpaceUtil reports the space full. Either condition alone keeps the cache.
            if (diskCache.size() > 9 * 1024 * 1024 && CacheSpaceUtil.isCacheSpaceFull(context)) {
                diskCache.delete();
                diskCache = openDiskCache(context);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开图片的磁盘缓存，下载通知也从这里读取图标
     */
    public static DiskLruCache openDiskCache(Context context) throws IOException {
        // Each entry holds one value (index 0), under a 10 MiB cap. DiskLruCache discards an
        // existing cache when the app version passed here differs from the one it was written
        // with.
        return DiskLruCache.open(FileUtil.getDiskCacheDir(context, "bitmap"), PkgUtil.getAppVersion(context), 1, MAX_DISK_SIZE);
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            try {
                String key = Md5Util.md5(url);
                if (diskCache != null) {
                    DiskLruCache.Snapshot snapshot = diskCache.get(key);
                    if (snapshot != null) {
                        // A disk hit is decoded but not put into the memory cache, so later
                        // lookups for that URL read the disk again.
                        bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
                        snapshot.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        memoryCache.put(url, bitmap);
        if (diskCache == null) {
            return;
        }
        try {
            String key = Md5Util.md5(url);
            DiskLruCache.Editor editor = diskCache.edit(key);
            if (editor != null) {
                if (BitmapWriter.write(bitmap, editor.newOutputStream(0))) {
                    editor.commit();
                } else {
                    editor.abort();
                }
            }
            diskCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
