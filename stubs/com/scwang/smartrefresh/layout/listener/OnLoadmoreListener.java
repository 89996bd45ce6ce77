// Stand-in for SmartRefreshLayout 1.0.x: OnLoadmoreListener, called when a pull-up is released far enough.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
