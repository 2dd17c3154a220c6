package com.af.fw;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.inner.data.DeviceInfo;
import com.af.fw.inner.framwork.DownloadDatabase;
import com.af.fw.inner.framwork.FloatWindowManager;
import com.af.fw.inner.framwork.IconLoader;
import com.af.fw.inner.framwork.InnerManager;
import com.af.fw.inner.net.down.DownloadHttpTool;
import com.af.fw.inner.net.down.DownloadManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Shared by the tests: a fresh SDK for each test, the server setting, no network, waiting. */
public final class TestSupport {

    /** Robolectric keeps static fields between tests: drop the SDK's singletons. */
    public static Context freshSdk() throws Exception {
        for (Class<?> c : new Class<?>[] {InnerManager.class, DataEntryManager.class, DeviceInfo.class,
                DownloadDatabase.class, FloatWindowManager.class, DownloadManager.class, IconLoader.class}) {
            setStatic(c, "instance", null);
        }
        setStatic(DataEntryManager.class, "entries", null);
        setStatic(DataEntryManager.class, "rankEntries", null);
        setStatic(DownloadHttpTool.class, "downloadPath", "");
        Context context = RuntimeEnvironment.getApplication();
        setStatic(InnerManager.class, "mContext", context);
        // nothing may reach the code's fixed addresses: a closed local port until a test sets its server
        setMetaData(context, "http://127.0.0.1:9");
        return context;
    }

    /** Lets the SDK's queued requests end while the test's server setting still holds. */
    public static void drain() throws Exception {
        Field field = InnerManager.class.getDeclaredField("executor");
        field.setAccessible(true);
        ExecutorService executor = (ExecutorService) field.get(InnerManager.getInstance(RuntimeEnvironment.getApplication()));
        executor.shutdown();
        executor.awaitTermination(10, TimeUnit.SECONDS);
    }

    public static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The ADFLASH_SERVER, ADFLASH_APPID and ADFLASH_CHANNEL meta-data of the app. */
    public static void setMetaData(Context context, String server) {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        Bundle metaData = new Bundle();
        metaData.putString("ADFLASH_SERVER", server);
        metaData.putString("ADFLASH_APPID", "app-7");
        metaData.putString("ADFLASH_CHANNEL", "channel-3");
        info.applicationInfo.metaData = metaData;
    }

    public static void offline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The files under dir that this process holds open, read from /proc/self/fd. */
    public static List<String> openFilesUnder(File dir) throws IOException {
        List<String> open = new ArrayList<String>();
        String root = dir.getCanonicalPath() + "/";
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String target = Files.readSymbolicLink(fd.toPath()).toString();
                if (target.startsWith(root)) {
                    open.add(target);
                }
            } catch (IOException e) {
                // closed while listing
            }
        }
        return open;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
