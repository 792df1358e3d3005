// Stand-in for SmartRefreshLayout 1.1.x api.RefreshHeader: the pull-down header view.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
