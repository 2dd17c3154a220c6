/*
 * Builds request bodies for the data service as JSON text, one method per request type. Each
 * method fills a fresh JSONObject with fixed keys and returns its string form. A JSONException is
 * swallowed, so the caller receives whatever keys were put before it.
 */
package com.af.fw.inner.framwork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:
 * 组装请求json封装包。
 * 用于组建一下数据服务的请求json。
 */
public final class RequestJsonBuilder {
	
	/**
	 * Example: player 7 with app "a1" gives {"player_id":7,"app_id":"a1"}.
	 */
	public static String buildPlayerAppJson(long playerId, String appId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("player_id", playerId);
			jsonObject.put("app_id", appId);
		} catch (JSONException ex) {
		}
		return jsonObject.toString();
	}
	
	/**
	 * 组建排行请求的json字符串。
	 * @param playerId 玩家ID
	 * @param gameMode 游戏模式
	 * @param rankMember 排位标识
	 * @param rankType 排位类型
	 * @param gmsValue 数值
	 * @return json encode String
	 */
	public static String buildRankJson(long playerId,
			String gameMode, int rankMember, int rankType, int gmsValue) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("player_id", playerId);
			// A null gameMode removes the key instead of writing null, as JSONObject.put does with
			// null values.
			jsonObject.put("game_mode", gameMode);
			jsonObject.put("rank_member", rankMember);
			jsonObject.put("rank_type", rankType);
			jsonObject.put("", gmsValue);
		} catch (JSONException ex) {
		}
		return jsonObject.toString();
	}
	
	public static String buildGameValueJson(long playerId, String gameMode, String gameValue, int rankType, int socre) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("player_id", playerId);
			jsonObject.put("game_mode", gameMode);
			jsonObject.put("game_value", gameValue);
			jsonObject.put("rank_type", rankType);
			jsonObject.put("", socre);
		} catch (JSONException ex) {
		}
		return jsonObject.toString();
	}
	
	public static String buildPhoneInfoJson(JSONObject phoneInfo, int installDir, String channelId, String appId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// phoneInfo is nested as an object rather than a string, so its fields appear inline
			// in the output.
			jsonObject.put("phone_info", phoneInfo);
			jsonObject.put("install_dir", installDir);
			jsonObject.put("channel_id", channelId);
			jsonObject.put("app_id", appId);
		} catch (JSONException ex) {
		}
		return jsonObject.toString();
	}
	
	public static String buildPkgReferJson(String pkgName, String refer) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pkg_name", pkgName);
			jsonObject.put("refer", refer);
		} catch (JSONException ex) {
		}
		return jsonObject.toString();
	}
}
