/*
 * Reads and writes ints, longs, strings and string maps in the big-endian layout of
 * DataOutputStream. A string is stored as a four-byte length followed by its UTF-8 bytes. A map is
 * stored as a count followed by alternating key and value strings.
 */
package com.af.fw.inner.framwork;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the fields of a cache header; a read past the end throws EOFException.
 */
final class DataStreams {
    private static final Charset UTF8 = Charset.forName("utf-8");

    static void writeInt(OutputStream os, int n) throws IOException {
        // A fresh wrapper on each call is harmless because DataOutputStream keeps no buffer of its
        // own and writes straight through to os.
        new DataOutputStream(os).writeInt(n);
    }

    static int readInt(InputStream is) throws IOException {
        return new DataInputStream(is).readInt();
    }

    static void writeLong(OutputStream os, long n) throws IOException {
        new DataOutputStream(os).writeLong(n);
    }

    static long readLong(InputStream is) throws IOException {
        return new DataInputStream(is).readLong();
    }

    static void writeString(OutputStream os, String s) throws IOException {
        byte[] bytes = s.getBytes(UTF8);
        writeInt(os, bytes.length);
        os.write(bytes);
    }

    static String readString(InputStream is) throws IOException {
        // The length read first sizes the array; readFully then throws EOFException if fewer bytes
        // remain in the stream.
        byte[] bytes = new byte[readInt(is)];
        new DataInputStream(is).readFully(bytes);
        return new String(bytes, UTF8);
    }

    static Map<String, String> readStringMap(InputStream is) throws IOException {
        int size = readInt(is);
        Map<String, String> result = new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            // The key is read before the value because Java evaluates arguments from left to
            // right.
            result.put(readString(is), readString(is));
        }
        return result;
    }
}
