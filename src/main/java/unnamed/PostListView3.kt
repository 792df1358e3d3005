/*
 * Contract that joins BasePresenter over MultiItemEntity with ListContract and adds a search
 * keyword, a type, model deletion and update, and calls to show messages, info, loading, a post
 * list and a post's detail.
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.model.bean.GroupModelSimpleBean

import java.io.Serializable

interface PostListView3 : BasePresenter<MultiItemEntity>, ListContract {

    fun getSearchKeyword(): String
    fun setSearchKeyword(keyWord: String)
    fun getType(): Int

    fun deleteModel(model: GroupModelSimpleBean<SimpleUserInfo>)
    fun updateModel(model: GroupModelSimpleBean<SimpleUserInfo>)

    fun showMessage(info: Serializable)
    fun showInfo(info: Serializable)

    fun showLoading()

    fun showPostList(list: List<PostDetailInfo>)
    fun showPostDetail(postInfo: PostDetailInfo)
}
