package com.drateren.newmtrader.customview;

import android.content.Context;
import android.graphics.Typeface;

import com.anwen.android.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 放在 CommonPagerTitleView 里的指示器标题（颜色与背景由外层按选中状态设置）：随滑动在 minScale 与 1 之间缩放；mBoldSelectWhenScroll 时滑入过半即加粗。
 */
public class ScaleTransitionPagerTitleView2 extends SimplePagerTitleView {
    private float mMinScale = 0.75f;
    private boolean mBoldSelectWhenScroll = false;

    public ScaleTransitionPagerTitleView2(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        if (mBoldSelectWhenScroll && enterPercent > 0.5f) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
        if (mBoldSelectWhenScroll && leavePercent > 0.5f) {
            setTypeface(Typeface.DEFAULT);
        }
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setmBoldSelectWhenScroll(boolean boldSelectWhenScroll) {
        mBoldSelectWhenScroll = boldSelectWhenScroll;
    }
}
