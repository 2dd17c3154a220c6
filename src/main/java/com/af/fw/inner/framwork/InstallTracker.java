/*
 * Launches the package installer for a downloaded APK, which it finds in the download directory
 * under the last segment of the URL. It handles two broadcasts. The install action starts the
 * installer for the app_url extra, and a package-added broadcast removes that package's
 * notification, its clicked-game row and its download records.
 */
package com.af.fw.inner.framwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.af.framework.inner.view.DownloadNotifier;
import com.af.fw.utils.FileUtil;
import com.af.fw.utils.LogUtil;

import java.io.File;

/**
 * 下载完成或点击完成通知(action_to_install)时启动安装；游戏安装后清掉它的通知和下载记录
 */
public final class InstallTracker extends BroadcastReceiver {

    public static void onDownloadComplete(Context context, String url) {
        // The file name is the part after the last slash: path/to/game.apk gives game.apk; split
        // drops trailing empty strings, so a url ending in a slash yields the last non-empty
        // segment.
        String[] segments = url.split("/");
        File apk = new File(FileUtil.getDownPath(context), segments[segments.length - 1]);
        LogUtil.info("InnerManager", "[InstallTracker install]" + apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is required because the context given to a receiver is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_to_install".equals(intent.getAction())) {
            onDownloadComplete(context, intent.getStringExtra("app_url"));
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // For data package:pkg, the scheme-specific part is the bare package name.
            String pkgName = intent.getData().getSchemeSpecificPart();
            DownloadNotifier.cancelEntryNotification(context, pkgName);
            DownloadDatabase.getInstance(context).deleteTempEntryByPkg(pkgName);
            DownloadDatabase.deleteDownloadByPkg(pkgName);
        }
    }
}
