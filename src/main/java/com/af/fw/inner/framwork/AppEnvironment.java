package com.af.fw.inner.framwork;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.net.URL;

public final class AppEnvironment {
    private static int rootState = -1;

    // Looks for an "su" binary in the usual locations; the result is cached.
    public static boolean isRooted() {
        boolean flag = true;
        if (rootState == 1) {
            return flag;
        }
        if (rootState == 0) {
            return false;
        }
        String[] arrayOfString = new String[5];
        arrayOfString[0] = "/system/bin/";
        arrayOfString[1] = "/system/xbin/";
        arrayOfString[2] = "/system/sbin/";
        arrayOfString[3] = "/sbin/";
        arrayOfString[4] = "/vendor/bin/";
        int i = 0;
        try {
            while (i < arrayOfString.length) {
                String str = arrayOfString[i];
                File localFile = new File(str + "su");
                if (localFile.exists()) {
                    rootState = 1;
                    return flag;
                }
                i += 1;
            }
        } catch (Exception localException) {
        }
        rootState = 0;
        flag = false;
        return flag;
    }

    public static String getAppId(Context context) {
        String s = context.getPackageName();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(s, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        String appId = null;
        if (applicationInfo != null) {
            Bundle localBundle = applicationInfo.metaData;
            if (localBundle != null) {
                appId = localBundle.getString("ADFLASH_APPID");
                if (appId == null) {
                    int i = localBundle.getInt("ADFLASH_APPID");
                    if (i != 0) {
                        appId = String.valueOf(i);
                    }
                }
            }
        }
        if (appId != null && appId.length() > 0) {
            return appId;
        }
        return null;
    }

    public static int getInstallLocation(Context context) {
        String inststallPath = context.getApplicationContext().getPackageResourcePath();
        int installLocation = -1;
        if (inststallPath.contains("/data/app/")) {
            installLocation = 1;
        } else if (inststallPath.contains("/system/app/")) {
            installLocation = 0;
        }
        // 1: installed under /data/app, 0: system app, -1: elsewhere
        return installLocation;
    }

    public static String getChannel(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        String appId = null;
        if (applicationInfo != null) {
            Bundle localBundle = applicationInfo.metaData;
            if (localBundle != null) {
                appId = localBundle.getString("ADFLASH_CHANNEL");

                if (appId == null) {
                    int i = localBundle.getInt("ADFLASH_CHANNEL");
                    if (i != 0) {
                        appId = String.valueOf(i);
                    }
                }
            }
        }
        if (appId != null && appId.length() > 0) {
            return appId;
        }
        return null;
    }

    /**
     * Points a request at the server that the ADFLASH_SERVER meta-data names (like
     * http://127.0.0.1:8999), keeping its path; without that setting the url stays.
     */
    public static String serverUrl(Context context, String url) {
        try {
            Bundle localBundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String server = localBundle == null ? null : localBundle.getString("ADFLASH_SERVER");
            if (server != null && server.length() > 0) {
                return server + new URL(url).getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
