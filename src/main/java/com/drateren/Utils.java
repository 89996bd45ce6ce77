/*
 * Turns a 4-byte big-endian header into an int and parses numeric text leniently, returning 0
 * instead of throwing on bad text.
 */
package com.drateren;

/**
 * 报文与数值转换工具。
 */
public class Utils {

    /**
     * 取前 4 字节按大端序组成 int(数据帧头的数据长度)。
     */
    public static int byteArrayToInt(byte[] b) {
        // Each byte is masked with 0xFF so that a negative byte adds its unsigned value, e.g. {0,
        // 0, 1, 0x2C} gives 300. Fewer than 4 bytes throws.
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    /**
     * 文本转 double；null、空白或非数字得 0。
     */
    public static double stringToDouble(String str) {
        if (str == null || str.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 文本转 int；null、空白或非整数得 0。
     */
    public static int stringToInt(String str) {
        if (str == null || str.trim().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            // "12.7" fails parseInt, parses as a double and truncates to 12. "3000000000" clamps
            // to Integer.MAX_VALUE.
            return (int) stringToDouble(str);
        }
    }
}
