/*
 * Picks the directories for caches and for downloaded APKs, falling back to internal storage when
 * external storage is unavailable.
 */
package com.af.fw.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtil {
    /**
     * 缓存目录：外部存储可用时用外部缓存，否则用内部缓存
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null even when storage is mounted, so the check below
            // covers both cases.
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // The directory is not created here; callers create it, as HttpDiskCache does with mkdirs.
        return new File(cacheDir, uniqueName);
    }

    /**
     * APK下载目录，放在外部存储上以便安装程序读取
     */
    public static String getDownPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir.getPath();
    }
}
