/* Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout (no fitting version is served): the layout handed to listeners. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
