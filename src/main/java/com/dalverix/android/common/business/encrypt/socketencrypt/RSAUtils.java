/*
 * Encrypts a string with an RSA public key held in two static decimal strings. encryptByPublicKey
 * rebuilds the key through getPublicKey on every call, cuts the UTF-8 bytes into blocks that fit
 * PKCS#1 padding and concatenates the ciphertext of each block. Both fields must be set before any
 * call.
 */
package com.dalverix.android.common.business.encrypt.socketencrypt;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * 统一账户交易连接的 RSA 公钥加密。
 * 服务端在 REQ_PUBLIC_KEY 的回包中给出公钥：localSystemCode 为模数、systemCode 为指数（十进制数字串）。
 * 客户端用它加密 SEND_KEY 报文（AES 密钥与向量），RSA/ECB/PKCS1Padding，超长按块加密后顺序拼接。
 */
public class RSAUtils {

    // 公钥模数
    public static String PUBLIC_KEY_MODULUS = "";
    // 公钥指数
    public static String PUBLIC_KEY_EXPONENT = "";

    private static RSAPublicKey getPublicKey(String modulus, String exponent) throws Exception {
        // Both values must be decimal digit strings. Any other text makes BigInteger throw, and
        // the exception reaches the caller.
        BigInteger b1 = new BigInteger(modulus.trim());
        BigInteger b2 = new BigInteger(exponent.trim());
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(b1, b2);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * 公钥加密
     */
    public static byte[] encryptByPublicKey(String data) throws Exception {
        RSAPublicKey publicKey = getPublicKey(PUBLIC_KEY_MODULUS, PUBLIC_KEY_EXPONENT);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // 模长（字节），PKCS1 填充占 11 字节
        int keyLen = (publicKey.getModulus().bitLength() + 7) / 8;
        int blockLen = keyLen - 11;
        byte[] bytes = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: a 1024-bit modulus gives keyLen 128 and blockLen 117, so 300 bytes go out as
        // blocks of 117, 117 and 66 and come back as 384 bytes. Empty input skips the loop and
        // returns an empty array.
        for (int offset = 0; offset < bytes.length; offset += blockLen) {
            int len = Math.min(blockLen, bytes.length - offset);
            out.write(cipher.doFinal(bytes, offset, len));
        }
        return out.toByteArray();
    }
}
