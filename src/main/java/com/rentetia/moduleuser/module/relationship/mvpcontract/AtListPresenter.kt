/*
 * Builds and maintains a user-picking list with a followed-users section and a recommended-users
 * section, each made of a title row and a placeholder row that gives way to users once its request
 * returns. start must run first, because both section refreshes rely on the four rows that
 * addSectionTitles lays down. Keyword changes wait 500 ms and then narrow the list to followed
 * users whose nickname contains the keyword. While a filter is active, the full list is kept in
 * backupDataList and put back when the keyword becomes empty. Every list change is reported to the
 * view through its notify methods.
 */
package com.rentetia.moduleuser.module.relationship.mvpcontract

import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libuser.model.bean.RecommendUserInfoBean
import com.rentetia.moduleuser.R
import unnamed.AdapterItem
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.AtListContract
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import unnamed.Disposable
import unnamed.FollowRepository
import androidx.lifecycle.LifecycleOwner
import unnamed.LoginRepository
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import unnamed.RelationshipUtils
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SearchHelper
import java.util.concurrent.TimeUnit

class AtListPresenter(val rootView: AtListContract.View): AtListContract.Presenter{

    /**
     * Passed to followRepository and also given the debounce timer and filter subscriptions, so
     * one container tracks the running tasks.
     */
    private val disposables = CompositeDisposable()
    private var searchDisposable: Disposable? = null
    private var filterDisposable: Disposable? = null

    private val followRepository = FollowRepository(disposables)
    private val recommendRepository = LoginRepository()

    /**
     * When unfiltered it reads: follow title, follow rows or placeholder 11, recommend title,
     * recommend rows or placeholder 21. Index 1 and the last index are therefore the two slots
     * that the section refreshes rewrite.
     */
    private val adapterItems = ArrayList<AdapterItem>()

    private val followUserList = ArrayList<SimpleUserInfo>()
    private val recommendUserList = ArrayList<SimpleUserInfo>()

    /*内容列表的原始数据*/
    private val backupDataList = ArrayList<AdapterItem>()

    /**
     * Holds the last page whose follow response was handled; only page 1 clears followUserList
     * before new users are appended.
     */
    private var page = 1
    private var keyword = ""

    override fun start() {
        // 添加分段标题
        addSectionTitles()
        // 加载关注列表
        loadFollowList(page)
        // 加载推荐列表
        loadRecommendList()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        followRepository.release()
    }

    /**
     * The view reads this same instance, so each add, remove or clear on adapterItems is followed
     * by a notify call whenever it changes what is shown.
     */
    override fun getDataList(): MutableList<AdapterItem> = adapterItems

    /**
     * Users already followed are skipped, as are users who are not currently a row of
     * adapterItems, for example rows dropped by an active filter.
     */
    override fun changeRelationship(info: SimpleUserInfo) {
        // 已经是关注状态，直接返回
        if (RelationshipUtils.isFollowed(info.relationship)) {return}
        // 获取要改变关注状态条目所在的位置
        val index = adapterItems.indexOf(info)
        // 位置无效，直接返回
        if (index == -1) { return }

        // 重新创建对象，作为请求参数
        val targetUser = info.copy()

        // 请求修改关注关系
        followRepository.updateRelationship(targetUser, true, object : ResultCallback<Int> {
            // The clicked user's position is looked up again when the response arrives, since the
            // list may have changed in the meantime.
            override fun onSuccess(data: Int?) {
                // 获取请求位置条目
                val position = adapterItems.indexOf(info)
                // 修改关注状态
                info.relationship = data!!
                // 刷新对应的item
                if (position != -1) { rootView.notifyItemChanged(position) }
            }

            override fun onFailure(code: Int, msg: String?, tr: Throwable?) {
                // The row is repainted with its unchanged relationship; the server message is
                // shown, or the generic failure text when that message is empty.
                val position = adapterItems.indexOf(info)
                // 刷新对应的item
                if (position != -1) { rootView.notifyItemChanged(position) }
                // 提示失败
                rootView.showMessage(if (TextUtils.isEmpty(msg)) R.string.text_fail else msg!!)
            }
        })
    }

    override fun refresh() {
    }

    override fun loadMore() {
    }

    override fun onKeywordChanged(keyword: String) {
        this.keyword = keyword

        // 停止上一次延时任务
        val lastSearch = searchDisposable
        // Disposing the pending timer first means rapid typing leaves only the newest keyword
        // waiting, so filterUsers runs once per pause of 500 ms, on the main thread.
        if (lastSearch != null && !lastSearch.isDisposed) { lastSearch.dispose() }

        // 延时500豪秒响应关键字变化
        val observable = Observable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        // 开启搜索
        searchDisposable = observable.a({filterUsers(keyword)}, IgnoreErrorConsumer)
        // 管理
        disposables.add(searchDisposable!!)
    }

