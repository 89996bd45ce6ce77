// Stand-in for Log4a (me.pqpo.librarylog4a): the app's static logger. This stand-in writes each line to the Android log
// at once (nothing is buffered), so release() has nothing left to flush.
package me.pqpo.librarylog4a;

import android.util.Log;

public final class Log4a {
    private Log4a() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** 结束日志：逐行直接写出，没有缓冲要刷 */
    public static void release() {
    }
}
