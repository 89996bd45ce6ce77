/*
 * Guards StarrySky.init with a synchronized flag so that concurrent or repeated calls initialise
 * it only once.
 */
package com.dalverix.android.common.utils;

import android.app.Application;

import com.lzx.starrysky.StarrySky;

/**
 * 音频播放器 StarrySky 的初始化（只做一次）
 */
public class StarrySkyUtils {

    private static boolean inited = false;

    public static synchronized void init(Application app) {
        // A null Application returns without setting the flag, so a later call with a real one
        // still initialises.
        if (inited || app == null) return;
        StarrySky.init(app);
        inited = true;
    }
}
