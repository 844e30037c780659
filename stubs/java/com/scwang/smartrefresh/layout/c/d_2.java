// Stand-in for SmartRefreshLayout's refresh listener under its shrunk name: a_(layout) is onRefresh(layout).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface d_2 extends OnRefreshListener {
    void a_(j refreshLayout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        a_(refreshLayout);
    }
}