    // 添加分段标题
    private fun addSectionTitles() {
        // 关注的人,分段标题
        adapterItems.add(CommonAdapterItem(1,
            title = rootView.getViewContext()!!.resources.getString(R.string.text_title_follows), level = 1))
        // 默认为空,后续会根据是否有数据改变显示
        adapterItems.add(CommonAdapterItem(11, title = "", level = 2))

        // 猜你喜欢，分段标题
        adapterItems.add(CommonAdapterItem(2,
            title = rootView.getViewContext()!!.resources.getString(R.string.text_recommend), level = 1))
        // 默认为空,后续会根据是否有数据改变显示
        adapterItems.add(CommonAdapterItem(21, title = "", level = 2))

        // 刷新所有数据
        rootView.notifyItemRangeChanged(0, adapterItems.size, true, false)
    }

    // 加载关注列表
    private fun loadFollowList(page: Int) {
        // 加载我的关注数据
        followRepository.getFollowList(object : ResultCallback<CommonListBean<SimpleUserInfo>> {
            // A null body on page 1 still records the page; any non-null body records it, page 1
            // replaces the list and later pages append to it. The follow section is rebuilt in
            // every case.
            override fun onSuccess(data: CommonListBean<SimpleUserInfo>?) {
                // 下拉刷新
                val refresh = page == 1
                // 获取数据失败
                if (data == null) { if (refresh) { this@AtListPresenter.page = page }
                } else{
                    this@AtListPresenter.page = page
                    if (refresh) { followUserList.clear() }
                    data.list?.also { followUserList.addAll(it) }
                }

                // refreshFollowSection rewrites index 1 of backupDataList while filtering,
                // otherwise of adapterItems. With three follows the placeholder becomes u1, u2,
                // u3, giving title, u1, u2, u3, title, placeholder, and rows 1 to 3 are notified.
                // With none, index 1 becomes a placeholder carrying this text. The view is
                // notified only when adapterItems itself changed.
                refreshFollowSection(0, this@AtListPresenter.rootView.getViewContext()?.getString(R.string.empty_text_no_follow_data) ?: "")
            }

            override fun onFailure(code: Int, msg: String?, tr: Throwable?) {
                // followUserList keeps whatever it already held, so the failure text appears only
                // when it is empty.
                refreshFollowSection(code, this@AtListPresenter.rootView.getViewContext()?.getString(R.string.load_data_failed_text) ?: "")
            }
        })
    }

    // 刷新关注的人列表
    private fun refreshFollowSection(code: Int, msg: String) {
        // 默认作用的刷新条目数量
        var itemCount = 1

        // 过滤中则修改原始数据
        val items = if (backupDataList.isNotEmpty()) backupDataList else adapterItems
        // 有关注的人
        if (!followUserList.isEmpty()) {
            // 移除第二项“空”布局展示的数据
            items.removeAt(1)
            // 设置关注列表条目的布局类型
            followUserList.forEach { it.itemViewType = 0}
            // 数据插入到第二项的位置
            items.addAll(1, followUserList)
            // 更新刷新item的数量
            itemCount = followUserList.size
        }
        // 没有关注的人
        else {
            // 显示提示文字
            items[1] = CommonAdapterItem(11, title = msg, level = 2)
        }

        // 刷新列表
        if (items === adapterItems) { rootView.notifyItemRangeChanged(1, itemCount, true, false) }
    }

    // 加载推荐列表
    private fun loadRecommendList() {
        // 加载推荐数据
        recommendRepository.getRecommendUsers(1, callback = object : ResultCallback<List<RecommendUserInfoBean>> {
            // Replaces recommendUserList with each entry's userInfo, dropping entries that have
            // none; a null body leaves the list empty.
            override fun onSuccess(data: List<RecommendUserInfoBean>?) {
                // 清空历史数据
                recommendUserList.clear()
                // 获取推荐用户的信息
                if (data != null) {
                    recommendUserList.addAll(data.mapNotNull { it.userInfo })
                }

                // refreshRecommendSection treats the last row as the recommend placeholder. With
                // three follows the list has six rows, so four users replace index 5, the list
                // grows to nine rows and rows 5 to 8 are notified. Follows go in at index 1 and
                // recommendations at the end, so the two responses may arrive in either order.
                refreshRecommendSection(this@AtListPresenter.rootView.getViewContext()?.getString(R.string.empty_text_no_data) ?: "")
            }

            override fun onFailure(code: Int, msg: String?, tr: Throwable?) {
                refreshRecommendSection(this@AtListPresenter.rootView.getViewContext()?.getString(R.string.load_data_failed_text) ?: "")
            }
        })
    }

