/*
 * Plain public fields. The two-argument constructor leaves selectDate null, so receivers must
 * treat null as no date to select.
 */
package com.dalverix.android.common.event;

import java.util.Date;

/**
 * 切换首页 tab：index 为首页 tab，tabServiceIndex 为服务页里的子页（-1 不切换），
 * 打开日历页时 selectDate 为要选中的日期。
 */
public class HomeTabChangeOptionEvent {

    public int index;
    public int tabServiceIndex;
    public Date selectDate;

    public HomeTabChangeOptionEvent(int index, int tabServiceIndex) {
        this.index = index;
        this.tabServiceIndex = tabServiceIndex;
    }

    public HomeTabChangeOptionEvent(int index, int tabServiceIndex, Date selectDate) {
        this.index = index;
        this.tabServiceIndex = tabServiceIndex;
        this.selectDate = selectDate;
    }
}
