/*
 * Contract for a post-detail view, typed on PostDetailInfo, that shows post info and refreshes.
 */
package unnamed

import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean

interface PostDetailView : BasePresenter<PostDetailInfo> {

    fun showPostInfo(bean: PostInfoBean)

    fun onRefresh()
}
