/*
 * Runnable carrying one statistics event. run serializes the event as a flat JSON object with keys
 * net_type, app_id, app_name, apk_id, player_id, content and action_type. It posts that object
 * with StatisticsReporter.postForStatus to the statistics URL, which AppEnvironment.serverUrl
 * reroutes when ADFLASH_SERVER is set. The returned status is ignored.
 */
package com.af.fw.inner.framwork;

import android.content.Context;

import org.json.JSONStringer;

final class StatisticsTask
        implements Runnable {
    private final Context context;
    private final String appId;
    /**
     * StatisticsReporter.enqueueReport fills this with the host package name.
     */
    private final String appName;
    private final String apkId;
    private final String netType;
    private final long playerId;
    private final String content;
    private final String actionType;

    /**
     * 环境参数，游戏信息，操作类型
     */
    StatisticsTask(Context context, String netType, String appId, String appName, String apkId, long playerId, String content, String actionType) {
        this.context = context;
        this.netType = netType;
        this.appId = appId;
        this.appName = appName;
        this.apkId = apkId;
        this.playerId = playerId;
        this.content = content;
        this.actionType = actionType;
    }

    public final void run() {
        // JSON building errors and anything else thrown are logged, and the event is not retried.
        try {
            StatisticsReporter.postForStatus(new JSONStringer().object().key("net_type").
                    value(this.netType).key("app_id").value(this.appId)
                    .key("app_name").value(this.appName)
                    .key("apk_id").value(this.apkId).key("player_id")
                    .value(this.playerId)
                    .key("content").value(this.content)
                    .key("action_type").value(this.actionType)
                    .endObject().toString(), AppEnvironment.serverUrl(this.context, "http://203.0.113.1:8999/sdk/gamecenter/statistics"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
