/*
 * Holds the metadata of one cached response and writes it to or reads it from a stream through
 * DataStreams, without the response body. readFrom must read the fields in exactly the order
 * writeTo writes them: magic number, key, etag, server date, soft ttl, last modified, header map,
 * then ttl. The public constructor copies the metadata from a com.af.fw.inner.net.CacheEntry and
 * keeps only the length of its data.
 */
package com.af.fw.inner.framwork;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Cache Entry
 *
 */
final class CacheEntry {
    /** Magic number for current version of cache file format. */
    private static final int CACHE_MAGIC = 0x20140623;

    /** キャッシュの Key. */
    public String key;

    /** バイトサイズを保持する. */
    public long dataSize;

    /** etag を保持する. */
    public String etag;

    /** サーバーの日付 */
    public long serverDate;

    /**
     * キャッシュの有効期限。
     */
    public long ttl;

    /**
     * キャッシュのソフト有効期限。
     */
    public long softTtl;

    /** Last modified date for this entry. */
    public long lastModified;

    /** レスポンスヘッダーの入ったマップ */
    public Map<String, String> responseHeaders;

    /**
     * 前フィールドを初期化せずにクラスをインスタンス化する。
     */
    private CacheEntry() {
    }

    /**
     * @param nkey String 生成するKey
     * @param entry com.af.fw.inner.net.CacheEntry 元となるキャッシュエントリ
     */
    public CacheEntry(String nkey, com.af.fw.inner.net.CacheEntry entry) {
        this.key = nkey;
        // entry.data must not be null here, and only its length is recorded.
        this.dataSize = entry.data.length;
        this.etag = entry.etag;
        this.serverDate = entry.serverDate;
        this.ttl = entry.ttl;
        this.softTtl = entry.softTtl;
        this.lastModified = entry.lastModified;
        this.responseHeaders = entry.responseHeaders;
    }

    /**
     * ソースストリームからキャッシュエントリのフィールドを読み込むヘルパーメソッド.
     *
     * @param is 読み込み元のストリーム.
     * @return キャッシュエントリ
     * @throws IOException InputStreamが不正な値を返却した時 or 読み込みエラーとなった時に発生する.
     */
    public static CacheEntry readFrom(InputStream is) throws IOException {
        CacheEntry entry = new CacheEntry();
        int magic = DataStreams.readInt(is);
        // A stream that does not start with the format's magic number is rejected with an
        // IOException that carries no message.
        if (magic != CACHE_MAGIC) {
            throw new IOException();
        }

        entry.key = DataStreams.readString(is);
        entry.etag = DataStreams.readString(is);
        // writeTo writes a null etag as an empty string, so an empty string is turned back into
        // null here. As a result, a genuinely empty etag also reads back as null.
        if (entry.etag.equals("")) {
            entry.etag = null;
        }

        entry.serverDate = DataStreams.readLong(is);
        entry.softTtl = DataStreams.readLong(is);
        entry.lastModified = DataStreams.readLong(is);
        entry.responseHeaders = DataStreams.readStringMap(is);

        // ttl is the last field written, so a stream that ends just before it still yields an
        // entry, with ttl left at its default of 0. dataSize is never written, so it is always 0
        // in entries built by readFrom.
        try {
            entry.ttl = DataStreams.readLong(is);
        } catch (EOFException e) {
            // ttl が無い場合は 0 のままにする。
        }

        return entry;
    }

    /**
     * このキャッシュを指定されたストリームに書き出す。バッファは書き込まない。
     *
     * @param os 書き出し先のストリーム
     * @return true if the write was successful, false if an IO exception occurred.
     */
    public final boolean writeTo(OutputStream os) {
        try {
            DataStreams.writeInt(os, CACHE_MAGIC);
            DataStreams.writeString(os, key);
            DataStreams.writeString(os, etag == null ? "" : etag);
            DataStreams.writeLong(os, serverDate);
            DataStreams.writeLong(os, softTtl);
            DataStreams.writeLong(os, lastModified);
            // Copying the field into a local means the null check, the size and the iteration all
            // use the same map reference.
            Map<String, String> responseHeaders = this.responseHeaders;
            if (responseHeaders != null) {
                DataStreams.writeInt(os, responseHeaders.size());
                for (Map.Entry<String, String> entry : responseHeaders
                        .entrySet()) {
                    DataStreams.writeString(os, entry.getKey());
                    DataStreams.writeString(os, entry.getValue());
                }
            } else {
                // A null header map is written as a count of zero, so in the stream it looks the
                // same as an empty map.
                DataStreams.writeInt(os, 0);
            }
            DataStreams.writeLong(os, ttl);
            // Any IOException turns into a false result rather than propagating, and the stream
            // may already hold part of the entry when that happens.
            os.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
