/*
 * Shared NetLogWriter that echoes each message to Logcat and appends it, with a time-of-day
 * prefix, to socket.log in the dated log directory.
 */
package com.dalverix.android.common.utils;

import com.dalverix.android.common.base.Global;
import com.drateren.core.net.NetLogWriter;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把通信报文写到日志目录下的文件（Global.WriteLog 打开时由 NewsClient 使用）
 */
public class LogWriteFactory implements NetLogWriter {

    private static LogWriteFactory instance;

    private LogWriteFactory() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads cannot create two.
     */
    public static synchronized LogWriteFactory getInstances() {
        if (instance == null) {
            instance = new LogWriteFactory();
        }
        return instance;
    }

    /**
     * 追加一行日志，目录不可用时只输出到 Logcat
     */
    @Override
    public synchronized void writeLog(String msg) {
        // Logcat output happens first, so it still occurs when the directory is unset or the file
        // write fails.
        LogUtils.i("LogWriteFactory", msg);
        String dir = Global.LOGFILEPATHDATE;
        if (dir == null) return;
        try {
            new File(dir).mkdirs();
            // The file is opened and closed for every message; because writeLog is synchronized,
            // lines from concurrent callers do not interleave.
            try (FileWriter writer = new FileWriter(new File(dir, "socket.log"), true)) {
                // The prefix has millisecond resolution in the device zone and carries no date.
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + msg + "\n");
            }
        } catch (Exception e) {
            LogUtils.e("LogWriteFactory", e.toString());
        }
    }
}
