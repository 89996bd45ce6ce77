/*
 * Application base that keeps a static instance and the application Context for code that has no
 * Context of its own. It also offers initJob for subclasses to call first. initJob initializes
 * preference storage and the background job manager, then copies two raw resources bundled with
 * the app into internal storage.
 */
package com.dalverix.android.common.base;

import android.app.Application;
import android.content.Context;

import com.dalverix.android.common.R;
import com.dalverix.android.common.utils.InternalStorageUtil;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.SharePrefUtil;

import java.io.InputStream;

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
        // Set again here as well as in the constructor; both assignments refer to this same
        // object, but context stays null until onCreate has run.
        instance = this;
        context = getApplicationContext();
    }

    /**
     * 最先执行的初始化：本地存储（MMKV，之后所有设置都从这里读写）和后台任务管理。
     */
    protected void initJob() {
        // Called before the raw files are written, so the preference flags that the dialog tasks
        // read through SharePrefUtil are set up first.
        SharePrefUtil.init(this);
        AccessJobManager.init();
        //分时图的夏令时表、交易时间表随 App 发布，写入内部存储（MarketMinute 从那里读）
        writeRawFile("DstInfo", R.raw.dst_info);
        writeRawFile("TradeTimeInfo", R.raw.trade_time_info);
    }

    /**
     * Reads the whole raw resource and writes it under fileName, and try-with-resources closes the
     * stream. Any exception from opening, reading or writing is logged and swallowed, so initJob
     * carries on with the next file.
     */
    private void writeRawFile(String fileName, int rawId) {
        try (InputStream in = getResources().openRawResource(rawId)) {
            InternalStorageUtil.write(this, fileName, InternalStorageUtil.readAll(in));
        } catch (Exception e) {
            LogUtils.e("GlobalBaseApp", "writeRawFile " + fileName + " " + e);
        }
    }
}
