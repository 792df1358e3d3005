package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * 帖子详情界面契约接口
 *
 * 功能描述：定义帖子详情界面的视图接口和参数获取方法
 */
interface PostDetailContract : BaseView2 {
    // --- 状态控制 ---

    /** 显示加载状态 */
    fun showLoadingState()

    /** 隐藏加载状态 */
    fun hideLoadingState()

    // --- 数据获取 ---

    /** 获取帖子详情数据 */
    fun getPostDetail(): PostDetailInfo?

    /** 获取帖子信息 */
    fun getPostInfo(): PostInfoBean?

    /** 是否已关注 */
    fun isFollowed(): Boolean

    /** 获取帖子ID */
    fun getPostId(): String

    /** 刷新 */
    fun refresh()
    // --- 成员回调 ---

    /** 成员加载后回调 */
    fun onMemberLoaded(model: GroupModelSimpleBean<SimpleUserInfo>)

    /**
     * 成员修改时调用，在列表进行相关更新
     */
    fun onMemberUpdated(modelInfo: GroupModelSimpleBean<SimpleUserInfo>)

    /** 判断当前用户是否为帖子创作者 */
    fun isPostOwner(): Boolean
}
