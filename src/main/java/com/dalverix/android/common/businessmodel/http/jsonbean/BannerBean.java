package com.dalverix.android.common.businessmodel.http.jsonbean;

import java.io.Serializable;

/**
 * 服务页轮播图：picUrl 图片地址，jumpUrl 点击跳转(http 链接或 zdgj:// 内部协议)，
 * jumpType 为 "1" 时以 advertTopic 作为页面标题。
 */
public class BannerBean implements Serializable {
    public String picUrl;
    public String jumpUrl;
    public String jumpType;
    public String advertTopic;
    public String advertId;
}
