// Stand-in for the MagicIndicator library (com.anwen fork): IPagerTitleView, one title of a CommonNavigator.
package com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs;

/** 标题：被选中/取消选中，滑动时离开/进入 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** 离开：leavePercent 0→1 */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** 进入：enterPercent 0→1 */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
