/*
 * View contract paired with ModelOrderPresenter: it shows a signed URL with its expiry, toasts, a
 * loading indicator, and paged load results or errors marked as refresh or append.
 */
package unnamed

import android.content.Context
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean

interface ModelOrderSignView : BaseView3<ModelOrderPresenter> {

    fun showSignedUrl(
        signUrl: String, expire: Long, model: ModelOrderChildBean, groupId: String?, trailType: Int
    )

    fun showToast(msg: Any?)

    fun showLoading()

    fun hideLoading()

    fun hostContext(): Context?

    /** A page of children arrived: [len] items added at [index]. */
    fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
}
