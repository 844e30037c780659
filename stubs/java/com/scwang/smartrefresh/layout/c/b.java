// Stand-in for SmartRefreshLayout's load-more listener under its shrunk name b: a(layout) is onLoadMore(layout).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public interface b extends OnLoadMoreListener {
    void a(j refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        a(refreshLayout);
    }
}
