/*
 * View contract for the download list: loading, empty state, messages, page results, deleted
 * items, download limit and resuming a download.
 */
package unnamed

import com.rentetia.libdb.bean.DownModelInfoBean

interface DownloadListView : BaseView3<DownloadModelView> {
    fun showMessage(msg: Any)
    fun showLoading()
    fun hideLoading()
    fun showEmpty()
    fun continueDownload(item: DownModelInfoBean)
    fun onModelsLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)
    fun showDownloadLimit()
    fun onItemDeleted(item: DownModelInfoBean)
}
