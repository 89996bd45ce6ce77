// Stand-in for the MagicIndicator library (com.anwen fork): PositionData, where one title and its content lie.
package com.anwen.android.widget.magicindicator.buildins.commonnavigator.model;

/** 标题位置（相对于标题容器），及其内容（文字）的位置 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
