// Stand-in for the MagicIndicator library (com.anwen fork): IPagerIndicator, the mark under the selected title.
package com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs;

import com.anwen.android.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** 指示器：按标题位置绘制，跟随页面滑动 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
