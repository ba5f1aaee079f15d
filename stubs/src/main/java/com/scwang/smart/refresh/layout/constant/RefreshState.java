// A small working replacement for SmartRefreshLayout 2's RefreshState (a stand-in for the support-library build).
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish
}
