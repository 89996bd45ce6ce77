/*
 * Holds the audio float window's play state in static fields. init resets the state to 0, and
 * updatePlayState overwrites it with any value, logging each change.
 */
package com.dalverix.android.common.utils;

import android.app.Application;

/**
 * 音频播放悬浮窗的状态。BaseActivity 跟随 StarrySky 的播放状态更新它。
 */
public class FloatWindowUtils {

    /** 0 未播放，1 播放中，2 暂停 */
    private static int playState = 0;
    private static Application application;

    public static void init(Application app) {
        application = app;
        playState = 0;
    }

    /**
     * @param state 1 播放中，2 暂停
     */
    public static void updatePlayState(int state) {
        // No range check is made: any int is stored as given.
        playState = state;
        LogUtils.i("FloatWindowUtils", "playState=" + state);
    }

    public static int getPlayState() {
        return playState;
    }
}
