/*
 * Runs repeating background jobs on a two-thread scheduler, keyed by name. Submitting a name again
 * replaces the old run, and shutDownScheduled with the same name stops it.
 */
package com.dalverix.android.common.base;

import com.dalverix.android.common.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * 按名字管理的定时任务：同名任务再次提交时先停掉旧的。
 * 任务在后台线程执行，每次的结果（可能为 null）交给回调；某次执行抛异常只记日志，定时不中断。
 */
public class AccessJobManager {

    private static ScheduledExecutorService scheduledExecutor;
    private static final Map<String, ScheduledFuture<?>> scheduledJobs = new ConcurrentHashMap<>();

    public static synchronized void init() {
        if (scheduledExecutor == null || scheduledExecutor.isShutdown()) {
            // Created lazily, and again if found shut down, so executeScheduledJob works without
            // an earlier init call.
            scheduledExecutor = Executors.newScheduledThreadPool(2);
        }
    }

    /**
     * @param name     任务名，shutDownScheduled 用同一个名字停止
     * @param job      每次执行的任务
     * @param callback 接收任务结果，可为 null
     * @param delay    首次延时（毫秒）
     * @param period   间隔（毫秒）
     */
    public static void executeScheduledJob(String name, AccessSingleJob job, Consumer<Object> callback, long delay, long period) {
        init();
        shutDownScheduled(name);
        // Fixed rate: delay 0 and period 1000 run at 0, 1000 and 2000 ms. A run that overruns
        // delays the next, and runs never overlap. A period of 0 or less throws
        // IllegalArgumentException.
        ScheduledFuture<?> future = scheduledExecutor.scheduleAtFixedRate(() -> {
            // The catch keeps the schedule going, since a task that throws out of
            // scheduleAtFixedRate gets no further runs. The callback runs on the pool thread.
            try {
                Object result = job.call();
                if (callback != null) {
                    callback.accept(result);
                }
            } catch (Throwable e) {
                LogUtils.e("AccessJobManager", name + " : " + e);
            }
        }, delay, period, TimeUnit.MILLISECONDS);
        scheduledJobs.put(name, future);
    }

    /**
     * 停止指定名字的定时任务
     */
    public static void shutDownScheduled(String name) {
        ScheduledFuture<?> future = scheduledJobs.remove(name);
        if (future != null) {
            // false lets a run already in progress finish, and no later run starts. An unknown
            // name does nothing.
            future.cancel(false);
        }
    }
}
