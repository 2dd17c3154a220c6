package com.af.fw.inner.framwork;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayStream
  extends ByteArrayOutputStream {
  private final ByteArrayPool pool;
  
  public PooledByteArrayStream(ByteArrayPool paramByteArrayPool, int paramInt) {
    pool = paramByteArrayPool;
    buf = this.pool.getBuf(Math.max(paramInt, 256));
  }
  
  private void ensureCapacity(int paramInt) {
    if (count + paramInt > buf.length) {
      byte[] arrayOfByte = pool.getBuf((count + paramInt) * 2);
      System.arraycopy(buf, 0, arrayOfByte, 0, count);
      pool.returnBuf(buf);
      buf = arrayOfByte;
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
  
  public final synchronized void write(int paramInt) {
    ensureCapacity(1);
    super.write(paramInt);
  }
  
  public final synchronized void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
    ensureCapacity(paramInt2);
    super.write(paramArrayOfByte, paramInt1, paramInt2);
  }
}
