/*
 * The no-arg constructor leaves flag at 0, which falls under the other-values case.
 */
package com.dalverix.android.common.event;

/**
 * 指纹设置变化：flag 1 刷新指纹登录状态，其它值去设置页。
 */
public class RefreshFingerPrintEvent {

    public int flag;

    public RefreshFingerPrintEvent() {
    }

    public RefreshFingerPrintEvent(int flag) {
        this.flag = flag;
    }
}
