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
    public static List<RankEntry> parseRankBytes(Context paramContext, byte[] paramArrayOfByte) {
        try {
            String str1 = new String(paramArrayOfByte, "utf-8").toString();
            LogUtil.info("ParseJsonUtils", "[parseDownRankDataByByte]" + str1);
            JSONObject localJSONObject1 = new JSONObject(str1);
            String str2 = localJSONObject1.getString("result");
            if ("0".equals(str2)) {
                JSONObject localJSONObject2 = localJSONObject1.getJSONObject("my_rank_info");
                String str3 = localJSONObject2.getString("game_value");
                ShareprefrenceUtil.newInstance(paramContext).putString(str3, "my_value");
                long l1 = localJSONObject1.getLong("my_rank");
                ShareprefrenceUtil.newInstance(paramContext).putLong(l1, "my_rank");

                ArrayList localArrayList = new ArrayList();
                JSONArray localJSONArray = localJSONObject1.getJSONArray("rank_list");

                if (localJSONArray != null) {
                    for (int i = 0; i < localJSONArray.length(); i++) {
                        JSONObject localJSONObject3 = localJSONArray.getJSONObject(i);

                        RankEntry localRankEntry = new RankEntry();
                        localRankEntry.setRank(1 + i);
                        String str4 = localJSONObject3.getString("game_value");

                        localRankEntry.setValue(str4);
                        long l4  = localJSONObject3.getLong("player_id");
                        localRankEntry.setPlayerId(l4);
                        localArrayList.add(localRankEntry);
                    }
                    return localArrayList;
                }
                return localArrayList;
            }
            return null;
        } catch (Exception localException) {
            LogUtil.info("ParseJsonUtils", "[parseDownRankDataByByte]" + localException.getMessage());
        }
        return null;
    }

    public static List<RankEntry> parseRankJson(Context paramContext, String paramString) {
        try {
            JSONObject localJSONObject1 = new JSONObject(paramString);
            String str2 = localJSONObject1.getString("result");
            if ("0".equals(str2)) {
                JSONObject localJSONObject2 = localJSONObject1.getJSONObject("my_rank_info");
                String str3 = localJSONObject2.getString("game_value");
                ShareprefrenceUtil.newInstance(paramContext).putString(str3, "my_value");
                long l1 = localJSONObject1.getLong("my_rank");
                ShareprefrenceUtil.newInstance(paramContext).putLong(l1, "my_rank");

                ArrayList localArrayList = new ArrayList();
                JSONArray localJSONArray = localJSONObject1.getJSONArray("rank_list");

                if (localJSONArray != null) {
                    for (int i = 0; i < localJSONArray.length(); i++) {
                        JSONObject localJSONObject3 = localJSONArray.getJSONObject(i);

                        RankEntry localRankEntry = new RankEntry();
                        localRankEntry.setRank(1 + i);
                        String str4 = localJSONObject3.getString("game_value");

                        localRankEntry.setValue(str4);
                        long l4  = localJSONObject3.getLong("player_id");
                        localRankEntry.setPlayerId(l4);
                        localArrayList.add(localRankEntry);
                    }
                    return localArrayList;
                }
                return localArrayList;
            }
            return null;
        } catch (Exception localException) {
            LogUtil.info("ParseJsonUtils", "[parseDownRankDataByByte]" + localException.getMessage());
        }
        return null;
    }

    public static long parseRegPlayerId(byte[] paramArrayOfByte) {
        try {
            String str1 = new String(paramArrayOfByte, "utf-8").toString();
            LogUtil.info("ParseJsonUtils", "[parseRegJson]" + str1);
            JSONObject localJSONObject = new JSONObject(str1);
            String str2 = localJSONObject.getString("result");
            if ("0".equals(str2)) {
                long l = localJSONObject.getLong("player_id");
                return l;
            }
        } catch (Exception localException) {
        }
        return 0L;
    }

    public static List<DataEntry> parseDataBytes(byte[] paramArrayOfByte) {
        try {
            String str1 = new String(paramArrayOfByte, "utf-8").toString();
            LogUtil.info("ParseJsonUtils", "[parseDownDataByByte]" + str1);
            JSONObject localJSONObject1 = new JSONObject(str1);
            String str2 = localJSONObject1.getString("result");
            if ("0".equals(str2)) {
                ArrayList localArrayList = new ArrayList();
                JSONArray localJSONArray = localJSONObject1.getJSONArray("data");
                if (localJSONArray != null) {
                    for (int i = 0; i < localJSONArray.length(); i++) {
                        JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                        DataEntry localDataEntry = new DataEntry();
                        long l = localJSONObject2.getLong("apk_id");
                        localDataEntry.setAppId(l);
                        int j = localJSONObject2.getInt("apk_type");
                        localDataEntry.setApkType(j);
                        String str3 = localJSONObject2.getString("apk_name");
                        localDataEntry.setAppName(str3);
                        String str4 = localJSONObject2.getString("icon_url");
                        localDataEntry.setIconUrl(str4);
                        String str5 = localJSONObject2.getString("pkg_name");
                        localDataEntry.setPkgName(str5);
                        String str6 = localJSONObject2.getString("apk_url");
                        localDataEntry.setAppUrl(str6);
                        String str7 = localJSONObject2.getString("apk_des");
                        localDataEntry.setDescription(str7);
                        localArrayList.add(localDataEntry);
                    }
                    return localArrayList;
                }
                return localArrayList;
            }
        } catch (Exception localException) {
        }
        return null;
    }

    public static List<DataEntry> parseDataJson(String paramString) {
        try {
            JSONObject localJSONObject1 = new JSONObject(paramString);
            String str2 = localJSONObject1.getString("result");
            if ("0".equals(str2)) {
                ArrayList localArrayList = new ArrayList();
                JSONArray localJSONArray = localJSONObject1.getJSONArray("data");
                if (localJSONArray != null) {
                    for (int i = 0; i < localJSONArray.length(); i++) {
                        JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                        DataEntry localDataEntry = new DataEntry();
                        long l = localJSONObject2.getLong("apk_id");
                        localDataEntry.setAppId(l);
                        int j = localJSONObject2.getInt("apk_type");
                        localDataEntry.setApkType(j);
                        String str3 = localJSONObject2.getString("apk_name");
                        localDataEntry.setAppName(str3);
                        String str4 = localJSONObject2.getString("icon_url");
                        localDataEntry.setIconUrl(str4);
                        String str5 = localJSONObject2.getString("pkg_name");
                        localDataEntry.setPkgName(str5);
                        String str6 = localJSONObject2.getString("apk_url");
                        localDataEntry.setAppUrl(str6);
                        String str7 = localJSONObject2.getString("apk_des");
                        localDataEntry.setDescription(str7);
                        localArrayList.add(localDataEntry);
                    }
                    return localArrayList;
                }
                return localArrayList;
            }
        } catch (Exception localException) {
        }
        return null;
    }


}
