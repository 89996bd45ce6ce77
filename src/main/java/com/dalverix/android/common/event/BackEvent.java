package com.dalverix.android.common.event;

/**
 * 返回事件：从其它页面打开的详情页收到后关闭。
 */
public class BackEvent {
}
