/*
 * Supplies DownloadService's class name, read from the class itself so it follows any rename.
 */
package com.af.fw.utils;

import com.af.fw.inner.net.down.DownloadService;

public final class ServiceUtils {
    /**
     * 下载服务的类名，与AndroidManifest.xml中声明的service一致
     */
    public static String getDownLoadService() {
        return DownloadService.class.getName();
    }
}
