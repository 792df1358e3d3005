// Stand-in for SmartRefreshLayout 1.1.x constant.RefreshState: the states of the refresh layout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    PullUpCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    ReleaseToTwoLevel,
    TwoLevelReleased,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading,
    TwoLevel,
    RefreshFinish,
    LoadFinish,
    TwoLevelFinish
}
