// Stand-in for AgentWeb (com.just.agentweb): WebChromeClient, the page's chrome client the app subclasses (title,
// progress); AgentWeb puts it at the end of the middleware chrome chain.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
