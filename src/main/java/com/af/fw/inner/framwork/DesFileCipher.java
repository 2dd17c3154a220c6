/*
 * Encrypts or decrypts a whole file with DES, using one key that the static block builds once and
 * both methods share. Each call creates its own Cipher, so calls never share cipher state.
 * Encryption pulls plaintext through a CipherInputStream. Decryption pushes ciphertext through a
 * CipherOutputStream. In both cases the result goes to the destination file, which is created or
 * truncated.
 */
package com.af.fw.inner.framwork;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 描述:
 * 文件加/解密工具类(使用DES算法)
 */
public final class DesFileCipher {

	/**
	 * Assigned only by the static block. If any step there throws, the exception is discarded and
	 * this field stays null.
	 */
	private static Key secretKey;

    static {
		byte[] salt = ByteUtil.toBytes("");
        DESKeySpec keySpec = null;
		try {
			keySpec = new DESKeySpec(salt);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			secretKey = keyFactory.generateSecret(keySpec);
		} catch (Exception e) {

		}
    }

    /**
     * 加密
     *
     * @param src  源文件地址
     * @param dest 目标保存地址
     * @throws IOException
     */
    public static void encryptFile(String src, String dest) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // A fresh Cipher per call means concurrent calls on different threads do not touch each
        // other's cipher state.
        Cipher encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
        InputStream is = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            CipherInputStream cis = new CipherInputStream(is, encryptCipher);
            byte[] buffer = new byte[1024];
            int r;
            // The cipher stream emits the final block only after the source is exhausted, so the
            // loop must run until read stops returning data.
            while ((r = cis.read(buffer)) > 0) {
                out.write(buffer, 0, r);
            }
            cis.close();
        } finally {
            is.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 解密
     *
     * @param src  源文件地址
     * @param dest 目标保存地址
     * @throws IOException
     */
    public static void decryptFile(String src, String dest) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
        InputStream is = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            CipherOutputStream cos = new CipherOutputStream(out, decryptCipher);
            byte[] buffer = new byte[1024];
            int r;
            while ((r = is.read(buffer)) >= 0) {
                cos.write(buffer, 0, r);
            }
            // Closing the cipher stream is what completes decryption and writes the last block.
            // The plain close of out in finally does not do that.
            cos.close();
        } finally {
            if (out != null) {
                out.close();
            }
            is.close();
        }
    }

}
