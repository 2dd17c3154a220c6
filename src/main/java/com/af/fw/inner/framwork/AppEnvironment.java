/*
 * Static helpers that read facts about the host app and device: a cached root check, the
 * ADFLASH_APPID and ADFLASH_CHANNEL manifest meta-data values, where the APK is installed, and a
 * request URL rewritten to point at a server named in meta-data. Each meta-data reader looks the
 * value up again on every call and falls back to null or the given url instead of throwing.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.net.URL;

public final class AppEnvironment {
    /**
     * Root check cache: -1 not yet checked, 1 rooted, 0 not rooted. Once set, it is never reset
     * for the life of the process.
     */
    private static int rootState = -1;

    // Looks for an "su" binary in the usual locations; the result is cached.
    public static boolean isRooted() {
        if (rootState == 1) {
            return true;
        }
        if (rootState == 0) {
            return false;
        }
        String[] binDirs = new String[5];
        binDirs[0] = "/system/bin/";
        binDirs[1] = "/system/xbin/";
        binDirs[2] = "/system/sbin/";
        binDirs[3] = "/sbin/";
        binDirs[4] = "/vendor/bin/";
        int i = 0;
        // An exception while probing a path ends the scan and records the device as not rooted.
        try {
            while (i < binDirs.length) {
                File su = new File(binDirs[i] + "su");
                if (su.exists()) {
                    rootState = 1;
                    return true;
                }
                i += 1;
            }
        } catch (Exception e) {
        }
        rootState = 0;
        return false;
    }

    public static String getAppId(Context context) {
        String packageName = context.getPackageName();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appId = null;
        if (applicationInfo != null) {
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                appId = metaData.getString("ADFLASH_APPID");
                // Bundle.getString gives null when the meta-data was stored as a number, so an
                // integer value such as 12345 is read with getInt and turned into "12345". getInt
                // gives 0 when the key is absent, which counts as no id.
                if (appId == null) {
                    int numericId = metaData.getInt("ADFLASH_APPID");
                    if (numericId != 0) {
                        appId = String.valueOf(numericId);
                    }
                }
            }
        }
        // An empty string is treated the same as a missing value.
        if (appId != null && appId.length() > 0) {
            return appId;
        }
        return null;
    }

    public static int getInstallLocation(Context context) {
        String installPath = context.getApplicationContext().getPackageResourcePath();
        int installLocation = -1;
        // Example: a path like /data/app/<pkg>-1/base.apk gives 1, and /system/app/X/X.apk gives
        // 0.
        if (installPath.contains("/data/app/")) {
            installLocation = 1;
        } else if (installPath.contains("/system/app/")) {
            installLocation = 0;
        }
        // 1: installed under /data/app, 0: system app, -1: elsewhere
        return installLocation;
    }

    public static String getChannel(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = null;
        if (applicationInfo != null) {
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                channel = metaData.getString("ADFLASH_CHANNEL");

                // Same string-then-integer fallback as getAppId, so a numeric channel of 0 reads
                // as absent and null is returned.
                if (channel == null) {
                    int numericChannel = metaData.getInt("ADFLASH_CHANNEL");
                    if (numericChannel != 0) {
                        channel = String.valueOf(numericChannel);
                    }
                }
            }
        }
        if (channel != null && channel.length() > 0) {
            return channel;
        }
        return null;
    }

    /**
     * Points a request at the server that the ADFLASH_SERVER meta-data names (like
     * http://127.0.0.1:8999), keeping its path; without that setting the url stays.
     */
    public static String serverUrl(Context context, String url) {
        // A missing package, a malformed url or any other exception is logged, and the url is
        // returned unchanged.
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String server = metaData == null ? null : metaData.getString("ADFLASH_SERVER");
            if (server != null && server.length() > 0) {
                return server + new URL(url).getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
