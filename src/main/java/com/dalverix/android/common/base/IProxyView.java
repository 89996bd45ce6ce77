/*
 * Callback run after a view's widgets are bound, to set up its interface logic.
 */
package com.dalverix.android.common.base;

import android.view.View;

/**
 * 界面代理：控件绑定后初始化界面逻辑。
 */
public interface IProxyView {

    void initView(View view);
}
