/*
 * Returns this app's versionCode, or 1 when the package manager cannot find the app's own package.
 */
package com.af.fw.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PkgUtil {
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }
}
