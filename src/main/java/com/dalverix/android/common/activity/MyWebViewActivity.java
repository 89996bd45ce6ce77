/*
 * Shows a web page in an in-app WebView, with the address, title and optional navigation bar taken
 * from intent extras. onCreate reads the extras, wires the header back button and the bottom
 * back/forward/refresh buttons, and turns on JavaScript and DOM storage. It also hooks a chrome
 * client that drives the progress bar and, when no fixed title was passed, copies the page's title
 * into the header. The back key walks web history before leaving, and onDestroy stops and destroys
 * the WebView.
 */
package com.dalverix.android.common.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalverix.android.common.R;
import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.view.ProgressWebView;

/**
 * 普通网页页面。
 * extras：url 网址；title 或 WebActivityTitle 标题（没有时用网页标题）；showbottomlayout 为 "1" 时显示底部的后退/前进/刷新栏；from 来源（只记录）。
 */
@Route(path = "/common/MyWebViewActivity")
public class MyWebViewActivity extends BaseActivity {

    protected ProgressWebView webView;
    protected TextView tvTitle;
    private String fixedTitle;

    @Override
    protected int layoutId() {
        return R.layout.activity_common_my_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        fixedTitle = getIntent().getStringExtra("title");
        // The "title" extra wins; "WebActivityTitle" is read only when "title" is missing or
        // empty.
        if (TextUtils.isEmpty(fixedTitle)) fixedTitle = getIntent().getStringExtra("WebActivityTitle");
        // Only the exact string "1" shows the bottom bar; a missing extra or any other value hides
        // it.
        boolean showBottom = "1".equals(getIntent().getStringExtra("showbottomlayout"));

        webView = findViewById(R.id.progresswebview);
        tvTitle = findViewById(R.id.tv_web_title);
        if (!TextUtils.isEmpty(fixedTitle)) tvTitle.setText(fixedTitle);
        // Header back goes through onBackPressed, so it also steps back through web history first.
        findViewById(R.id.iv_web_back).setOnClickListener(v -> onBackPressed());

        View bottom = findViewById(R.id.ll_web_bottom);
        bottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_web_goback).setOnClickListener(v -> {
            if (webView.canGoBack()) webView.goBack();
        });
        findViewById(R.id.iv_web_forward).setOnClickListener(v -> {
            if (webView.canGoForward()) webView.goForward();
        });
        findViewById(R.id.iv_web_refresh).setOnClickListener(v -> webView.reload());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode lays a page out at its declared width and zooms out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 or more hides the bar. Anything lower shows it at that
                // percentage, so a later load below 100 brings it back.
                if (newProgress >= 100) {
                    webView.progressbar.setVisibility(View.GONE);
                } else {
                    webView.progressbar.setVisibility(View.VISIBLE);
                    webView.progressbar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Skipped when a title came from the extras, so a fixed title is never replaced by
                // the page's own.
                if (TextUtils.isEmpty(fixedTitle) && title != null) tvTitle.setText(title);
            }
        });
        // With no url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check keeps the plain back behaviour when the WebView was never assigned.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading is stopped and the WebView destroyed before super.onDestroy runs.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
