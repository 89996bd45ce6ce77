// Stand-in for the MagicIndicator library (com.anwen fork): IMeasurablePagerTitleView, a title that reports where its content lies.
package com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs;

/** 能给出内容（文字）边界的标题，坐标相对于标题容器 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
