// Stand-in for the MagicIndicator library (com.anwen fork): ViewPagerHelper, ties a MagicIndicator to a ViewPager2.
package com.anwen.android.widget.magicindicator;

import androidx.viewpager2.widget.ViewPager2;

/** 让 MagicIndicator 跟随 ViewPager2 的滑动/选中，并让 setCurrentItem 切换该 ViewPager2 */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager2 viewPager) {
        magicIndicator.setViewPager(viewPager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
