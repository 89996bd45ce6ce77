// Stand-in for AgentWeb (com.just.agentweb): PermissionInterceptor, asked before a page's request needs permissions;
// returning true stops the request.
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
