/*
 * Holds two checks: whether an active network is connected, and whether the disk that holds the
 * bitmap cache has less than 10 MB usable.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.af.fw.utils.FileUtil;

public final class CacheSpaceUtil {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 缓存所在磁盘的剩余空间不足10M
     */
    public static boolean isCacheSpaceFull(Context context) {
        // 10L keeps the product a long: 10 × 1024 × 1024 is 10,485,760 bytes.
        return FileUtil.getDiskCacheDir(context, "bitmap").getUsableSpace() < 10L * 1024 * 1024;
    }
}
