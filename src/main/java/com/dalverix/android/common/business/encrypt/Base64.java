/*
 * Encodes bytes to Base64 text three bytes at a time. Decoding collects 6-bit values in a bit
 * buffer and writes out a byte whenever 8 or more bits are held. Null input returns null in both
 * directions, and empty input gives an empty result.
 */
package com.dalverix.android.common.business.encrypt;

/**
 * 标准 Base64 编解码（RFC 4648 字母表，带 '=' 填充，不换行）。
 * 用于握手时发送 AES 密钥/向量，以及解析推送消息中的正文。
 */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Reverse lookup from ASCII code to 6-bit value; -1 marks characters outside the alphabet so
     * that decode can skip them.
     */
    private static final int[] INDEX = new int[128];

    static {
        for (int i = 0; i < INDEX.length; i++) {
            INDEX[i] = -1;
        }
        for (int i = 0; i < ALPHABET.length; i++) {
            INDEX[ALPHABET[i]] = i;
        }
    }

    /**
     * 编码
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // Exact output length: every started group of 3 bytes gives 4 characters, so 4 bytes give
        // 8.
        StringBuilder sb = new StringBuilder(((data.length + 2) / 3) * 4);
        int i = 0;
        while (i < data.length) {
            int b0 = data[i++] & 0xff;
            // -1 marks a missing byte; the index may move past the end, which only ends the loop.
            int b1 = i < data.length ? data[i] & 0xff : -1;
            i++;
            int b2 = i < data.length ? data[i] & 0xff : -1;
            i++;
            sb.append(ALPHABET[b0 >> 2]);
            // One byte left gives two characters and two pads; for example, the single byte 0x4D
            // encodes as TQ==.
            if (b1 < 0) {
                sb.append(ALPHABET[(b0 & 0x03) << 4]).append("==");
            } else if (b2 < 0) {
                sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
                sb.append(ALPHABET[(b1 & 0x0f) << 2]).append('=');
            } else {
                sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
                sb.append(ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)]);
                sb.append(ALPHABET[b2 & 0x3f]);
            }
        }
        return sb.toString();
    }

    /**
     * 解码，忽略字母表以外的字符（换行、空格等），遇到 '=' 结束
     */
    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        // Capacity is only a size hint, since skipped characters and padding make the output
        // shorter.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(str.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '=') {
                break;
            }
            if (c >= 128 || INDEX[c] < 0) {
                continue;
            }
            // High bits shift out of the int over time, which does no harm because only the low
            // bits are read; leftover bits below 8 at the end are dropped, so "TQ" gives 12 bits,
            // one byte 0x4D and 4 bits discarded.
            buffer = (buffer << 6) | INDEX[c];
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }
}
