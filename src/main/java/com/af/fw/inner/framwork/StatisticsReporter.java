/*
 * Sends usage events to the statistics server. Each reportEvent method passes its action type code
 * to enqueueReport, which gathers the player id, network type, app id and package name and queues
 * a StatisticsTask on InnerManager. That task later builds the JSON body and calls postForStatus,
 * which posts it with postHttp and reads the "status" field of the reply.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsReporter {
    public static void reportEvent99(Context context, String content, String apkId) {
        enqueueReport(context, "99", content, apkId);
    }

    private static void enqueueReport(Context context, String actionType, String content, String apkId) {
        long playerId = DataEntryManager.getInstance(context).getPlayerId();
        // Nothing is sent while the player id is 0, and the event is dropped rather than kept for
        // later.
        if (playerId != 0L) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // 1 = wifi, 0 = other network, -1 = no active network
            int type = -1;
            if (networkInfo != null) {
                type = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) ? 1 : 0;
            }
            String netType = String.valueOf(type);
            // The app id may be null when the ADFLASH_APPID meta-data is absent or empty.
            String appId = AppEnvironment.getAppId(context);
            String packageName = context.getPackageName();
            // The task captures every value now; the post itself happens only when InnerManager
            // runs it.
            InnerManager
                    .getInstance(context)
                    .execute(new StatisticsTask(context, netType, appId, packageName, apkId, playerId, content, actionType));
        }
    }

    /**
     * Returns the response body for HTTP 200, and null for any other code, a connection error or a
     * timeout; failures are only logged.
     */
    static byte[] postHttp(String urlStr, byte[] data) {
        HttpURLConnection conn = null;
        byte[] answer = null;

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection)url.openConnection();
            // Only the connect timeout is set, so reading the response has no timeout of its own.
            conn.setConnectTimeout(30000);

            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", "application/x-javascript; charset=" + "UTF-8");
            // Content-Length must match data exactly, since the whole array is written below.
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));

            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();

            if (conn.getResponseCode() == 200) {
                answer = readAll(conn.getInputStream());
            } else {
                throw new Exception("response error:" + conn.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released on every path, including after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return answer;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, and leaves the stream open.
     */
    private static byte[] readAll(InputStream in)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int count = in.read(buffer, 0, 1024);
            if (count == -1) {
                return bytes.toByteArray();
            }
            bytes.write(buffer, 0, count);
        }
    }

    /**
     * Returns -1 when the reply is not JSON or has no integer "status".
     */
    private static int parseStatus(String json) {
        try {
            return new JSONObject(json).getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static void reportEvent101(Context context, String content, String apkId) {
        enqueueReport(context, "101", content, apkId);
    }

    /**
     * Returns the server status, or -1 when the post fails. A null body from postHttp makes new
     * String throw, and that exception is caught here like any other error.
     */
    static int postForStatus(String json, String url) {
        LogUtil.info("InnerManager", "[httpPost]url:" + url + ",param:" + json);
        try {
            byte[] answer = postHttp(url, json.getBytes("utf-8"));
            // The reply is decoded with the platform default charset, although the request is sent
            // as UTF-8.
            String result = new String(answer);
            LogUtil.info("InnerManager", "[httpPost]result:" + result);
            return parseStatus(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static void reportEvent102(Context context, String content, String apkId) {
        enqueueReport(context, "102", content, apkId);
    }

    public static void reportEvent103(Context context, String content, String apkId) {
        enqueueReport(context, "103", content, apkId);
    }

    public static void reportEvent12(Context context, String content, String apkId) {
        enqueueReport(context, "12", content, apkId);
    }

    public static void reportEvent17(Context context, String content, String apkId) {
        enqueueReport(context, "17", content, apkId);
    }

    public static void reportEvent18(Context context, String content, String apkId) {
        enqueueReport(context, "18", content, apkId);
    }
}
