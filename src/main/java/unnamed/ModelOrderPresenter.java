package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.rentetia.modulemodel.model.bean.ModelOrderChildBean;
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean;

import java.util.List;

/**
 * Presenter of one order's detail page: the order, its child files page by page, and opening or
 * downloading one of them.
 */
public interface ModelOrderPresenter extends DefaultLifecycleObserver, BasePresenter<ModelOrderChildBean> {
    ModelOrderInfoBean getOrderInfo();

    String getFolderName();

    List<ModelOrderChildBean> getChildList();

    void loadNextPage();

    @Override
    default void loadMore() {
        loadNextPage();
    }

    void downloadModel(ModelOrderChildBean model, String downloadUrl);

    void startDownload(ModelOrderChildBean model, String folderName, int blockId);

    void refresh();

    void start();
}
