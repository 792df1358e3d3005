/*
 * Handles a page loaded by userId and merges it into the presenter the same way as for target ids.
 * On a refresh of the logged-in user's list, it also stores the returned total in the cached
 * statistics and broadcasts it.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.UserCountUpdateEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libuser.common.LoginConstant
import org.greenrobot.eventbus.EventBus
import unnamed.ResultCallback2 as ResultCallback

/**
 * 刷新指定页的 resultCallback
 * @param [pageIndex] 页面索引
 * @param [presenter] presenter
 */
class RefreshPageCallback(
    private val pageIndex: Int,
    private val presenter: FollowListPresenter
) : ResultCallback<CommonListBean<SimpleUserInfo>> {

    override fun onError(code: Int, msg: String?, t: Throwable?) {
        presenter.rootView.onLoadFailed(code, msg.orEmpty(), pageIndex == 1)
    }

    override fun onSuccess(data: CommonListBean<SimpleUserInfo>?) {
        val isRefresh = pageIndex == 1
        if (data == null) {
            // A null body fails with code 0, and only page 1 resets currentPage.
            if (isRefresh) presenter.currentPage = pageIndex
            presenter.rootView.onLoadFailed(0, "", isRefresh)
            return
        }

        presenter.currentPage = pageIndex
        if (isRefresh) presenter.dataList.clear()

        // Size before appending, so the view knows where the new rows start.
        val prepareCount = presenter.dataList.size
        val resultList = data.list as List<SimpleUserInfo>
        val count = resultList.size
        if (count > 0) presenter.dataList.addAll(resultList)

        // Paging stops for the logged-in user's own follow list, whose request ignores the page;
        // otherwise any non-empty page keeps it open.
        val hasMore = !(presenter.isFollow && LoginManager.isCurrentUser(presenter.userId)) && count >= 1

        // 更新用户统计信息（仅刷新自己的数据时）
        if (isRefresh && LoginManager.isCurrentUser(presenter.userId)) {
            LoginConstant.userInfo?.statisticUserInfo?.let { stats ->
                if (presenter.isFollow) {
                    stats.followCount = data.count.toLong()
                } else {
                    stats.fansCount = data.count.toLong()
                }
                EventBus.getDefault().post(
                    UserCountUpdateEvent(
                        presenter.userId,
                        stats.followCount,
                        stats.fansCount,
                        stats.likeCount
                    )
                )
            }
        }

        presenter.rootView.onLoadSuccess(prepareCount, count, isRefresh, hasMore)
    }
}
