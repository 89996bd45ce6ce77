// Stand-in for the MagicIndicator library (com.anwen fork): CommonPagerTitleView, a title that holds any content view
// and hands its state changes to an OnPagerTitleChangeListener.
package com.anwen.android.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/** 自定义内容的标题：选中/取消选中/离开/进入都交给 OnPagerTitleChangeListener */
public class CommonPagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private OnPagerTitleChangeListener mOnPagerTitleChangeListener;
    private View mContentView;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * When a ContentPositionDataProvider is set, MagicIndicator's CommonPagerTitleView takes the
     * content bounds from it, and otherwise uses the title's own bounds. This stub has no provider
     * and offsets the content view's bounds by the title's position.
     */
    @Override
    public int getContentLeft() {
        return mContentView == null ? getLeft() : getLeft() + mContentView.getLeft();
    }

    @Override
    public int getContentTop() {
        return mContentView == null ? getTop() : getTop() + mContentView.getTop();
    }

    @Override
    public int getContentRight() {
        return mContentView == null ? getRight() : getLeft() + mContentView.getRight();
    }

    @Override
    public int getContentBottom() {
        return mContentView == null ? getBottom() : getTop() + mContentView.getBottom();
    }

    public View getContentView() {
        return mContentView;
    }

    /** 内容 View 铺满标题 */
    public void setContentView(View contentView) {
        removeAllViews();
        mContentView = contentView;
        if (contentView != null) {
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public OnPagerTitleChangeListener getOnPagerTitleChangeListener() {
        return mOnPagerTitleChangeListener;
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        mOnPagerTitleChangeListener = listener;
    }

    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
