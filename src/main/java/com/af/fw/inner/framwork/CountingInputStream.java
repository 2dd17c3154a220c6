/*
 * Wraps another stream and adds up the bytes actually delivered by both read methods, so a caller
 * can tell how much of the stream it has consumed. bytesRead is a package-visible counter that
 * callers read directly.
 */
package com.af.fw.inner.framwork;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream wrapper that counts the number of bytes read.
 */
final class CountingInputStream extends FilterInputStream {

    /** バイト数のカウンタ. */
    int bytesRead = 0;

    /**
     * コンストラクタ.
     * @param in 処理対象のInputStream.
     */
    CountingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final int read() throws IOException {
        int result = super.read();
        // A return of -1 marks the end of the stream and is not counted.
        if (result != -1) {
            bytesRead++;
        }
        return result;
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        int result = super.read(buffer, offset, count);
        // Adds the number of bytes actually read, which may be less than count or zero, rather
        // than the number requested.
        if (result != -1) {
            bytesRead += result;
        }
        return result;
    }
}
