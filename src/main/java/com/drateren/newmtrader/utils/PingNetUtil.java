/*
 * Keeps the Context passed to its constructor in a final field and has no other members.
 */
package com.drateren.newmtrader.utils;

import android.content.Context;

/**
 * 网络测速工具，持有应用 Context（启动页创建）。
 */
public class PingNetUtil {
    private final Context context;

    public PingNetUtil(Context context) {
        this.context = context;
    }
}
