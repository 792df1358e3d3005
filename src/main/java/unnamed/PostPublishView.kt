package unnamed

import android.content.Context
import com.rentetia.m.group.model.PostDetailInfo

/** The long-article publish screen as PostPublishPresenter drives it. */
interface PostPublishView {
    var presenter: EditPostLabelView
    fun getHostContext(): Context
    fun showLoading()
    fun dismissLoading()
    fun showMessage(msg: Any)
    fun setEmptyState(isEmpty: Boolean)
    fun refreshLabelList()
    /** Publishing failed: the publish button takes taps again. */
    fun enableNextButton()
    fun onPublishSuccess(postData: PostDetailInfo)
    fun showPostDetail(detailInfo: PostDetailInfo)
}
