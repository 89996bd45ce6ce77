/*
 * Hands out one log4j logger named "trade" that writes to a per-day file, rebuilding its appender
 * when the date changes. The method is synchronized so concurrent callers share a single setup.
 */
package com.dalverix.android.common.utils;

import android.content.Context;

import com.dalverix.android.common.base.Global;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import java.io.File;

/**
 * 交易日志（log4j），写到 Global.TARDERLOGFILEPATH/日期.log
 */
public class Log4jUtils {

    private static Logger tradeLogger;
    private static String logDate;

    public static synchronized Logger getTradeLogger(Context context) {
        String today = String.valueOf(DateUtils.getCurrentDate1());
        // Same day and already set up: the logger is reused without touching its appenders.
        if (tradeLogger != null && today.equals(logDate)) return tradeLogger;
        // Logger.getLogger returns the same named instance each time, so the old appender must be
        // removed or each line would also go to the previous day's file.
        if (tradeLogger != null) tradeLogger.removeAllAppenders();
        tradeLogger = Logger.getLogger("trade");
        // Set before the appender is attached, so if the directory cannot be resolved or the
        // appender fails, the logger stays without a file until the next day.
        logDate = today;
        tradeLogger.setLevel(Level.INFO);
        String dir = Global.TARDERLOGFILEPATH;
        if (dir == null && context != null) {
            dir = new File(context.getFilesDir(), "tarderLog").getPath();
        }
        if (dir != null) {
            try {
                new File(dir).mkdirs();
                FileAppender appender = new FileAppender(new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %m%n"),
                        dir + File.separator + today + ".log", true);
                tradeLogger.addAppender(appender);
            } catch (Exception e) {
                LogUtils.e("Log4jUtils", e.toString());
            }
        }
        return tradeLogger;
    }
}
