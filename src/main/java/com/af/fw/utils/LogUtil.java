/*
 * Logs at info level; String.valueOf turns a null message into the text null.
 */
package com.af.fw.utils;

import android.util.Log;

public final class LogUtil {
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
