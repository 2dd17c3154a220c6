/*
 * One process-wide loader owns a private request queue backed by HttpDiskCache and HttpStack. Each
 * BitmapRequest decodes the downloaded bytes into a Bitmap and builds an HTTP cache entry whose
 * expiry comes from Cache-Control max-age or from Expires. On delivery the bitmap is saved under
 * its prefixed key and shown only if the view still carries the same url tag. This tag check keeps
 * recycled list cells from showing a stale icon.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.af.fw.inner.net.CacheEntry;
import com.af.fw.inner.net.ErrorListener;
import com.af.fw.inner.net.HttpStack;
import com.af.fw.inner.net.InnerNetManagerError;
import com.af.fw.inner.net.NetRequestQueue;
import com.af.fw.inner.net.NetworkResponse;
import com.af.fw.inner.net.Request;
import com.af.fw.inner.net.Result;
import com.af.fw.utils.FileUtil;
import com.af.fw.utils.LogUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加载游戏图标：DiskBitmapCache中有则直接显示，否则经请求队列(及其HTTP缓存)下载，
 * 以"#W0#H0" + url保存，下载通知也从这里读取图标。
 */
public final class IconLoader {
    private static IconLoader instance;
    private final DiskBitmapCache bitmapCache;
    private final NetRequestQueue queue;

    private IconLoader(Context context) {
        bitmapCache = new DiskBitmapCache(context);
        // The queue is started here, so requests added later run without any further call.
        queue = new NetRequestQueue(new HttpDiskCache(FileUtil.getDiskCacheDir(context, "http")), new HttpStack());
        queue.start();
    }

    public static synchronized IconLoader getInstance(Context context) {
        if (instance == null) {
            instance = new IconLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void load(final ImageView view, final String url) {
        // Tagging and clearing first makes a recycled view drop its old icon and makes a late
        // answer for a previous url be ignored.
        view.setTag(url);
        view.setImageDrawable(null);
        if (url == null) {
            return;
        }
        final String key = "#W0#H0" + url;
        Bitmap bitmap = bitmapCache.getBitmap(key);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        queue.addRequest(new BitmapRequest(url) {
            @Override
            protected void deliverResponse(Bitmap response) {
                // The bitmap is cached before the tag check, so it is kept for reuse even when the
                // view has moved on to another url.
                bitmapCache.putBitmap(key, response);
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(response);
                }
            }
        });
    }

    abstract static class BitmapRequest extends Request<Bitmap> {
        /**
         * Captures the seconds of max-age: 3600 from public, max-age=3600.
         */
        private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");

        BitmapRequest(final String url) {
            super(url, new ErrorListener() {
                @Override
                public void onError(InnerNetManagerError error) {
                    LogUtil.info("IconLoader", "[load icon failed]" + url + " " + error);
                }
            });
        }

        @Override
        protected Result<Bitmap> parseNetworkResponse(NetworkResponse response) {
            // Null data and bytes that BitmapFactory cannot decode both become a failure result.
            Bitmap bitmap = response.data == null ? null
                    : BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
            if (bitmap == null) {
                return Result.failure(new InnerNetManagerError("not an image: " + getUrl()));
            }
            return Result.success(bitmap, cacheEntry(response));
        }

        /** The cache entry of an answer: its data, etag, dates and the expiry its headers give. */
        private static CacheEntry cacheEntry(NetworkResponse response) {
            Map<String, String> headers = response.responseHeaders;
            CacheEntry entry = new CacheEntry();
            entry.data = response.data;
            entry.responseHeaders = headers;
            entry.etag = headers.get("ETag");
            entry.serverDate = HttpStack.parseDate(headers.get("Date"));
            entry.lastModified = HttpStack.parseDate(headers.get("Last-Modified"));
            String cacheControl = headers.get("Cache-Control");
            Matcher maxAge = MAX_AGE.matcher(cacheControl == null ? "" : cacheControl);
            long expires = HttpStack.parseDate(headers.get("Expires"));
            if (maxAge.find()) {
                // max-age takes priority over Expires: 3600 gives a ttl of now plus 3,600,000 ms.
                entry.ttl = System.currentTimeMillis() + Long.parseLong(maxAge.group(1)) * 1000;
            } else if (expires > entry.serverDate && entry.serverDate > 0) {
                entry.ttl = System.currentTimeMillis() + expires - entry.serverDate;
            }
            // softTtl is set equal to ttl, leaving no gap between the two.
            entry.softTtl = entry.ttl;
            return entry;
        }
    }
}
