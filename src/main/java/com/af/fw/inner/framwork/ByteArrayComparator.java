/*
 * Orders byte arrays by length only, shortest first, so arrays of equal length compare equal
 * whatever they contain.
 */
package com.af.fw.inner.framwork;

import java.util.Comparator;

/**
 * バッファを長さで比較する.
 */
final class ByteArrayComparator implements Comparator<byte[]> {
    @Override
    public int compare(byte[] left, byte[] right) {
        return left.length - right.length;
    }
}
