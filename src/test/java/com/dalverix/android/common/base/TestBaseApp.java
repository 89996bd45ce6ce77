/*
 * Test application that also runs initJob after the base onCreate.
 */
package com.dalverix.android.common.base;

/**
 * 测试用 Application：GlobalBaseApp 加上它的启动初始化（存储、任务管理）。
 */
public class TestBaseApp extends GlobalBaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        initJob();
    }
}
