package unnamed;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Refresh listener a binding creates per refreshable view; it hands the refresh back to the
 * binding with the source id given here.
 */
public final class ViewCallbackHandler implements OnRefreshListener {
    public final CallbackListener listener;
    public final int sourceId;

    public ViewCallbackHandler(CallbackListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.listener.onRefresh(this.sourceId, refreshLayout);
    }

    public interface CallbackListener {
        void onRefresh(int sourceId, RefreshLayout refreshLayout);
    }
}
