/*
 * Encrypts text with AES for HTTP parameters. Each call builds a new cipher from the constant key
 * and vector, encrypts the UTF-8 bytes and Base64-encodes the result. Nothing is shared between
 * calls.
 */
package com.dalverix.android.common.business.encrypt.httpencrypt;

import com.dalverix.android.common.business.encrypt.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * HTTP 接口参数 AES 加密（第三方登录 openid 等）。
 * AES/CBC/PKCS5Padding，16 字节密钥与向量，结果为 Base64 文本。
 */
public class AesUtil {

    private static final String KEY = "dalverixhttp2024";
    private static final String IV = "dalverixhttpiv01";

    public static String encryptAES(String content) throws UnsupportedEncodingException {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(IV.getBytes("UTF-8")));
            return Base64.encode(cipher.doFinal(content.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
