package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo

/**
 * Presenter contract for member search. List rows are MultiItemEntity. How the auto flag affects
 * searchMembers is left to implementations.
 */
interface GroupMemberSearchView: BasePresenter<MultiItemEntity>, DefaultLifecycleObserver {
    /** The rows shown, which the page's adapter holds. */
    fun getItems(): MutableList<MultiItemEntity>

    /**
     * 搜索用户
     *
     * @param keyword 关键字
     */
    fun searchMembers(keyword: String, auto: Boolean)

    /**
     * 获取搜索关键字
     *
     * @return 关键字
     */
    fun getSearchKeyword(): String

    /**
     * 展示用户详情
     *
     * @param info
     */
    fun showUserDetail(info: SimpleUserInfo)

    /**
     * 设置是否为搜索模式
     *
     */
    fun setSearchMode(isSearch: Boolean)

    /**
     * 更新用户信息
     *
     * @param simpleUserInfo
     */
    fun updateUserDetail(simpleUserInfo: SimpleUserInfo)
}
