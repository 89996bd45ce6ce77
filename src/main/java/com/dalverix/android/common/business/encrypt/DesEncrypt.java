/*
 * Turns a string into an uppercase hex DES ciphertext. encrypt builds a fresh cipher from the one
 * constant on every call, encrypts the UTF-8 bytes and passes the result to toHexString. Nothing
 * is kept between calls.
 */
package com.dalverix.android.common.business.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密：网页链接里带的交易密码（fPassword / sPassword / pwd）用它加密。
 * DES/CBC/PKCS5Padding，密钥与向量同为 KEY，结果为大写十六进制串（可直接放进 URL）。
 */
public class DesEncrypt {

    private static final String KEY = "dalverix";

    public static String encrypt(String message) {
        // Null input and any exception both give an empty string, so a caller cannot tell a
        // failure from a null message.
        if (message == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec desKeySpec = new DESKeySpec(KEY.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            IvParameterSpec iv = new IvParameterSpec(KEY.getBytes("UTF-8"));
            cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(desKeySpec), iv);
            return toHexString(cipher.doFinal(message.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte value : b) {
            // Masking with 0xff maps a negative byte into 0..255: -1 becomes ff and 10 becomes a,
            // which the padding below turns into 0A.
            String hex = Integer.toHexString(value & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }
}
