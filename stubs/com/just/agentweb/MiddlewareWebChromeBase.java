// Stand-in for AgentWeb (com.just.agentweb): MiddlewareWebChromeBase, a chrome client placed in front of the app's
// WebChromeClient; what it does not handle itself goes on to the next one.
package com.just.agentweb;

import android.webkit.WebView;

public abstract class MiddlewareWebChromeBase extends android.webkit.WebChromeClient {
    private android.webkit.WebChromeClient mDelegate;

    final void setDelegate(android.webkit.WebChromeClient delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mDelegate != null) {
            mDelegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mDelegate != null) {
            mDelegate.onReceivedTitle(view, title);
        }
    }
}
