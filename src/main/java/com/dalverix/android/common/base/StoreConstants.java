package com.dalverix.android.common.base;

/**
 * 存储相关常量。
 */
public class StoreConstants {

    /** 后台停留超过此时长（毫秒）回到前台时重启应用；字典 background_restart_period（分钟） */
    public static long DIFFER = 2 * 60 * 60 * 1000L;
}
