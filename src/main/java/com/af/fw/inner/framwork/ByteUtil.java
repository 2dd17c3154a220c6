/*
 * Encodes a string as UTF-8 bytes; a null string throws NullPointerException.
 */
package com.af.fw.inner.framwork;

import java.nio.charset.Charset;

final class ByteUtil {
    static byte[] toBytes(String value) {
        return value.getBytes(Charset.forName("utf-8"));
    }
}
