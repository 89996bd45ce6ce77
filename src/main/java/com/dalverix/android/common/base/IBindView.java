package com.dalverix.android.common.base;

import android.view.View;

/**
 * 绑定界面：从根 View 找出控件交给代理。
 */
public interface IBindView {

    void ensureUI(View view);
}
