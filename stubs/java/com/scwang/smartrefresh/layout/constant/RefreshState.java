// Stand-in for SmartRefreshLayout's refresh states: None (idle) and PullDownToRefresh (from the pull until the
// refresh finishes).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh
}
