/*
 * Adds nothing to `ScaleTransitionPagerTitleView` beyond its constructor, so scaling and bolding
 * behave exactly the same.
 */
package com.drateren.newmtrader.customview;

import android.content.Context;

/**
 * 放在 CommonPagerTitleView 里的指示器标题（颜色与背景由外层按选中状态设置）：缩放与加粗同 ScaleTransitionPagerTitleView。
 */
public class ScaleTransitionPagerTitleView2 extends ScaleTransitionPagerTitleView {

    public ScaleTransitionPagerTitleView2(Context context) {
        super(context);
    }
}
