/*
 * Returns the lowercase hex MD5 of a string, falling back to its decimal hashCode when MD5 is
 * unavailable.
 */
package com.af.fw.inner.framwork;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static String md5(String value) {
        try {
            MessageDigest digest = MessageDigest.
                    getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(value.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hex = new StringBuilder();
            for (int c = 0; c < hash.length; c++) {
                String digits = Integer.toHexString(
                        0xFF & hash[c]);
                // Pads single-digit bytes, so 0x0a becomes "0a", which keeps the result at 32 hex
                // characters for the 16-byte digest.
                if (digits.length() == 1) {
                    hex.append('0');
                }
                hex.append(digits);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {

        }
        return String.valueOf(value.hashCode());
    }
}
