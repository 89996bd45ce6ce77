/*
 * Banner carousel built entirely in code: a ViewPager fills the frame and a row of dot views sits
 * at the bottom centre. setPages installs the data and a holder factory, and BannerPagerAdapter
 * builds a fresh holder view for each instantiated page, mapping the pager position back to a data
 * index with modulo. In loop mode the adapter reports 500 times the data size and starts in the
 * middle, so swiping either way runs a long time before reaching an end. start and pause control a
 * self-reposting runnable on the main-thread handler that advances one page every 3000 ms.
 */
package com.dalverix.android.service.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.android.service.widget.banner.holder.MZHolderCreator;
import com.dalverix.android.service.widget.banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager + 底部圆点指示器，可循环、自动翻页
 */
public class MZBannerView extends FrameLayout {

    /**
     * 自动翻页间隔（毫秒）
     */
    private static final int DELAY = 3000;
    /**
     * 循环模式下的总页数倍数，起始页放在中间
     */
    private static final int LOOP_MULTIPLE = 500;

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<View> indicators = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * setPages replaces a null list with an empty one, so size calls never see null.
     */
    private List<?> datas = new ArrayList<>();
    private MZHolderCreator<?> holderCreator;
    private boolean canLoop = true;
    private boolean indicatorVisible = true;
    /**
     * Checked by loopRunnable, so a run that still executes after pause stops without posting
     * itself again.
     */
    private boolean isPlaying = false;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying) {
                return;
            }
            PagerAdapter adapter = viewPager.getAdapter();
            // With zero or one page nothing moves, but the runnable keeps reposting while
            // isPlaying is true.
            if (adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Wraps to page 0 at the end of the adapter. With 3 items in loop mode the count
                // is 1500 and play starts at 750, so the wrap comes only after 750 automatic
                // advances.
                if (next >= adapter.getCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, DELAY);
        }
    };

    public MZBannerView(@NonNull Context context) {
        this(context, null);
    }

    public MZBannerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicatorContainer, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // In loop mode pager positions exceed the data size, so they are reduced to a data
                // index before the dots are repainted. For example, position 751 with 3 items
                // highlights dot 1.
                updateIndicator(realPosition(position));
            }
        });
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // Rebuilds only when an adapter already exists; before setPages the flag is just stored
        // for the next adapter.
        if (viewPager.getAdapter() != null) {
            //重建 adapter 以改变总页数
            viewPager.setAdapter(new BannerPagerAdapter());
            viewPager.setCurrentItem(startItem(), false);
        }
    }

    /**
     * 设置数据与每页的 holder
     */
    public <T> void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        // Stops auto play before swapping data, so start must be called again to resume after new
        // pages are set.
        pause();
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.holderCreator = creator;
        initIndicator();
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(startItem(), false);
        // Dot 0 matches startItem: 0 in plain mode, and size times 250 in loop mode, which also
        // maps to data index 0.
        updateIndicator(0);
    }

    /**
     * 开始自动翻页（多于一页且可循环时）
     */
    public void start() {
        // Calling pause first removes any queued runnable, so calling start twice never runs two
        // advancing chains.
        pause();
        // Auto play needs both loop mode and at least two pages; otherwise the banner stays
        // paused.
        if (canLoop && datas.size() > 1) {
            isPlaying = true;
            handler.postDelayed(loopRunnable, DELAY);
        }
    }

    public void pause() {
        isPlaying = false;
        handler.removeCallbacks(loopRunnable);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the handler chain when the view leaves the window, so the runnable does not keep
        // paging a detached view.
        pause();
        super.onDetachedFromWindow();
    }

    private int startItem() {
        if (canLoop && datas.size() > 1) {
            // Middle of the looped range: with 4 items the count is 2000 and the start is 4 × 250
            // = 1000, which maps to data index 0.
            return datas.size() * (LOOP_MULTIPLE / 2);
        }
        return 0;
    }

    private int realPosition(int position) {
        // The empty check prevents modulo by zero when no pages are set.
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    private void initIndicator() {
        indicatorContainer.removeAllViews();
        indicators.clear();
        for (int i = 0; i < datas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicatorContainer.addView(dot, lp);
            indicators.add(dot);
        }
        // Visibility is applied again here because rebuilding the dots follows any earlier
        // setIndicatorVisible call.
        indicatorContainer.setVisibility(indicatorVisible ? VISIBLE : GONE);
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicators.size(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // New oval drawables are created on every page change: white for the selected dot and
            // translucent white for the others.
            drawable.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicators.get(i).setBackground(drawable);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, plus 0.5 gives 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Looping needs more than one page. A single page reports a count of 1, so it cannot
            // be swiped endlessly.
            if (canLoop && datas.size() > 1) {
                return datas.size() * LOOP_MULTIPLE;
            }
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int real = realPosition(position);
            // Each instantiated page gets a new holder and view, and nothing is recycled. The cast
            // to Object-typed holders is unchecked but matches setPages, which ties the creator
            // and the data to the same element type.
            MZViewHolder<Object> holder = (MZViewHolder<Object>) holderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            // onBind gets the data index rather than the pager position, so holders only ever see
            // indices 0 to size minus 1, even in loop mode.
            holder.onBind(container.getContext(), real, datas.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
