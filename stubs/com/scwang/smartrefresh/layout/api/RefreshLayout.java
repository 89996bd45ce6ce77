// Stand-in for SmartRefreshLayout 1.0.x: RefreshLayout, the refresh layout as its listeners and creators see it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {
    /** 主题色（颜色资源 id）：第一个为背景色，第二个为文字色 */
    RefreshLayout setPrimaryColorsId(int... primaryColorIds);

    RefreshLayout setPrimaryColors(int... colors);

    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);

    boolean isEnableRefresh();

    boolean isEnableLoadmore();

    void finishRefresh();

    void finishRefresh(int delayed, boolean success);

    void finishLoadmore();

    void finishLoadmore(int delayed, boolean success);

    RefreshState getState();

    ViewGroup getLayout();
}
