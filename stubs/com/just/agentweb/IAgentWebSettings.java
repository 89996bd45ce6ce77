// Stand-in for AgentWeb (com.just.agentweb): IAgentWebSettings, applies the settings to the AgentWeb's WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings<T> {
    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}
