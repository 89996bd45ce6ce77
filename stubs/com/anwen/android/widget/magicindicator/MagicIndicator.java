// Stand-in for the MagicIndicator library (com.anwen fork): MagicIndicator, the tab strip host.
// Written from the app's callers; it hosts one IPagerNavigator and passes page changes to it.
package com.anwen.android.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.anwen.android.widget.magicindicator.abs.IPagerNavigator;

/**
 * 指示器容器：放一个导航器（如 CommonNavigator），把页面滑动/选中转给它。
 * setViewPager 之后 setCurrentItem 会切换所绑定的 ViewPager2。
 */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator mNavigator;
    private ViewPager2 mViewPager;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        removeAllViews();
        if (mNavigator instanceof android.view.View) {
            addView((android.view.View) mNavigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mNavigator.onAttachToMagicIndicator();
        }
    }

    /** 绑定页面容器，setCurrentItem 切换它的页面 */
    public void setViewPager(ViewPager2 viewPager) {
        mViewPager = viewPager;
    }

    public ViewPager2 getViewPager() {
        return mViewPager;
    }

    /**
     * 选中第 index 个标题：有绑定的 ViewPager2 时切换其页面（页面回调再带动标题），
     * 否则直接让导航器选中该标题。
     */
    public void setCurrentItem(int index, boolean smoothScroll) {
        if (mViewPager != null && mViewPager.getAdapter() != null
                && index >= 0 && index < mViewPager.getAdapter().getItemCount()) {
            mViewPager.setCurrentItem(index, smoothScroll);
        }
        if (mNavigator != null) {
            mNavigator.onPageSelected(index);
        }
    }
}
