/*
 * Marks the content state; LoadService returns before inflating anything for it, so the 0 layout
 * id is never used.
 */
package com.dalverix.android.common.utils.loadsir.callback;

/**
 * 成功状态：显示原来的内容
 */
public class SuccessCallback extends Callback {

    @Override
    protected int onCreateView() {
        return 0;
    }
}
