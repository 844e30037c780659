// Stand-in for SmartRefreshLayout's RefreshLayout: the layout handed to its listeners and header.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.j;

public interface RefreshLayout extends j {
}
