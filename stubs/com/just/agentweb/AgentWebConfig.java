// Stand-in for AgentWeb (com.just.agentweb): AgentWebConfig, global switches and cookie syncing for the web pages.
package com.just.agentweb;

import android.webkit.CookieManager;

public final class AgentWebConfig {
    /** 打开后 WebView 可被调试（WebView.setWebContentsDebuggingEnabled） */
    public static boolean DEBUG = false;

    private AgentWebConfig() {
    }

    /** 给 url 所在域写入一条 cookie（"name=value"）并写盘 */
    public static void syncCookie(String url, String cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        cookieManager.flush();
    }
}
