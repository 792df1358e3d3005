// Stand-in for SmartRefreshLayout 1.1.x api.RefreshKernel: the layout's handle given to its header and footer.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(@NonNull RefreshState state);
}
