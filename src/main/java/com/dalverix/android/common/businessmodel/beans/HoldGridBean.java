/*
 * Holds two Android resource ids as plain ints. 0, their default, is not a valid resource id, so
 * it marks an unset field.
 */
package com.dalverix.android.common.businessmodel.beans;

/**
 * 交易页宫格入口：text 为名称的字符串资源 id，image 为图标资源 id。
 */
public class HoldGridBean {

    private int text;
    private int image;

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
