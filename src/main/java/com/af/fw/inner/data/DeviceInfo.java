/*
 * Builds the JSON object of phone details sent at registration: build and OS fields, screen size
 * and density, locale, Android ID, a root flag and, when it can be read, the advertising id. One
 * instance, built on the application context, is shared through the synchronized getInstance. If a
 * JSONException is thrown, filling stops and the object is returned with only the fields put
 * before it.
 */
package com.af.fw.inner.data;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.af.fw.inner.framwork.AdInfo;
import com.af.fw.inner.framwork.AppEnvironment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 注册时上报的手机信息。读取广告ID会阻塞，不能在主线程调用。
 */
public final class DeviceInfo {
    private static DeviceInfo instance;
    private final Context mContext;

    private DeviceInfo(Context context) {
        mContext = context;
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    public JSONObject getDeviceData() {
        JSONObject phoneInfo = new JSONObject();
        try {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            phoneInfo.put("brand", Build.BRAND);
            phoneInfo.put("model", Build.MODEL);
            phoneInfo.put("os_version", Build.VERSION.RELEASE);
            phoneInfo.put("sdk_int", Build.VERSION.SDK_INT);
            // Gives the size as width x height in pixels, for example 1080x1920.
            phoneInfo.put("screen", dm.widthPixels + "x" + dm.heightPixels);
            phoneInfo.put("density", dm.densityDpi);
            phoneInfo.put("language", Locale.getDefault().getLanguage());
            phoneInfo.put("country", Locale.getDefault().getCountry());
            phoneInfo.put("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            phoneInfo.put("rooted", AppEnvironment.isRooted());
            // This is the blocking read the class comment warns about, so getDeviceData must run
            // off the main thread; when it returns null the ad_id field is left out.
            AdInfo adInfo = AdInfo.read(mContext);
            if (adInfo != null) {
                phoneInfo.put("ad_id", adInfo.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phoneInfo;
    }
}
