package com.af.fw.inner.framwork;

import android.content.Context;

import org.json.JSONStringer;

final class StatisticsTask
        implements Runnable {
    private final Context context;
    private final String appId;
    private final String appName;
    private final String apkId;
    private final String netType;
    private final long playerId;
    private final String content;
    private final String actionType;

    /**
     * 环境参数，游戏信息，操作类型
     */
    StatisticsTask(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, long paramLong, String paramString5, String paramString6) {
        this.context = paramContext;
        this.netType = paramString1;
        this.appId = paramString2;
        this.appName = paramString3;
        this.apkId = paramString4;
        this.playerId = paramLong;
        this.content = paramString5;
        this.actionType = paramString6;
    }

    public final void run() {
        try {
            Context localContext = this.context;
            JSONStringer localJSONStringer = new JSONStringer();
            StatisticsReporter.postForStatus(localJSONStringer.object().key("net_type").
                    value(this.netType).key("app_id").value(this.appId)
                    .key("app_name").value(this.appName)
                    .key("apk_id").value(this.apkId).key("player_id")
                    .value(this.playerId)
                    .key("content").value(this.content)
                    .key("action_type").value(this.actionType)
                    .endObject().toString(), AppEnvironment.serverUrl(localContext, "http://203.0.113.1:8999/sdk/gamecenter/statistics"));

        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return;
    }
}
