// Stand-in for SmartRefreshLayout 1.0.x: the common part of ClassicsHeader and ClassicsFooter (a text line, an optional
// second line, primary colours, spinner style).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stacks a 16sp title over a hidden 12sp second line; setPrimaryColors takes the background from
 * the first colour and both text colours from the second, so one colour leaves the text unchanged.
 */
public abstract class InternalClassics extends LinearLayout {
    protected final TextView mTitleText;
    protected final TextView mSecondText;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setTextColor(Color.DKGRAY);
        mSecondText = new TextView(context);
        mSecondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSecondText.setTextColor(Color.GRAY);
        mSecondText.setVisibility(GONE);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mSecondText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
            mSecondText.setTextColor(colors[1]);
        }
    }

    /** 当前显示的文字 */
    public CharSequence getTitleText() {
        return mTitleText.getText();
    }
}
