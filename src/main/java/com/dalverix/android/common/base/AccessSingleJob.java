/*
 * Job type for AccessJobManager; call() is redeclared without Callable's checked Exception.
 */
package com.dalverix.android.common.base;

import java.util.concurrent.Callable;

/**
 * 一次任务：call() 在后台线程执行，返回值交给 AccessJobManager 的回调。
 */
public abstract class AccessSingleJob implements Callable<Object> {

    @Override
    public abstract Object call();
}
