/*
 * An immutable set of grid and indicator settings, made through the nested Builder. The Builder
 * starts from defaults (one row of four, dots centred and shown, swipe value 50), and its setters
 * return the Builder so calls can be chained. build copies the Builder's current values into a new
 * PageBuilder, so the same Builder can be changed and built again. No setter checks its input;
 * HorizontalGridPage and PageGridAdapter each treat a column count below 1 as 1.
 */
package com.drateren.newmtrader.customview.horizontalgridpage;

import android.view.Gravity;

/**
 * 横向分页网格的参数：每页行列数、页间距、指示器样式与位置、翻页滑动比例。
 */
public class PageBuilder {
    private final int row;
    private final int column;
    private final int pageMargin;
    /**
     * Left, top, right, bottom, in that order. The Builder's array is kept without copying, and
     * the getter returns that same array, so writing to it changes this object.
     */
    private final int[] indicatorMargins;
    /**
     * Index 0 is the unselected dot and index 1 the selected dot; a value of 0 means no image.
     */
    private final int[] indicatorRes;
    private final int indicatorGravity;
    private final int swipePercent;
    private final boolean showIndicator;

    private PageBuilder(Builder builder) {
        row = builder.row;
        column = builder.column;
        pageMargin = builder.pageMargin;
        indicatorMargins = builder.indicatorMargins;
        indicatorRes = builder.indicatorRes;
        indicatorGravity = builder.indicatorGravity;
        swipePercent = builder.swipePercent;
        showIndicator = builder.showIndicator;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    public int[] getIndicatorMargins() {
        return indicatorMargins;
    }

    public int[] getIndicatorRes() {
        return indicatorRes;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    public int getSwipePercent() {
        return swipePercent;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    /** 每页条数 */
    public int getPageSize() {
        // Rows times columns, e.g. setGrid(2, 4) gives 8. A row count of 0 makes this 0.
        return row * column;
    }

    public static class Builder {
        private int row = 1;
        private int column = 4;
        private int pageMargin = 0;
        /**
         * Left and right margins of 5 with no top or bottom margin, applied to each dot as given.
         */
        private int[] indicatorMargins = new int[]{5, 0, 5, 0};
        /**
         * Ids of 0 mean the dots are added with no image unless setIndicatorRes is called.
         */
        private int[] indicatorRes = new int[]{0, 0};
        /**
         * HorizontalGridPage ORs CENTER_VERTICAL onto this value.
         */
        private int indicatorGravity = Gravity.CENTER;
        private int swipePercent = 50;
        private boolean showIndicator = true;

        /**
         * Values are stored as given; a column count of 0 or below is turned into 1 only where the
         * grid reads it.
         */
        public Builder setGrid(int row, int column) {
            this.row = row;
            this.column = column;
            return this;
        }

        public Builder setPageMargin(int pageMargin) {
            this.pageMargin = pageMargin;
            return this;
        }

        public Builder setIndicatorMargins(int left, int top, int right, int bottom) {
            // A new array on each call, so a PageBuilder built earlier keeps its margins.
            this.indicatorMargins = new int[]{left, top, right, bottom};
            return this;
        }

        /** @param normal 未选中页的圆点  @param selected 当前页的圆点 */
        public Builder setIndicatorRes(int normal, int selected) {
            this.indicatorRes = new int[]{normal, selected};
            return this;
        }

        public Builder setIndicatorGravity(int gravity) {
            this.indicatorGravity = gravity;
            return this;
        }

        public Builder setSwipePercent(int swipePercent) {
            this.swipePercent = swipePercent;
            return this;
        }

        public Builder setShowIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }

        public PageBuilder build() {
            // The Builder stays usable afterwards. Later setters do not change this result, except
            // for the shared arrays noted above.
            return new PageBuilder(this);
        }
    }
}
