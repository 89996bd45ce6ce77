// Stand-in for SmartRefreshLayout 1.0.x: what a header and a footer share (the view, its style and its reaction to states).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** colors[0] 背景色，colors[1]（若有）文字色 */
    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** 刷新/加载结束，返回结束文字停留的毫秒数 */
    int onFinish(RefreshLayout layout, boolean success);
}
