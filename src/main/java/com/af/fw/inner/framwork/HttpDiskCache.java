/*
 * Stores HTTP cache entries on disk, one file per key, with the file named by the MD5 of the key.
 * get reads the header through a byte-counting stream, so the file length minus the counted bytes
 * gives the size of the data that follows. Every method is synchronized on the cache instance. A
 * file that fails to read is deleted.
 */
package com.af.fw.inner.framwork;

import com.af.fw.inner.net.Cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The request queue's HTTP cache on disk: one file a key, the CacheEntry header and then the data.
 */
public final class HttpDiskCache implements Cache {
    private final File directory;

    public HttpDiskCache(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void initialize() {
        directory.mkdirs();
    }

    @Override
    public synchronized com.af.fw.inner.net.CacheEntry get(String key) {
        File file = new File(directory, Md5Util.md5(key));
        if (!file.exists()) {
            return null;
        }
        CountingInputStream in = null;
        try {
            in = new CountingInputStream(new BufferedInputStream(new FileInputStream(file)));
            // This package's CacheEntry is the on-disk header; the net CacheEntry built below is
            // the type the Cache interface returns.
            CacheEntry header = CacheEntry.readFrom(in);
            com.af.fw.inner.net.CacheEntry entry = new com.af.fw.inner.net.CacheEntry();
            // The data size is the file size minus the header bytes consumed: a 5,000-byte file
            // with a 300-byte header gives 4,700 bytes.
            entry.data = new byte[(int) (file.length() - in.bytesRead)];
            new DataInputStream(in).readFully(entry.data);
            entry.etag = header.etag;
            entry.serverDate = header.serverDate;
            entry.lastModified = header.lastModified;
            entry.ttl = header.ttl;
            entry.softTtl = header.softTtl;
            entry.responseHeaders = header.responseHeaders;
            return entry;
        } catch (IOException e) {
            // Any read error, including EOF on a short file, deletes the file, so the key is a
            // miss next time.
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void put(String key, com.af.fw.inner.net.CacheEntry entry) {
        File file = new File(directory, Md5Util.md5(key));
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            boolean written = new CacheEntry(key, entry).writeTo(out);
            // The data is appended only after the header is written; when writeTo returns false,
            // the file is closed and then removed.
            if (written) {
                out.write(entry.data);
            }
            out.close();
            if (!written) {
                file.delete();
            }
        } catch (IOException e) {
            file.delete();
        }
    }
}
