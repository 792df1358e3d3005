package unnamed

import com.rentetia.libdb.bean.DownModelInfoBean

interface DownloadListView : BaseView3<DownloadModelView> {
    fun showMessage(msg: Any?)
    fun showLoading()
    fun hideLoading()
    fun showEmpty()
    fun showDownloaded(item: DownModelInfoBean)
    /**
     * Receives the removed entry itself, not its position.
     */
    fun onItemDeleted(item: DownModelInfoBean)
}
