package com.dalverix.android.common.business.encrypt.socketencrypt;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 股票交易连接的 AES 加解密（握手后所有报文）。
 * 密钥 sKey 由数据源每次握手时生成（32 位十六进制串，即 AES-256），向量 ivParameter 在 initData 时生成（16 位）。
 * 两者以 Base64 放在 SEND_KEY 报文里经 RSA 加密发给服务端。AES/CBC/PKCS5Padding，文本按 UTF-8。
 */
public class StockSocketAESOperator {

    // 密钥
    public static String sKey = "";
    // 向量
    public static String ivParameter = "";

    private static StockSocketAESOperator instance = null;

    private SecretKeySpec keySpec;
    private IvParameterSpec ivSpec;

    private StockSocketAESOperator() {
        initData();
    }

    /**
     * 每个连接（数据源）各取一个：按当前 sKey 生成密钥与新向量。一账户把自己的这个交给期货/股票数据源，
     * 各连接不共用同一把密钥（共用时，后握手的连接会让先握手的解不开）。
     */
    public static synchronized StockSocketAESOperator getInstance() {
        instance = new StockSocketAESOperator();
        return instance;
    }

    /**
     * 按当前 sKey 重新生成密钥，并生成新的向量
     */
    public synchronized void initData() {
        ivParameter = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
        try {
            keySpec = new SecretKeySpec(sKey.getBytes("US-ASCII"), "AES");
            ivSpec = new IvParameterSpec(ivParameter.getBytes("US-ASCII"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加密
     */
    public synchronized byte[] encrypt(String sSrc) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(sSrc.getBytes("UTF-8"));
    }

    /**
     * 解密 data 中从 offset 开始的 len 个字节
     */
    public synchronized String decrypt(byte[] data, int offset, int len) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return new String(cipher.doFinal(data, offset, len), "UTF-8");
    }
}
