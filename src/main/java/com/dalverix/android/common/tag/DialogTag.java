/*
 * Holds one int code, set by the constructor, in the public field mType.
 */
package com.dalverix.android.common.tag;

/**
 * 挂在 View 上的标记，区分点击的是哪个弹窗按钮。
 */
public class DialogTag {

    public int mType;

    public DialogTag(int mType) {
        this.mType = mType;
    }
}
