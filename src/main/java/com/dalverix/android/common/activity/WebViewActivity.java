/*
 * Shows the same web page as its parent. When opened with from = "WelcomeActivity", it sets
 * RESULT_OK at creation, so the caller gets OK however the page closes.
 */
package com.dalverix.android.common.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 文章/广告网页：与 MyWebViewActivity 相同（标题 extra "WebActivityTitle"）。
 * 从启动页（from = "WelcomeActivity"）打开时，关闭后以 RESULT_OK 返回，启动页据此继续进入主页。
 */
@Route(path = "/common/WebViewActivity")
public class WebViewActivity extends MyWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("WelcomeActivity".equals(getIntent().getStringExtra("from"))) {
            setResult(RESULT_OK);
        }
    }
}
