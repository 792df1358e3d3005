package unnamed

import com.rentetia.modulemodel.model.bean.ChildModelInfoBean

/**
 * View side of ChildModelPresenter for listing and downloading child models.
 */
interface ModelDownloadView:BaseView3<ChildModelPresenter> {
    /**
     * 1 显示某条数据更新
     */
    fun notifyItemChanged3(pos: Int)

    /**
     * 2 移除某条数据
     */
    fun removeItem(pos: Int)

    /**
     * 3 开始下载
     */
    fun startDownload(url: String, downUrlExpireTime: Long, model: ChildModelInfoBean, modelId: String, trailType: Int)

    /**
     * 4 显示信息
     */
    fun showMsg(msg: Any?, code: Int? = 0);

    /**
     * 5 完成页面
     */
    fun finishPage();

    /**
     * 6 刷新列表
     */
    fun refreshList();

    /**
     * 7 显示loading
     */
    fun showLoading()
    /**
     * 8 隐藏loading
     */
    fun hideLoading()

    /** A page of [len] models was added at [index]; hasMore says whether another page follows. */
    fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean)
}
