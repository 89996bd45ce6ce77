/*
 * Records an uncaught exception's stack trace to the app log, the Log4a log and a file. It then
 * passes the exception on to the handler that was the default before init ran.
 */
package com.dalverix.android.common.base;

import android.content.Context;

import com.dalverix.android.common.utils.Log4aInit;
import com.dalverix.android.common.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.pqpo.librarylog4a.Log4a;

/**
 * 未捕获异常处理：把异常堆栈写进日志（日志目录下 crash_时间.txt），再交给系统默认处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // The previous default is saved before it is replaced, so the exception still reaches it
        // after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Everything is wrapped, so a failure in logging or file writing cannot stop the hand-off
        // below.
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            String stack = writer.toString();
            LogUtils.e("crash", stack);
            Log4a.e("crash", stack);
            saveToFile(stack);
        } catch (Throwable ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveToFile(String stack) {
        String dir = Log4aInit.getLogDir();
        // Falls back to the app's internal files directory; if neither is available, no file is
        // written.
        if (dir == null && context != null) {
            dir = context.getFilesDir().getPath();
        }
        if (dir == null) {
            return;
        }
        // Locale.US keeps the digits ASCII. The name is local time to the second, so two crashes
        // in the same second write one file, and the later one replaces the earlier.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try (FileWriter fw = new FileWriter(new File(dir, "crash_" + time + ".txt"))) {
            fw.write("version " + Global.VERSION_NAME + "\n");
            fw.write(stack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
