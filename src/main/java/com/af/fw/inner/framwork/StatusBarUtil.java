/*
 * Reads the status bar height in pixels from the framework's internal dimen resource through
 * reflection, returning 0 when any step fails.
 */
package com.af.fw.inner.framwork;

import android.content.Context;

import java.lang.reflect.Field;

public final class StatusBarUtil {
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // The field is static, so this instance only serves as the target of get.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(obj);
            height = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return height;
    }
}
