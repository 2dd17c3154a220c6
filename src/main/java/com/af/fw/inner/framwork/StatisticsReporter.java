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
    public static void reportEvent99(Context paramContext, String paramString1, String paramString2) {
        enqueueReport(paramContext, "99", paramString1, paramString2);
    }

    private static void enqueueReport(Context context, String actionType, String content, String apkId) {
        long playerId = DataEntryManager.getInstance(context).getPlayerId();
        if (playerId != 0L) {
            ConnectivityManager ct= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = ct.getActiveNetworkInfo();
            // 1 = wifi, 0 = other network, -1 = no active network
            int type = -1;
            if (networkInfo != null) {
                type = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) ? 1 : 0;
            }
            String netType = String.valueOf(type);
            String appId = AppEnvironment.getAppId(context);
            String packageName = context.getPackageName();
            InnerManager
                    .getInstance(context)
                    .execute(new StatisticsTask(context, netType, appId, packageName, apkId, playerId, content, actionType));
        }
    }

    static byte[] postHttp(String urlStr, byte[] data) {
        HttpURLConnection conn = null;
        byte[] arrayOfByte = null;

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(30000);

            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", "application/x-javascript; charset=" + "UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));

            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();

            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                arrayOfByte = readAll(inputStream);
            } else {
                throw new Exception("response error:" + conn.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return arrayOfByte;
    }

    private static byte[] readAll(InputStream paramInputStream)
            throws IOException {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        byte[] arrayOfByte = new byte[1024];
        while (true) {
            int i = paramInputStream.read(arrayOfByte, 0, 1024);
            if (i == -1) {
                return localByteArrayOutputStream.toByteArray();
            }
            localByteArrayOutputStream.write(arrayOfByte, 0, i);
        }
    }

    private static int parseStatus(String paramString) {
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            int i = localJSONObject.getInt("status");
            return i;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        return -1;
    }

    public static void reportEvent101(Context paramContext, String paramString1, String paramString2) {
        enqueueReport(paramContext, "101", paramString1, paramString2);
    }

    static int postForStatus(String paramString1, String paramString2) {
        LogUtil.info("InnerManager", "[httpPost]url:" + paramString2 + ",param:" + paramString1);
        try {
            byte[] arrayOfByte = postHttp(paramString2, paramString1.getBytes("utf-8"));
            String str = new String(arrayOfByte);
            LogUtil.info("InnerManager", "[httpPost]result:" + str);
            return parseStatus(str);
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            localUnsupportedEncodingException.printStackTrace();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return -1;
    }

    public static void reportEvent102(Context paramContext, String paramString1, String paramString2) {
        enqueueReport(paramContext, "102", paramString1, paramString2);
    }

    public static void reportEvent103(Context paramContext, String paramString1, String paramString2) {
        enqueueReport(paramContext, "103", paramString1, paramString2);
    }

    public static void reportEvent12(Context paramContext, String paramString1, String paramString2) {
        enqueueReport(paramContext, "12", paramString1, paramString2);
    }

    public static void reportEvent17(Context paramContext, String paramString1, String paramString2) {
        enqueueReport(paramContext, "17", paramString1, paramString2);
    }

    public static void reportEvent18(Context paramContext, String paramString1, String paramString2) {
        enqueueReport(paramContext, "18", paramString1, paramString2);
    }
}
