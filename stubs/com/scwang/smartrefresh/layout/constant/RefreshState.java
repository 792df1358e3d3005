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
    Refreshing(true),
    Loading(true),
    TwoLevel(true),
    RefreshFinish,
    LoadFinish,
    TwoLevelFinish;

    /** True while the layout holds a header or footer open: refreshing, loading or in the second level. */
    public final boolean isOpening;

    RefreshState() {
        this(false);
    }

    RefreshState(boolean opening) {
        isOpening = opening;
    }
}
