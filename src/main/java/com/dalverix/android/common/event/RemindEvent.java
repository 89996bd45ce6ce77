package com.dalverix.android.common.event;

/**
 * 提醒需要刷新页面数据。
 */
public class RemindEvent {
}
