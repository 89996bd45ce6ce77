/*
 * A ListView subclass whose three standard constructors each pass straight to the parent; it adds
 * no behaviour of its own.
 */
package com.dalverix.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 合约行情列表
 */
public class MarketListView extends ListView {

    public MarketListView(Context context) {
        super(context);
    }

    public MarketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
