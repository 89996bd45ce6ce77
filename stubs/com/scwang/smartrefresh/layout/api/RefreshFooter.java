// Stand-in for SmartRefreshLayout 1.0.x: RefreshFooter, the view shown below the content while pulling up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
