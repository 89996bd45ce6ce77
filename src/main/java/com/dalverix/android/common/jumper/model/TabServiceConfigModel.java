package com.dalverix.android.common.jumper.model;

/**
 * 服务页宫格的一项：tabName 文字资源名，res 图标资源名，clickUrl 点击跳转地址（zdgj://...），
 * show 是否显示，tabType 功能类型。
 */
public class TabServiceConfigModel {

    public String tabType;
    public boolean show;
    public String tabName;
    public String res;
    public String clickUrl;
}
