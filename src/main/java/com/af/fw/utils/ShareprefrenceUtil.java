/*
 * Wraps one private preferences file with typed getters and setters; every setter commits at once,
 * so the value is on disk when the call returns, and each getter falls back to a fixed default
 * when its key is absent.
 */
package com.af.fw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地配置：悬浮窗位置、排行榜参数、我的排名等
 */
public final class ShareprefrenceUtil {
    private final SharedPreferences preferences;

    private ShareprefrenceUtil(Context context) {
        // Each newInstance opens the same file by name, so instances made at different times see
        // the same values.
        preferences = context.getSharedPreferences("af_gamecenter", Context.MODE_PRIVATE);
    }

    public static ShareprefrenceUtil newInstance(Context context) {
        return new ShareprefrenceUtil(context);
    }

    public int getX() {
        // -1 marks a position that was never saved.
        return preferences.getInt("x", -1);
    }

    public int getY() {
        return preferences.getInt("y", -1);
    }

    public void putX(int x) {
        preferences.edit().putInt("x", x).commit();
    }

    public void putY(int y) {
        preferences.edit().putInt("y", y).commit();
    }

    public void putLong(long value, String key) {
        preferences.edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putString(String value, String key) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /** 游戏模式，未设置时为null */
    public String getModeString() {
        return preferences.getString("game_mode", null);
    }

    /** 排行榜拉取的人数 */
    public int getNumInt() {
        // Defaults to 20 when the key was never written.
        return preferences.getInt("rank_member", 20);
    }

    public int getRankTypeInt() {
        return preferences.getInt("rank_type", 0);
    }

    public int getRankOrderInt() {
        return preferences.getInt("rank_order", 0);
    }
}
