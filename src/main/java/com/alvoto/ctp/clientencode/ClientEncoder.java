/*
 * Encrypts single blocks with RSA under a key pair picked by an integer key number. Each pair is
 * made on first use and then kept for the rest of the process. encodedLength sizes the whole
 * output for an input split into blocks.
 */
package com.alvoto.ctp.clientencode;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 分块加密器：每块至多 245 字节明文，用密钥序号选定的 RSA-2048 公钥(PKCS#1 v1.5 填充)加密成 256 字节密文。
 * 每个密钥序号的密钥对在本进程内首次使用时生成并保留。
 */
public class ClientEncoder {

    /**
     * 245 = 256 - 11, because PKCS#1 v1.5 padding takes 11 of the 256 bytes of a 2048-bit modulus.
     */
    public static final int BLOCK_SIZE = 245;
    public static final int ENCODED_BLOCK_SIZE = 256;
    private static final int KEY_BITS = 2048;
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static final Map<Integer, KeyPair> KEY_PAIRS = new HashMap<>();

    /**
     * 加密 in 的前 inLen 字节(≤245)，密文写入 out(≥256 字节)，返回密文长度。
     */
    public static int encode(byte[] in, int inLen, byte[] out, int key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyPair(key).getPublic());
            // Returns the number of bytes written, which is 256 for a 2048-bit key. If inLen is
            // over 245 or out is shorter than 256, a GeneralSecurityException is raised and
            // rethrown below.
            return cipher.doFinal(in, 0, inLen, out, 0);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encode failed, key " + key, e);
        }
    }

    /**
     * 按 245 字节一块计算 arrIn 加密后的总长度。
     */
    public static int encodedLength(byte[] arrIn) {
        // Ceiling division: 500 bytes gives (500 + 244) / 245 = 3 blocks, so 768 bytes. An empty
        // array gives 0.
        int blocks = (arrIn.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
        return blocks * ENCODED_BLOCK_SIZE;
    }

    /**
     * Synchronized, so concurrent first calls for one key number build a single pair. It is the
     * only code that touches KEY_PAIRS, so the HashMap is never used by two threads at once.
     */
    private static synchronized KeyPair keyPair(int key) throws GeneralSecurityException {
        KeyPair pair = KEY_PAIRS.get(key);
        if (pair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_BITS);
            pair = generator.generateKeyPair();
            KEY_PAIRS.put(key, pair);
        }
        return pair;
    }
}
