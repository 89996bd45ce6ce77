/*
 * Deletes entries in the trader log directory whose last-modified time is more than KEEP_DAYS old,
 * removing directories recursively.
 */
package com.drateren.newmtrader.utils;

import com.dalverix.android.common.base.Global;

import java.io.File;

/**
 * 日志文件维护。
 */
public class ReadLogUtils {
    /** 日志保留天数 */
    private static final long KEEP_DAYS = 7;

    /**
     * 删除交易日志目录（Global.TARDERLOGFILEPATH，未设时用 Global.LOGFILEPATH）下超过保留天数的目录/文件。
     */
    public static void deleteOldTraderLog() {
        // A set TARDERLOGFILEPATH takes precedence; with both unset there is nothing to clean.
        String dir = Global.TARDERLOGFILEPATH != null ? Global.TARDERLOGFILEPATH : Global.LOGFILEPATH;
        if (dir == null) return;
        File root = new File(dir);
        // listFiles gives null when the path is not a directory or cannot be read, which ends the
        // sweep.
        File[] children = root.listFiles();
        if (children == null) return;
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms before now; the long KEEP_DAYS keeps the
        // product in long arithmetic.
        long deadline = System.currentTimeMillis() - KEEP_DAYS * 24L * 60 * 60 * 1000;
        for (File child : children) {
            if (child.lastModified() < deadline) {
                delete(child);
            }
        }
    }

    /**
     * Children are removed before their parent because File.delete fails on a non-empty directory.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
