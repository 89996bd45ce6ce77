/*
 * Immutable flag that tells subscribers whether the app has moved to the foreground or the
 * background.
 */
package com.dalverix.android.common.event;

/**
 * 前后台切换：true 回到前台，false 进入后台。
 */
public class FrontBackSwitchEvent {

    private final boolean isFront;

    public FrontBackSwitchEvent(boolean isFront) {
        this.isFront = isFront;
    }

    public boolean isFront() {
        return isFront;
    }
}
