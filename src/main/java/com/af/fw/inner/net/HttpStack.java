/*
 * performRequest loops until it returns or throws. Each pass opens a connection with the request's
 * timeout, sends conditional headers from the request's cache entry, and gathers the first value
 * of each response header into a case-insensitive map. A 304 returns the cached data marked as not
 * modified. A socket timeout goes to the retry policy, which throws to end the loop or returns to
 * allow another pass. Response bodies are read through buffers from one shared ByteArrayPool.
 */
package com.af.fw.inner.net;

import android.os.SystemClock;

import com.af.fw.inner.framwork.ByteArrayPool;
import com.af.fw.inner.framwork.PooledByteArrayStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Performs a request with HttpURLConnection (GET), honouring its timeout and retry policy and
 * revalidating its cache entry; an answer outside 2xx and 304 becomes an InnerNetManagerError.
 */
public class HttpStack {
    /**
     * Shared by every request this stack performs; readBody takes buffers from it and gives them
     * back.
     */
    private final ByteArrayPool pool = new ByteArrayPool(4096);

    public NetworkResponse performRequest(Request<?> request) throws InnerNetManagerError {
        // The start time is taken once, so timeMs covers every retry.
        long startMs = SystemClock.elapsedRealtime();
        while (true) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                // The platform's HTTP cache is turned off, so revalidation relies only on the
                // request's own cache entry.
                connection.setUseCaches(false);
                CacheEntry entry = request.getCacheEntry();
                if (entry != null && entry.etag != null) {
                    connection.setRequestProperty("If-None-Match", entry.etag);
                }
                if (entry != null && entry.lastModified > 0) {
                    // The date is sent as GMT in the HTTP date format, the same format parseDate
                    // reads.
                    connection.setRequestProperty("If-Modified-Since", dateFormat().format(new Date(entry.lastModified)));
                }
                int status = connection.getResponseCode();
                // Case-insensitive keys let lookups such as ETag or Cache-Control match however
                // the server spells them.
                Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    // The status line comes with a null key and is skipped; for a repeated header
                    // only the first value is kept.
                    if (header.getKey() != null) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                long timeMs = SystemClock.elapsedRealtime() - startMs;
                if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // A 304 without a cache entry carries null data.
                    return new NetworkResponse(status, entry == null ? null : entry.data, headers, true, timeMs);
                }
                if (status < 200 || status > 299) {
                    throw new InnerNetManagerError("HTTP " + status + " " + request.getUrl());
                }
                return new NetworkResponse(status, readBody(connection), headers, false, timeMs);
            } catch (SocketTimeoutException e) {
                // When the policy returns without throwing, the loop runs again with a new
                // connection.
                request.getRetryPolicy().onError(new InnerNetManagerError(e));
            } catch (IOException e) {
                // Any other I/O failure ends the request at once, with no retry.
                throw new InnerNetManagerError(e);
            } finally {
                if (connection != null) {
                    // Disconnects on every path, including before a retry.
                    connection.disconnect();
                }
            }
        }
    }

    private byte[] readBody(HttpURLConnection connection) throws IOException {
        // A missing Content-Length, reported as -1, is clamped to 0 for the initial capacity.
        PooledByteArrayStream bytes = new PooledByteArrayStream(pool, Math.max(connection.getContentLength(), 0));
        byte[] buffer = pool.getBuf(1024);
        InputStream in = connection.getInputStream();
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            // The stream is closed first, then the read buffer goes back to the pool, and the
            // output stream is closed last.
            in.close();
            pool.returnBuf(buffer);
            bytes.close();
        }
    }

    /** Parses an HTTP date header; 0 when it is absent or unreadable. */
    public static long parseDate(String value) {
        try {
            // Both a null value and any parse failure give 0, which callers treat as unknown.
            return value == null ? 0 : dateFormat().parse(value).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static SimpleDateFormat dateFormat() {
        // SimpleDateFormat is not thread-safe, so a new one per call lets threads parse at the
        // same time; Locale.US keeps the day and month names in English.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