    // 刷新推荐的人列表
    private fun refreshRecommendSection(msg: String) {
        // 默认作用的刷新条目数量
        var itemCount = 1

        // 过滤中则修改原始数据
        val items = if (backupDataList.isNotEmpty()) backupDataList else adapterItems
        // 最后一项，即推荐“空”布局的位置
        val titlePosition = items.size -1
        // 有推荐的人
        if (!recommendUserList.isEmpty()) {
            // 移除推荐“空”布局展示的数据
            items.removeAt(titlePosition)
            // 设置推荐列表条目的布局类型
            recommendUserList.forEach { it.itemViewType = 3}
            // 数据追加到列表末尾
            items.addAll(recommendUserList)
            // 更新刷新item的数量
            itemCount = recommendUserList.size
        }
        // 没有推荐的人
        else {
            // 显示提示文字
            items[titlePosition] = CommonAdapterItem(21, title = msg, level = 2)
        }

        // 刷新列表
        if (items === adapterItems) { rootView.notifyItemRangeChanged(titlePosition, itemCount, true, false) }
    }

    // 根据关键字，过滤关注的人
    private fun filterUsers(keyword: String) {
        // 停止上一个数据过滤任务
        val lastFilter = filterDisposable
        // A filter still in flight is dropped so that it cannot overwrite the result for a newer
        // keyword.
        if (lastFilter != null && !lastFilter.isDisposed) { lastFilter.dispose() }

        // 判空
        if (TextUtils.isEmpty(keyword)) {
            // 原始数据不为空，直接恢复原始数据
            if (backupDataList.isNotEmpty()) {
                // Restoring also ends the filtered state, because an empty backup is what marks
                // the list as unfiltered.
                adapterItems.clear()
                adapterItems.addAll(backupDataList)
                backupDataList.clear()
            }

            // 刷新列表
            rootView.notifyDataSetChanged()
        }
        // 不为空，进行搜索
        else {
            // Only followUserList is searched, so recommendations and both section titles are
            // hidden while a keyword is set.
            filterDisposable = SearchHelper.transform(Observable.fromIterable(followUserList))
                .a(KeywordFilter(keyword))
                .f()
                .a({
                    // 如果原始数据为空，备份一遍
                    if (backupDataList.isEmpty()) {
                        // The backup is taken only on the first filter of a session, so later
                        // keywords still restore the full list rather than an earlier filtered
                        // one.
                        this.backupDataList.clear()
                        this.backupDataList.addAll(this.adapterItems)
                    }
                    // 更新数据
                    this.adapterItems.clear()
                    this.adapterItems.addAll(it)

                    // 刷新列表
                    rootView.notifyDataSetChanged()
                }, {
                    // 如果原始数据为空，备份一遍
                    if (backupDataList.isEmpty()) {
                        // The error path backs up the list in the same way, so clearing the
                        // keyword still brings the full list back.
                        this.backupDataList.clear()
                        this.backupDataList.addAll(this.adapterItems)
                    }
                    // 更新数据，过滤失败，展示错误
                    this.adapterItems.clear()
                    // The whole visible list is replaced by a single placeholder row that carries
                    // the failure text.
                    this.adapterItems.add(CommonAdapterItem(11, title =
                    rootView.getViewContext()?.getString(R.string.load_data_failed_text) ?: "", level = 2))

                    // 刷新列表
                    rootView.notifyDataSetChanged()
                })
            // Added to the shared container alongside the debounce timer.
            disposables.add(this.filterDisposable!!)
        }
    }

    /*通过输入昵称进行筛选*/
    private class KeywordFilter(private val keyword: String): Predicate<SimpleUserInfo> {
        /**
         * Case-sensitive substring match on nickName: "an" keeps "Dan" but not "ANNA". An empty
         * keyword would keep everyone, but filterUsers handles that case before any filtering.
         */
        override fun a(e: SimpleUserInfo): Boolean {
            return e.nickName.indexOf(keyword) != -1
        }
    }

    /*忽略关键字切换异常*/
    private object IgnoreErrorConsumer: Consumer<Throwable> {
        /**
         * Discards every error it receives; it is the error handler of the debounce timer.
         */
        override fun accept(e: Throwable) {}
    }
}
