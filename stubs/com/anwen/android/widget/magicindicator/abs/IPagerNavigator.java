// Stand-in for the MagicIndicator library (com.anwen fork): IPagerNavigator, what a MagicIndicator hosts.
package com.anwen.android.widget.magicindicator.abs;

/** 导航器：跟随页面变化 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
