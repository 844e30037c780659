// Stand-in for SmartRefreshLayout's RefreshLayout under its shrunk name j (the type the shrunk listeners receive).
package com.scwang.smartrefresh.layout.a;

public interface j {
}
