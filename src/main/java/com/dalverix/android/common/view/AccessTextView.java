/*
 * An AppCompatTextView subclass whose three standard view constructors each pass straight to the
 * parent. It can be created from layouts or from code, and it adds no behaviour of its own.
 */
package com.dalverix.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 弹框标题等处使用的文本控件
 */
public class AccessTextView extends AppCompatTextView {

    public AccessTextView(Context context) {
        super(context);
    }

    public AccessTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
