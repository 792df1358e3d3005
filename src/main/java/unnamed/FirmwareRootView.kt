package unnamed

import android.content.Context

/**
 * The firmware list screen as FirmwareListPresenter drives it.
 */
interface FirmwareRootView {

    fun notifyDataLoaded(positionStart: Int, itemCount: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadFailed(code: Int, msg: String, isRefresh: Boolean)

    fun getViewContext(): Context?
}
