package com.af.fw.inner.framwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.af.fw.utils.FileUtil;
import com.af.fw.utils.PkgUtil;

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
     * 磁盘缓存
     */
    private DiskCache diskCache;
    /**
     * 内存缓存
     */
    private MemoryCache<String, Bitmap> memoryCache = new LruBitmapMemoryCache(DiskBitmapCache.this);

    public DiskBitmapCache(Context context) {
        try {
            File cacheDir = FileUtil.getDiskCacheDir(context, "bitmap");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            diskCache = DiskCache.open(FileUtil.getDiskCacheDir(context, "bitmap"), PkgUtil.getAppVersion(context));
            if (diskCache.size() > 9 * 1024 * 1024 && CacheSpaceUtil.isCacheSpaceFull(context)) {
                diskCache.delete();
                diskCache = DiskCache.open(FileUtil.getDiskCacheDir(context, "bitmap"), PkgUtil.getAppVersion(context));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            try {
                String key = Md5Util.md5(url);
                if (diskCache != null) {
                    CacheSnapshot snapshot = diskCache.get(key);
                    if (snapshot != null) {
                        bitmap = BitmapFactory.decodeStream(snapshot.getInputStream());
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
            DiskCacheEditor editor = diskCache.edit(key);
            if (editor != null) {
                if (BitmapWriter.write(bitmap, editor.newOutputStream())) {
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
