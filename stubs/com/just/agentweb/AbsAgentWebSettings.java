// Stand-in for AgentWeb (com.just.agentweb): AbsAgentWebSettings, the usual WebView settings (JavaScript, DOM storage,
// zoom off, mixed content allowed, ...); subclasses get the AgentWeb (bindAgentWebSupport) and may replace the
// download listener (setDownloader).
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings>, WebListenerManager {
    private WebSettings mWebSettings;
    protected AgentWeb mAgentWeb;

    final void bindAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
        bindAgentWebSupport(agentWeb);
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The cache mode is fixed at LOAD_DEFAULT in this stub. AgentWeb's AbsAgentWebSettings
        // switches to LOAD_CACHE_ELSE_NETWORK when the device has no network.
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        WebView.setWebContentsDebuggingEnabled(AgentWebConfig.DEBUG);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
