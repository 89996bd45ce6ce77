/*
 * Draws a horizontal row of equal-width text tabs inside a scroll view and marks the selected one
 * by text color and a line painted along the bottom in onDraw. Tabs are created through newTab and
 * appended with addTab. Every selection goes through selectTab, which recolors the texts, notifies
 * listeners, moves a linked ViewPager and scrolls the chosen tab toward the middle.
 * setupWithViewPager rebuilds the tabs from the pager's page titles and keeps both sides in step,
 * with position checks breaking the loop between them.
 */
package com.dalverix.android.common.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏：一排文字标签，选中的标签文字变色并在下方画指示线；可与 ViewPager 联动（setupWithViewPager）。
 * 指示线宽度：默认铺满标签；setIndicatorWidthWrapContent(true) 时与文字同宽；setSelectedTabIndicatorWidth 给出固定宽度。
 */
public class TabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * 一个标签
     */
    public static class Tab {
        private CharSequence text;
        private Object tag;
        /**
         * -1 until addTab gives the tab its index in the row. Tabs are never renumbered, because
         * tabs can only be appended or all cleared.
         */
        private int position = -1;
        private TabLayout parent;
        /**
         * Null until addTab creates the TextView; setText before that only stores the text, which
         * addTab then applies.
         */
        private TextView view;

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.getSelectedTabPosition() == position;
        }

        public void select() {
            if (parent != null) parent.selectTab(this);
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the selected tab, -1 when there is none; the indicator and the tab colors both
     * follow it.
     */
    private int selectedPosition = -1;
    /**
     * Fixed indicator width in pixels; 0 or less means no fixed width, so onDraw falls back to
     * text or tab width.
     */
    private int indicatorWidth = 0;
    private boolean indicatorWrapContent = false;
    private boolean indicatorCustom = false;
    private int selectedColor = 0xFF336FFF;
    private int normalColor = 0xFF666666;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the visible width, so a few weighted tabs
        // share the full width instead of bunching at the left.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; turning that off lets the indicator be painted.
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(selectedColor);
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        return tab;
    }

    public void addTab(Tab tab) {
        tab.parent = this;
        tab.position = tabs.size();
        TextView tv = new TextView(getContext());
        tv.setText(tab.text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setTextColor(normalColor);
        tv.setOnClickListener(v -> selectTab(tab));
        tab.view = tv;
        // Zero width with weight 1 makes all tabs equally wide.
        strip.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tabs.add(tab);
        // The first tab added becomes selected automatically, which also notifies listeners and
        // moves a linked pager.
        if (selectedPosition < 0) selectTab(tab);
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        // Listeners are not told of this reset, and earlier Tab objects keep their old position
        // and parent.
        selectedPosition = -1;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void selectTab(Tab tab) {
        if (tab == null || tab.position < 0) return;
        // Selecting the current tab again only fires onTabReselected; colors, pager and scroll
        // stay as they are.
        if (tab.position == selectedPosition) {
            // Listeners are iterated over a copy so one can add or remove listeners inside its
            // callback without a ConcurrentModificationException.
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        // The old tab must be fetched before selectedPosition changes, since it is found by that
        // index.
        Tab old = getTabAt(selectedPosition);
        selectedPosition = tab.position;
        for (Tab t : tabs) {
            if (t.view != null) t.view.setTextColor(t.position == selectedPosition ? selectedColor : normalColor);
        }
        if (old != null) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(old);
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
        // This check stops a loop. The pager's page listener calls selectTab only when the page
        // differs from selectedPosition, and this line only moves the pager when it differs from
        // the tab.
        if (viewPager != null && viewPager.getCurrentItem() != selectedPosition) {
            viewPager.setCurrentItem(selectedPosition);
        }
        if (tab.view != null) {
            // Scrolls so the tab's center sits at the middle of the view: a tab at left 600 and
            // width 200 in a 400-wide view gives 600 − 200 + 100 = 500. Results below 0 become 0.
            smoothScrollTo(Math.max(0, tab.view.getLeft() - getWidth() / 2 + tab.view.getWidth() / 2), 0);
        }
        // Redraws so onDraw moves the indicator under the new tab.
        invalidate();
    }

    /**
     * 按 ViewPager 的页面标题建标签，并互相联动
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // Clearing viewPager before building the tabs stops addTab's automatic selection of tab 0
        // from moving the pager to page 0.
        viewPager = null;
        // Tabs are rebuilt from scratch; a null pager leaves the layout with no tabs and no link.
        removeAllTabs();
        if (pager == null) return;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
        }
        viewPager = pager;
        // Pager page changes select the matching tab. The position is compared first, so a change
        // that selectTab itself caused does not run selectTab again.
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && position != selectedPosition) selectTab(tab);
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // Matches the tab to the page the pager already shows: a pager on page 2 selects tab 2
        // instead of the default tab 0.
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null && current.position != selectedPosition) selectTab(current);
    }

    /** 指示线固定宽度（像素） */
    public void setSelectedTabIndicatorWidth(int width) {
        this.indicatorWidth = width;
        invalidate();
    }

    /** 指示线与文字同宽 */
    public void setIndicatorWidthWrapContent(boolean wrapContent) {
        this.indicatorWrapContent = wrapContent;
        invalidate();
    }

    /** 自定义样式：指示线为圆角短线 */
    public void setIndicatorCustom(boolean custom) {
        this.indicatorCustom = custom;
        indicatorPaint.setStrokeCap(custom ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Tab tab = getTabAt(selectedPosition);
        // Nothing is drawn without a selection or before the selected tab has been laid out.
        if (tab == null || tab.view == null || tab.view.getWidth() == 0) return;
        TextView v = tab.view;
        // getLeft is relative to the strip, which starts at x 0 of the scrolled content, so the
        // line lines up with the tab and moves with the scroll.
        float center = v.getLeft() + v.getWidth() / 2f;
        float width;
        // Width priority: a fixed width, capped at the tab's width; otherwise the text's measured
        // width when wrapping; otherwise the whole tab.
        if (indicatorWidth > 0) {
            width = Math.min(indicatorWidth, v.getWidth());
        } else if (indicatorWrapContent) {
            width = v.getPaint().measureText(String.valueOf(v.getText()));
        } else {
            width = v.getWidth();
        }
        // The line is 2 dp thick, e.g. 6 px at density 3. It is centered half its thickness above
        // the bottom edge, so it touches the bottom without being clipped.
        float height = 2 * getResources().getDisplayMetrics().density;
        float bottom = getHeight();
        indicatorPaint.setStrokeWidth(height);
        float y = bottom - height / 2;
        // A round cap adds half the stroke beyond each end, so the ends are pulled in by that much
        // to keep the visible length equal to width: a 6 px stroke gives a 3 px inset per side.
        float inset = indicatorCustom ? height / 2 : 0;
        canvas.drawLine(center - width / 2 + inset, y, center + width / 2 - inset, y, indicatorPaint);
    }

    public void setTabTextColors(int normal, int selected) {
        normalColor = normal;
        selectedColor = selected;
        // The indicator always uses the selected text color.
        indicatorPaint.setColor(selected);
        for (Tab t : tabs) {
            if (t.view != null) t.view.setTextColor(t.position == selectedPosition ? selectedColor : normalColor);
        }
    }

}
