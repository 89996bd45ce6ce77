// Stand-in for AgentWeb (com.just.agentweb): IUrlLoader, loads and reloads the AgentWeb's page.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void reload();
}
