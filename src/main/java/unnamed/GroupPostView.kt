package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.model.bean.GroupModelSimpleBean

import java.io.Serializable

interface GroupPostView : BasePresenter<PostDetailInfo>, PageView {

    /**
     * Null when there is no search keyword.
     */
    fun getSearchKeyword(): String?

    fun showGroupList(model: GroupModelSimpleBean<SimpleUserInfo>)

    fun showGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>)

    fun refresh3()

    fun showPosts(list: List<PostDetailInfo>)

    fun showPostDetail(postInfo: PostDetailInfo)

    fun showInfo(info: Serializable?)

    fun showDetail(info: Serializable?)

    fun search(keyWord: String?)

    /**
     * The sort value may be null.
     */
    fun setSort(sort: Int?)
}
