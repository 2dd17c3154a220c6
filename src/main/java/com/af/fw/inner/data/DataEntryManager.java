/*
 * Keeps the game list and the rank list in static fields that every caller shares. It also stores
 * the player id and the last raw game and rank JSON in shared preferences. getInstance or init
 * must run first, because it records the application context that every preference call uses. init
 * rebuilds the in-memory game list from the saved game JSON only while that list is still null;
 * the rank list is not restored there. Both lookups scan the game list in order and return the
 * first match.
 */
package com.af.fw.inner.data;

import android.content.Context;

import com.af.fw.inner.framwork.RankJsonParser;
import com.af.fw.utils.ShareprefrenceUtil;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 游戏列表、排行榜和玩家ID的管理。
 * 服务器最后一次的应答保存在本地，没有网络时用来恢复数据。
 */
public final class DataEntryManager {
    /**
     * volatile makes the double-checked locking in getInstance hand out the instance only after it
     * is fully built.
     */
    private static volatile DataEntryManager instance;
    private static Context mContext;
    private static List<DataEntry> entries;
    private static List<RankEntry> rankEntries;

    private DataEntryManager() {
    }

    public static DataEntryManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DataEntryManager.class) {
                if (instance == null) {
                    // Only the first call's application context is stored; contexts passed on
                    // later calls are ignored.
                    mContext = context.getApplicationContext();
                    instance = new DataEntryManager();
                }
            }
        }
        return instance;
    }

    /**
     * 新进程中使用前调用：恢复上次保存的游戏列表
     */
    public static void init(Context context) {
        getInstance(context);
        // Parsing is skipped when a list is already in memory, so a list set by saveDataEntries is
        // not replaced by the saved JSON.
        if (entries == null) {
            entries = RankJsonParser.parseDataJson(getDataJson());
        }
    }

    public long getPlayerId() {
        // The id lives in shared preferences under player_id, so it outlasts the process.
        return ShareprefrenceUtil.newInstance(mContext).getLong("player_id");
    }

    public void setPlayerId(long playerId) {
        ShareprefrenceUtil.newInstance(mContext).putLong(playerId, "player_id");
    }

    public void saveDataEntries(List<DataEntry> dataEntries) {
        entries = dataEntries;
    }

    public static List<DataEntry> getEntries() {
        return entries;
    }

    public void saveRankEntries(List<RankEntry> entries) {
        rankEntries = entries;
    }

    public static List<RankEntry> getRankEntries() {
        return rankEntries;
    }

    public static void saveDataBytes(byte[] data) {
        // The raw answer is stored as UTF-8 text under data_json, where init reads it back.
        ShareprefrenceUtil.newInstance(mContext).putString(new String(data, Charset.forName("utf-8")), "data_json");
    }

    public static String getDataJson() {
        return ShareprefrenceUtil.newInstance(mContext).getString("data_json");
    }

    public static void saveRankBytes(byte[] data) {
        ShareprefrenceUtil.newInstance(mContext).putString(new String(data, Charset.forName("utf-8")), "rank_json");
    }

    public static String getRankJson() {
        return ShareprefrenceUtil.newInstance(mContext).getString("rank_json");
    }

    /**
     * Returns the first entry with this id, or null when no list is loaded or nothing matches.
     */
    public DataEntry getDataEntry(long appId) {
        List<DataEntry> list = entries;
        if (list != null) {
            for (DataEntry entry : list) {
                if (entry.getAppId() == appId) {
                    return entry;
                }
            }
        }
        return null;
    }

    public static DataEntry getDataEntry(String pkgName) {
        List<DataEntry> list = entries;
        if (list != null) {
            for (DataEntry entry : list) {
                // A null pkgName never matches, so the lookup returns null for it.
                if (pkgName != null && pkgName.equals(entry.getPkgName())) {
                    return entry;
                }
            }
        }
        return null;
    }
}
