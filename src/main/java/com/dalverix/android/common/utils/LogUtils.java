/*
 * Every method checks the public isDebug flag before writing, so setting it to false silences all
 * output from this class, including bigData.
 */
package com.dalverix.android.common.utils;

import android.util.Log;

/**
 * 日志工具：把任意个参数拼成一行输出到 Logcat。
 * 第一个参数在有多个参数时作为 tag 使用。
 */
public class LogUtils {

    private static final String TAG = "NewMtrader";

    /** 是否输出日志 */
    public static boolean isDebug = true;

    /** 单行最大长度，超长的数据（bigData）分段输出 */
    private static final int MAX_LEN = 3000;

    private LogUtils() {
    }

    public static void v(Object... msg) {
        if (isDebug) Log.v(tag(msg), text(msg));
    }

    public static void d(Object... msg) {
        if (isDebug) Log.d(tag(msg), text(msg));
    }

    public static void i(Object... msg) {
        if (isDebug) Log.i(tag(msg), text(msg));
    }

    public static void e(Object... msg) {
        if (isDebug) Log.e(tag(msg), text(msg));
    }

    /**
     * 大段数据：按 MAX_LEN 分段输出，避免 Logcat 截断
     */
    public static void bigData(String tag, String msg) {
        if (!isDebug || msg == null) return;
        // Prints consecutive slices of at most MAX_LEN characters: a 7000-character message goes
        // out as 3000, 3000 and 1000 characters, and an empty string prints nothing.
        for (int i = 0; i < msg.length(); i += MAX_LEN) {
            Log.i(tag, msg.substring(i, Math.min(msg.length(), i + MAX_LEN)));
        }
    }

    private static String tag(Object... msg) {
        // A null first argument among several falls back to the default tag, yet text() still
        // leaves it out of the message.
        if (msg != null && msg.length > 1 && msg[0] != null) {
            return String.valueOf(msg[0]);
        }
        return TAG;
    }

    private static String text(Object... msg) {
        if (msg == null || msg.length == 0) return "";
        // A single argument is the message itself; with several, the first is dropped from the
        // text because it serves as the tag.
        if (msg.length == 1) return String.valueOf(msg[0]);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < msg.length; i++) {
            // Joins the remaining arguments with single spaces: i("A", "b", 1) logs "b 1" under
            // tag "A".
            if (i > 1) sb.append(' ');
            sb.append(msg[i]);
        }
        return sb.toString();
    }
}
