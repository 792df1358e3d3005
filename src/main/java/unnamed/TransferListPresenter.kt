/*
 * Loads a paged list of users for targetId into the fragment, either the full list or group
 * members matching keyWords, and can add a chosen user to the group. init must run first, because
 * it creates the list and the repository. refresh and loadMore both go through fetchPage, and each
 * request's PageLoadCallback fills dataList, moves pageIndex and reports counts to the fragment,
 * ignoring responses from requests made before the latest refresh.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.moduleuser.R
import com.rentetia.moduleuser.module.follow.TransferListFragment
import io.reactivex.disposables.CompositeDisposable

class TransferListPresenter(val fragment: TransferListFragment) :
    BasePresenter<SimpleUserInfo>, DefaultLifecycleObserver {

    private // 分页
    var pageIndex = 1

    private // 每次刷新递增，用于丢弃旧请求的结果
    var loadGeneration = 0

    private // 数据
    lateinit var dataList: ArrayList<SimpleUserInfo>

    private // 数据源仓库
    lateinit var repository: FollowRepository

    public // 群ID或者用户ID
    var targetId = ""

    public // 关键字
    var keyWords: String? = null
       set(keyWords: String?) {
        field = keyWords
        // New keywords restart paging, so the next loadMore asks for page 2.
        this.pageIndex = 1
    }

    /**
     * Null or blank keywords give the full user list, and both branches share one callback bound
     * to the requested page.
     */
    private fun fetchPage(pageIndex: Int) {
        val callback = PageLoadCallback(pageIndex)
        val keywords = keyWords
        if (!keywords.isNullOrBlank()) {
            // 搜索使用仓库函数 发起请求
            repository.searchGroupMembers(
                groupId = targetId,
                keyword = keywords,
                page = pageIndex,
                callback = callback
            )
        } else {
            // 刷新重新加载 默认加载全部的数据 发起请求
            repository.fetchUserList(
                userId = targetId,
                page = pageIndex,
                callback = callback
            )
        }
    }

    /**
     * Must be called before refresh, loadMore, followUser or onDestroy, since they use the
     * lateinit fields.
     */
    fun init() {
        dataList = ArrayList()
        repository = FollowRepository(CompositeDisposable())
    }

    private fun loadPage(pageIndex: Int) {
        fetchPage(pageIndex)
    }

    /**
     * pageIndex only moves when a page succeeds, so calling loadMore again after a failure asks
     * for the same page.
     */
    override fun loadMore() {
        loadPage(pageIndex + 1)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
    }

    /**
     * The generation is bumped first, so callbacks from any earlier request, including pending
     * loadMore calls, drop their results.
     */
    override fun refresh() {
        loadGeneration++
        loadPage(1)
    }

    fun start() {
    }

    fun getList(): List<SimpleUserInfo> {
        return dataList
    }

    fun followUser(targetUserId: Long) {
        // On success the hosting activity finishes with RESULT_OK, and error codes other than 1062
        // get no handling here.
        repository.addUserToGroup(targetUserId, targetId, object : ResultCallback2<Boolean?> {
            override fun onSuccess(data: Boolean?) {
                fragment.requireActivity().setResult(Activity.RESULT_OK)
                fragment.requireActivity().finish()
            }

            override fun onError(
                code: Int,
                msg: String?,
                e: Throwable?
            ) {
                // 1062: 人数过多
                if (code == 1062) {
                    val userToManyTips = fragment.requireContext()
                        .getString(R.string.m_user_tips_to_many)
                    fragment.showTipDialog(userToManyTips)
                }
            }
        })
    }

    // 分页接口异步回调
    private inner class PageLoadCallback(private val requestedPage: Int) :
        ResultCallback2<CommonListBean<SimpleUserInfo>?> {
        /**
         * Records the generation current when the request starts, so the response can be checked
         * against it.
         */
        private val generation = loadGeneration

        override fun onSuccess(data: CommonListBean<SimpleUserInfo>?) {
            if (generation != loadGeneration) {
                return
            }
            val isRefresh = requestedPage == 1

            // A null body is reported with code 0, and only a refresh resets pageIndex, to 1.
            if (data == null) {
                if (isRefresh) {
                    pageIndex = requestedPage
                }
                fragment.onLoadError(0, "", isRefresh)
                return
            }

            pageIndex = requestedPage
            if (isRefresh) {
                dataList.clear()
            }

            // New rows start at originalSize: for example, 20 existing rows plus 5 kept gives
            // onLoadResult(20, 5, false, true).
            val originalSize = dataList.size
            val incoming = data.list
            val filtered = ArrayList<SimpleUserInfo>()
            // The current user is skipped, so additionCount can be smaller than the page, and a
            // page holding only that user passes false as the last argument.
            incoming?.forEach { bean ->
                if (!LoginManager.isCurrentUser(bean.userId)) {
                    filtered.add(bean)
                }
            }
            val additionCount = filtered.size

            if (additionCount > 0) {
                dataList.addAll(filtered)
            }

            fragment.onLoadResult(originalSize, additionCount, isRefresh, additionCount >= 1)
        }

        override fun onError(code: Int, msg: String?, e: Throwable?) {
            // A null message becomes empty text, and pageIndex stays unchanged.
            fragment.onLoadError(code, msg ?: "", requestedPage == 1)
        }
    }
}
