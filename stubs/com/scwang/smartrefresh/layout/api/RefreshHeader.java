// Stand-in for SmartRefreshLayout 1.0.x: RefreshHeader, the view shown above the content while pulling down.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
