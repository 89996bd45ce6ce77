/*
 * Encrypts and decrypts short strings with DESede in CBC mode, using a key and IV made from the
 * UTF-8 bytes of the constants. The ciphertext is carried as text through this package's Base64.
 * Each call builds a new Cipher and key, and every failure is passed to the caller as an
 * exception.
 */
package com.dalverix.android.common.business.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加解密：本地保存的交易账号密码（TradeAccountBean.password）用它加密后存库，
 * 登录页读出时再解密。DESede/CBC/PKCS5Padding，结果为 Base64 文本。
 */
public class Des3Encrypt {

    // 密钥（24 字节）
    private final static String secretKey = "dalverixtradeaccountpwd!";
    // 向量（8 字节）
    private final static String iv = "01234567";
    // 编码
    private final static String encoding = "utf-8";

    /**
     * 3DES 加密
     */
    public static String encode(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv.getBytes(encoding)));
        // A null plainText throws a NullPointerException here.
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        return Base64.encode(encryptData);
    }

    /**
     * 3DES 解密
     */
    public static String decode(String encryptText) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(iv.getBytes(encoding)));
        // Base64.decode skips characters outside its alphabet, so stray whitespace in stored text
        // still decrypts; bad padding after decryption makes doFinal throw.
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText));
        return new String(decryptData, encoding);
    }

    /**
     * DESedeKeySpec reads the first 24 bytes of the UTF-8 key text, and the key is rebuilt on
     * every call.
     */
    private static SecretKey key() throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
        return SecretKeyFactory.getInstance("desede").generateSecret(spec);
    }
}
