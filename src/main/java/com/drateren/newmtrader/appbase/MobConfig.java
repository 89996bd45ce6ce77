package com.drateren.newmtrader.appbase;

/**
 * 第三方分享/登录 SDK 的初始化配置。
 * 本构建不带第三方 SDK（分享/登录服务的替身为 share.ShareImplService，授权一律回调"暂不支持"），这里没有要初始化的。
 */
public class MobConfig {

    public static void init() {
    }
}
