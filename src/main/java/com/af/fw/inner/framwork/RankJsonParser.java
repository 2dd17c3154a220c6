/*
 * Turns server JSON replies into model objects: leaderboard replies into RankEntry lists, a
 * registration reply into a player id, and app listing replies into DataEntry lists. Each byte[]
 * variant decodes UTF-8 and logs the text, then parses it the same way as its String twin. A reply
 * counts only when its "result" is "0". Otherwise, or on any parse error, the list parsers return
 * null and parseRegPlayerId returns 0.
 */
package com.af.fw.inner.framwork;

import android.content.Context;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.RankEntry;
import com.af.fw.utils.LogUtil;
import com.af.fw.utils.ShareprefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RankJsonParser {
    /**
     * Expected shape:
     * {"result":"0","my_rank":N,"my_rank_info":{"game_value":...},"rank_list":[{"game_value":...,"player_id":N},...]}.
     * Any missing key throws, is logged and yields null.
     */
    public static List<RankEntry> parseRankBytes(Context context, byte[] data) {
        try {
            // Undecodable bytes and malformed JSON both end in the catch below.
            String json = new String(data, "utf-8");
            LogUtil.info("ParseJsonUtils", "[parseDownRankDataByByte]" + json);
            JSONObject root = new JSONObject(json);
            String result = root.getString("result");
            if ("0".equals(result)) {
                // The caller's own value and rank are written to shared preferences before
                // rank_list is read, so a reply with a bad rank_list still updates them even
                // though null is returned.
                JSONObject myRankInfo = root.getJSONObject("my_rank_info");
                String myValue = myRankInfo.getString("game_value");
                ShareprefrenceUtil.newInstance(context).putString(myValue, "my_value");
                long myRank = root.getLong("my_rank");
                ShareprefrenceUtil.newInstance(context).putLong(myRank, "my_rank");

                List<RankEntry> rankEntries = new ArrayList<RankEntry>();
                JSONArray rankList = root.getJSONArray("rank_list");

                if (rankList != null) {
                    for (int i = 0; i < rankList.length(); i++) {
                        JSONObject item = rankList.getJSONObject(i);

                        RankEntry rankEntry = new RankEntry();
                        // Ranks follow array order starting at 1, so the third element gets rank
                        // 3; no rank field is read from the item.
                        rankEntry.setRank(1 + i);
                        rankEntry.setValue(item.getString("game_value"));
                        rankEntry.setPlayerId(item.getLong("player_id"));
                        rankEntries.add(rankEntry);
                    }
                    // An empty rank_list gives an empty list, not null.
                    return rankEntries;
                }
                return rankEntries;
            }
            return null;
        } catch (Exception e) {
            LogUtil.info("ParseJsonUtils", "[parseDownRankDataByByte]" + e.getMessage());
        }
        return null;
    }

    /**
     * Same parsing and preference writes as parseRankBytes, but from an already decoded string and
     * without logging the input.
     */
    public static List<RankEntry> parseRankJson(Context context, String json) {
        try {
            JSONObject root = new JSONObject(json);
            String result = root.getString("result");
            if ("0".equals(result)) {
                JSONObject myRankInfo = root.getJSONObject("my_rank_info");
                String myValue = myRankInfo.getString("game_value");
                ShareprefrenceUtil.newInstance(context).putString(myValue, "my_value");
                long myRank = root.getLong("my_rank");
                ShareprefrenceUtil.newInstance(context).putLong(myRank, "my_rank");

                List<RankEntry> rankEntries = new ArrayList<RankEntry>();
                JSONArray rankList = root.getJSONArray("rank_list");

                if (rankList != null) {
                    for (int i = 0; i < rankList.length(); i++) {
                        JSONObject item = rankList.getJSONObject(i);

                        RankEntry rankEntry = new RankEntry();
                        rankEntry.setRank(1 + i);
                        rankEntry.setValue(item.getString("game_value"));
                        rankEntry.setPlayerId(item.getLong("player_id"));
                        rankEntries.add(rankEntry);
                    }
                    return rankEntries;
                }
                return rankEntries;
            }
            return null;
        } catch (Exception e) {
            LogUtil.info("ParseJsonUtils", "[parseDownRankDataByByte]" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the player_id of a successful registration reply. 0 stands for both a result other
     * than "0" and any parse failure, and the error is not logged.
     */
    public static long parseRegPlayerId(byte[] data) {
        try {
            String json = new String(data, "utf-8");
            LogUtil.info("ParseJsonUtils", "[parseRegJson]" + json);
            JSONObject root = new JSONObject(json);
            String result = root.getString("result");
            if ("0".equals(result)) {
                return root.getLong("player_id");
            }
        } catch (Exception e) {
        }
        return 0L;
    }

    /**
     * Each element must carry apk_id, apk_type, apk_name, icon_url, pkg_name, apk_url and apk_des.
     * One missing field discards the whole list, and null is returned without logging.
     */
    public static List<DataEntry> parseDataBytes(byte[] data) {
        try {
            String json = new String(data, "utf-8");
            LogUtil.info("ParseJsonUtils", "[parseDownDataByByte]" + json);
            JSONObject root = new JSONObject(json);
            String result = root.getString("result");
            if ("0".equals(result)) {
                List<DataEntry> dataEntries = new ArrayList<DataEntry>();
                JSONArray dataList = root.getJSONArray("data");
                if (dataList != null) {
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject item = dataList.getJSONObject(i);
                        DataEntry dataEntry = new DataEntry();
                        // apk_id is stored as the entry's app id.
                        dataEntry.setAppId(item.getLong("apk_id"));
                        dataEntry.setApkType(item.getInt("apk_type"));
                        dataEntry.setAppName(item.getString("apk_name"));
                        dataEntry.setIconUrl(item.getString("icon_url"));
                        dataEntry.setPkgName(item.getString("pkg_name"));
                        dataEntry.setAppUrl(item.getString("apk_url"));
                        dataEntry.setDescription(item.getString("apk_des"));
                        dataEntries.add(dataEntry);
                    }
                    return dataEntries;
                }
                return dataEntries;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same as parseDataBytes, but from a string and without logging the input.
     */
    public static List<DataEntry> parseDataJson(String json) {
        try {
            JSONObject root = new JSONObject(json);
            String result = root.getString("result");
            if ("0".equals(result)) {
                List<DataEntry> dataEntries = new ArrayList<DataEntry>();
                JSONArray dataList = root.getJSONArray("data");
                if (dataList != null) {
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject item = dataList.getJSONObject(i);
                        DataEntry dataEntry = new DataEntry();
                        dataEntry.setAppId(item.getLong("apk_id"));
                        dataEntry.setApkType(item.getInt("apk_type"));
                        dataEntry.setAppName(item.getString("apk_name"));
                        dataEntry.setIconUrl(item.getString("icon_url"));
                        dataEntry.setPkgName(item.getString("pkg_name"));
                        dataEntry.setAppUrl(item.getString("apk_url"));
                        dataEntry.setDescription(item.getString("apk_des"));
                        dataEntries.add(dataEntry);
                    }
                    return dataEntries;
                }
                return dataEntries;
            }
        } catch (Exception e) {
        }
        return null;
    }


}
