package com.af.fw.inner.framwork;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static String md5(String paramString) {
        try {
            MessageDigest digest = MessageDigest.
                    getInstance("MD5");
            digest.update(paramString.getBytes());
            byte[] arrayOfByte = digest.digest();
            StringBuilder localStringBuilder = new StringBuilder();
            for (int c = 0; c < arrayOfByte.length; c++) {
                String str = Integer.toHexString(
                        0xFF & arrayOfByte[c]);
                if (str.length() == 1) {
                    localStringBuilder.append('0');
                }
                localStringBuilder.append(str);
            }
            String compString = localStringBuilder.toString();
            return compString;
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {

        }
        return String.valueOf(paramString.hashCode());
    }
}
