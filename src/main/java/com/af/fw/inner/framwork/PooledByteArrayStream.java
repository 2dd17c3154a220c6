/*
 * ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool and handed back to it
 * when replaced or closed.
 */
package com.af.fw.inner.framwork;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayStream
  extends ByteArrayOutputStream {
  private final ByteArrayPool pool;
  
  public PooledByteArrayStream(ByteArrayPool pool, int size) {
    this.pool = pool;
    // At least 256 bytes are requested, even for a smaller size hint.
    buf = this.pool.getBuf(Math.max(size, 256));
  }
  
  private void ensureCapacity(int length) {
    if (count + length > buf.length) {
      // Grows to twice the needed size. With count 200 in a 256-byte buffer, writing 100 bytes
      // asks the pool for 600, copies the 200 bytes across and returns the old array to the pool.
      byte[] newBuf = pool.getBuf((count + length) * 2);
      System.arraycopy(buf, 0, newBuf, 0, count);
      pool.returnBuf(buf);
      buf = newBuf;
    }
  }
  
  public final void close()
    throws IOException {
    pool.returnBuf(buf);
    buf = null;
    super.close();
  }
  
  public final void finalize() {
    pool.returnBuf(buf);
  }
  
  public final synchronized void write(int oneByte) {
    ensureCapacity(1);
    super.write(oneByte);
  }
  
  public final synchronized void write(byte[] buffer, int offset, int length) {
    ensureCapacity(length);
    super.write(buffer, offset, length);
  }
}
