/*
 * Resolves its URL once, through AppEnvironment.serverUrl, when it is built. It sends the body
 * with StatisticsReporter.postHttp only when post runs, and post waits for the answer.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.os.Handler;

/**
 * POST一个json请求，结果发给handler：成功what=1，失败what=2，arg1为请求码，obj为应答数据
 */
final class HttpPostTask {
    private final Handler handler;
    private final String url;
    private final byte[] body;
    private final int code;

    HttpPostTask(Context context, Handler handler, String url, byte[] body, int code) {
        this.handler = handler;
        this.url = AppEnvironment.serverUrl(context, url);
        this.body = body;
        this.code = code;
    }

    final void post() {
        byte[] answer = StatisticsReporter.postHttp(url, body);
        // Only a null answer counts as failure; the request code travels in arg1 so one handler
        // can tell several tasks apart.
        handler.sendMessage(handler.obtainMessage(answer != null ? 1 : 2, code, 0, answer));
    }
}
