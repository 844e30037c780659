// Stand-in for SmartRefreshLayout's refresh header contract: told of state changes and of the end of a refresh.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Returns how long (ms) the header wants to stay shown after the refresh ends. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
