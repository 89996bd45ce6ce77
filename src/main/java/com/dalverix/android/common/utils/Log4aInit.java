/*
 * Picks the dated log directory, creates it if needed, and remembers it for getLogDir.
 */
package com.dalverix.android.common.utils;

import android.content.Context;

import com.dalverix.android.common.base.Global;

import java.io.File;

/**
 * 日志目录初始化：按日期建立 Global.LOGFILEPATHDATE 目录（由 CommonUtils.updateExternalStorageState 算出）。
 */
public class Log4aInit {

    private static String logDir;

    public static void init(Context context) {
        String dir = Global.LOGFILEPATHDATE;
        // When Global.LOGFILEPATHDATE is null, a folder under files/log named with today's
        // yyyyMMdd in the device zone is used instead.
        if (dir == null && context != null) {
            dir = new File(context.getFilesDir(), "log/" + DateUtils.getCurrentDate1()).getPath();
        }
        // With neither a global path nor a context, nothing changes and any previously set logDir
        // is kept.
        if (dir == null) return;
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Recorded even if mkdirs could not create the folder.
        logDir = dir;
        LogUtils.i("Log4aInit", "log dir " + dir);
    }

    /**
     * 当前日志目录，未初始化时为 null
     */
    public static String getLogDir() {
        return logDir;
    }
}
