package com.dalverix.android.common.base;

import android.app.Application;
import android.content.Context;

import com.dalverix.android.common.utils.SharePrefUtil;

/**
 * Application 基类：全局 Context、单例，以及 onCreate 里最先要做的初始化（initJob）。
 * 启动弹窗任务由子类实现 IDialogTaskList 提供，进入主界面后依次执行。
 */
public class GlobalBaseApp extends Application {

    /** 应用 Context，子类在 onCreate 里赋值为 getApplicationContext() */
    public static Context context;

    private static GlobalBaseApp instance;

    public GlobalBaseApp() {
        // 构造时即可取到实例，attachBaseContext 阶段的调用也能拿到
        instance = this;
    }

    public static GlobalBaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }

    /**
     * 最先执行的初始化：本地存储（MMKV，之后所有设置都从这里读写）和后台任务管理。
     */
    protected void initJob() {
        SharePrefUtil.init(this);
        AccessJobManager.init();
    }
}
