package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.model.bean.GroupModelSimpleBean

import java.io.Serializable

interface GroupPostView : BasePresenter<PostDetailInfo>, PageView {

    /**
     * Null when there is no search keyword.
     */
    val searchKeyword: String?

    fun showGroupList(data: GroupModelSimpleBean<SimpleUserInfo>)

    fun showModel(data: GroupModelSimpleBean<SimpleUserInfo>)

    fun refresh3()

    fun showPosts(posts: MutableList<PostDetailInfo>)

    fun showPostDetail(postInfo: PostDetailInfo)

    fun showInfo(info: Serializable)

    fun updateInfo(info: Serializable)

    fun search(keyword: String)

    /**
     * The sort value may be null.
     */
    fun setSort(sort: Int?)
}
