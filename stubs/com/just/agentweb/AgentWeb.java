// Stand-in for AgentWeb (com.just.agentweb): AgentWeb, a WebView put into the given parent (inside its own
// FrameLayout, the "web parent layout"), with the settings, the middleware web/chrome clients and the chrome client the
// caller gave, then loads the URL. Built as AgentWeb.with(fragment).setAgentWebParent(..).closeIndicator()....
// .createAgentWeb().ready().go(url).
package com.just.agentweb;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public final class AgentWeb {
    /** 安全检查级别；本程序运行的系统版本都没有旧版 addJavascriptInterface 的漏洞，两者行为相同 */
    public enum SecurityType {
        DEFAULT_CHECK,
        STRICT_CHECK
    }

    private final WebView mWebView;
    private final WebCreator mWebCreator;
    private final PermissionInterceptor mPermissionInterceptor;
    private final IUrlLoader mUrlLoader;
    private final WebLifeCycle mWebLifeCycle;

    private AgentWeb(CommonBuilder b) {
        Activity activity = b.fragment.requireActivity();
        mWebView = b.webView != null ? b.webView : new WebView(activity);
        FrameLayout webParent = new FrameLayout(activity);
        webParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (b.index < 0) {
            b.parent.addView(webParent, b.layoutParams);
        } else {
            b.parent.addView(webParent, b.index, b.layoutParams);
        }
        mWebCreator = new WebCreator(webParent, mWebView);
        // The interceptor is only stored here and handed back by getPermissionInterceptor; nothing
        // in this stub calls intercept, whereas AgentWeb asks it before a page's permission
        // request goes ahead.
        mPermissionInterceptor = b.permissionInterceptor;
        mUrlLoader = new UrlLoader(mWebView);
        mWebLifeCycle = new WebLifeCycle(mWebView);

        // 设置：先让设置对象拿到 AgentWeb，再应用设置和下载监听
        IAgentWebSettings settings = b.settings;
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bindAgentWeb(this);
        }
        if (settings != null) {
            settings.toSetting(mWebView);
            if (settings instanceof WebListenerManager) {
                ((WebListenerManager) settings).setDownloader(mWebView, null);
            }
        }

        // WebViewClient：中间件 -> DefaultWebClient
        DefaultWebClient defaultWebClient = new DefaultWebClient(activity, b.openOtherPageWays,
                b.interceptUnknownUrl, webParent, b.errorLayout, b.reloadId);
        if (b.middlewareWebClient != null) {
            b.middlewareWebClient.setDelegate(defaultWebClient);
            mWebView.setWebViewClient(b.middlewareWebClient);
        } else {
            mWebView.setWebViewClient(defaultWebClient);
        }

        // WebChromeClient：中间件 -> 调用方的 WebChromeClient
        if (b.middlewareWebChrome != null) {
            b.middlewareWebChrome.setDelegate(b.webChromeClient);
            mWebView.setWebChromeClient(b.middlewareWebChrome);
        } else if (b.webChromeClient != null) {
            mWebView.setWebChromeClient(b.webChromeClient);
        }
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment);
    }

    public IUrlLoader getUrlLoader() {
        return mUrlLoader;
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return mPermissionInterceptor;
    }

    /** 返回键：页面能后退就后退并返回 true */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ builders

    public static final class AgentBuilder {
        private final Fragment fragment;

        AgentBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** WebView 放进 parent 的第 index 个位置（-1 为末尾） */
        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            CommonBuilder b = new CommonBuilder(fragment);
            b.parent = parent;
            b.index = index;
            b.layoutParams = layoutParams;
            return new IndicatorBuilder(b);
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        /** 不显示加载进度条 */
        public CommonBuilder closeIndicator() {
            return builder;
        }
    }

    public static final class CommonBuilder {
        final Fragment fragment;
        ViewGroup parent;
        int index;
        ViewGroup.LayoutParams layoutParams;
        IAgentWebSettings settings;
        android.webkit.WebChromeClient webChromeClient;
        PermissionInterceptor permissionInterceptor;
        SecurityType securityType = SecurityType.DEFAULT_CHECK;
        int errorLayout;
        int reloadId = -1;
        MiddlewareWebChromeBase middlewareWebChrome;
        MiddlewareWebClientBase middlewareWebClient;
        DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        boolean interceptUnknownUrl;
        WebView webView;

        CommonBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            this.permissionInterceptor = permissionInterceptor;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        /** 主页面加载出错时盖在页面上的布局；reloadId 为其中点击重新加载的 View，-1 为整个布局 */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int reloadId) {
            this.errorLayout = layoutRes;
            this.reloadId = reloadId;
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            this.middlewareWebChrome = middleware;
            return this;
        }

        public CommonBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            this.middlewareWebClient = middleware;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /** 没有应用能打开的非网页链接直接拦下 */
        public CommonBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public CommonBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        /** 加载 url（为空时不加载）并返回 AgentWeb */
        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) {
                agentWeb.getUrlLoader().loadUrl(url);
            }
            return agentWeb;
        }
    }

    // ------------------------------------------------------------------ parts

    /** WebView 及包住它的 FrameLayout */
    public static final class WebCreator {
        private final FrameLayout webParentLayout;
        private final WebView webView;

        WebCreator(FrameLayout webParentLayout, WebView webView) {
            this.webParentLayout = webParentLayout;
            this.webView = webView;
        }

        public FrameLayout getWebParentLayout() {
            return webParentLayout;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    private static final class UrlLoader implements IUrlLoader {
        private final WebView webView;

        UrlLoader(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void loadUrl(final String url) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                webView.loadUrl(url);
            } else {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }
        }

        @Override
        public void reload() {
            webView.reload();
        }
    }

    /** 跟随页面（Fragment）生命周期 */
    public static final class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        /**
         * This resumes only this WebView. AgentWeb's lifecycle also calls resumeTimers here and
         * pauseTimers in onPause, and this stub skips both, so JavaScript timers keep running
         * while the page is paused.
         */
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        /** 停止加载，从父 View 移除并销毁 WebView */
        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
