package unnamed

import android.os.Bundle

interface MessageListView : BaseView3<GCodeUploadPresenter> {
    fun onResultReceived(suc: Boolean)
    fun showLoading()
    fun hideLoading()
    fun onItemSelected(index: Int)
    /**
     * Range updates pass a start index and the number of changed items.
     */
    fun notifyItemRangeChanged(index: Int, len: Int)
    fun dispatchMsg(bundle: Bundle)
    fun showToast(msg: Any)
    fun showEmptyView()
    fun hideEmptyView()
    fun finishRefresh()

}
