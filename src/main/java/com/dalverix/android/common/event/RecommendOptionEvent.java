/*
 * The no-arg constructor leaves refresh at 0, not the 1 that asks for a reload.
 */
package com.dalverix.android.common.event;

/**
 * 推荐自选：refresh 为 1 时重新拉取推荐列表。
 */
public class RecommendOptionEvent {

    public int refresh;

    public RecommendOptionEvent() {
    }

    public RecommendOptionEvent(int refresh) {
        this.refresh = refresh;
    }
}
