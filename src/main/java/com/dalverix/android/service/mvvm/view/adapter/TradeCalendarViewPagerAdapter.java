/*
 * Adapts a list of page views, some of which may still be null, to a ViewPager. The page object
 * returned for each position is the view itself, which isViewFromObject compares by identity.
 */
package com.dalverix.android.service.mvvm.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 交易日历的页面适配器
 * 列表长度固定（2001 页），未生成的页为 null，由 TradeCalendarView 滑动时填充后 notifyDataSetChanged
 */
public class TradeCalendarViewPagerAdapter extends PagerAdapter {

    private final List<View> viewList;

    public TradeCalendarViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = viewList.get(position);
        if (view == null) {
            //尚未生成的页先放一个空白占位
            view = new View(container.getContext());
        }
        // A view can have only one parent, and addView throws if it already has one, so any
        // earlier parent is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 占位页在真实页生成后需要被替换
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = viewList.indexOf(object);
        // A view found in the list keeps its index. Anything else, such as a blank placeholder
        // made in instantiateItem, reports POSITION_NONE, so notifyDataSetChanged destroys that
        // page and asks for it again.
        return index < 0 ? POSITION_NONE : index;
    }
}
