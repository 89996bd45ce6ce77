// Stand-in for AgentWeb (com.just.agentweb): WebListenerManager, sets the listeners (downloads) of the WebView.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

public interface WebListenerManager {
    WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener);
}
