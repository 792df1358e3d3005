/*
 * Drives the home recommendation feed: it pages through a repository by cursor, keeps the shown
 * entries in one shared items list and tells the view which index range changed. loadList is the
 * single fetch path. refresh restarts it with a null cursor and reload continues from the stored
 * nextCursor, while a loading flag drops overlapping calls. Like results, login events and
 * lifecycle callbacks edit the same list and notify the view by index. The presenter registers
 * with EventBus in init and unregisters only in onDestroy.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeRecommendPresenter(val view: GroupFeedView) : GroupFeedPresenter {

    /**
     * Created on first access, which happens while isPay below is initialised.
     */
    val payStatusPrefs by lazy { createPayStatusPrefs() }

    fun createPayStatusPrefs(): SharePreferenceUtils<Int> {
        return SharePreferenceUtils(Utils.getApp(), PAY_STATUS_KEY, PAY_STATUS_DEFAULT, "home")
    }

    /**
     * A stored value below zero means unset and maps to null, so the default -1 gives null. The
     * setter writes null back as -1, which keeps the round trip consistent.
     */
    override var isPay: Int? = payStatusPrefs.value.takeIf { it >= 0 }
        set(value) {
            field = value
            //保存到本地
            payStatusPrefs.value = value ?: -1
        }

    /**
     * 上一次的历史游标
     */
    private var nextCursor: String? = null

    /**
     * 是否正在加载数据
     */
    private var loading = false

    /**
     * 登录后待刷新标志
     */
    private var pendingLoginRefresh = false

    /**
     * 创建自增，请求翻页
     */
    private var page = 1

    private var repository: ModelRepository? = ModelRepository()

    override val items: ArrayList<MultiItemEntity> = ArrayList()

    init {
        EventBus.getDefault().register(this)
    }

    fun loadList(cursor: String?, isPay: Int?) {
        // A blank non-null cursor means there is no further page, so nothing is requested. A null
        // cursor requests the first page.
        cursor?.apply { if (isBlank()) return }
        // Drops the call while a request is in flight; onError and onSuccess reset the flag.
        if (loading) return
        loading = true
        //查询列表数据
        repository?.getRecommendList(cursor, 20, isPay, object : ListCallback<CommonListBean<HomeRecommendBean>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                loading = false
                // A null cursor marks a first-page request, and the view is told the error
                // happened on that first load.
                val empty = cursor == null
                view.showLoadError(code, msg ?: "", empty)
            }

            override fun onSuccess(source: CommonListBean<HomeRecommendBean>?) {
                loading = false
                val empty = cursor == null
                // Inside apply, list and nextCursor refer to the response, so the presenter's own
                // cursor is set through the labelled this.
                source?.apply {
                    if (empty) {
                        //下拉刷新，重新开始
                        items.clear()
                    }
                    // Taken before appending, so the view gets the exact inserted range. For
                    // example, with 20 items shown and 20 new ones it gets start 20 and count 20;
                    // after a refresh clears the list, start is 0.
                    val positionStart = items.size
                    val listSize = list?.size ?: 0
                    items.addAll(list ?: arrayListOf())
                    // The last argument tells the view whether another page exists, which is true
                    // when the response cursor is not blank.
                    view.showListData(positionStart, listSize, empty, nextCursor.isNotBlank())
                    this@HomeRecommendPresenter.setNextCursor(nextCursor)
                } ?: run {
                    // A null response body is reported as an error with code 0 and an empty
                    // message.
                    view.showLoadError(0, "", empty)
                }
            }

            override fun onCache(data: CommonListBean<HomeRecommendBean>?) {
                //当列表无数据时，使用缓存数据
                if (items.isEmpty() && data != null && !data.list.isNullOrEmpty()) {
                    val listSize = data.list?.size ?: 0
                    items.addAll(data.list ?: arrayListOf())
                    view.showLoadResult(listSize, false)
                }
            }
        })

        //统计页面加载
        view.getViewContext()?.let {
            val extra = HashMap<String, Any>().apply {
                put("type", 5)
                put("tab_id", 0)
                put("page", page.toString())
            }
            EventReporter.getInstance().reportEvent(it, "homepage_page_loaded", extra)
        }

        //统计tab点击
        ModelTracker.instance.trackHomepageModelTabClick("0", page.toString())

        // Grows once for each request sent, whether it later succeeds or fails; refresh resets it
        // to 1.
        page++
    }

    override fun reload() {
        // When the stored cursor is null, as before any successful load, this fetches the first
        // page and clears items on success.
        loadList(nextCursor, this.isPay)
    }

    fun setNextCursor(nextCursor: String?) {
        this.nextCursor = nextCursor
    }

    /**
     * 点赞/取消点赞
     */
    override fun likeItem(detailModel: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        // Sends the model's isLike value as it currently stands; on failure the callback asks the
        // view to toggle the like state back.
        repository?.updateModelLike(detailModel.id, detailModel.isLike, LikeResultCallback(detailModel, this, position))
    }

    /**
     * 点赞/取消点赞[ResultCallback2]
     */
    class LikeResultCallback(
        val model: GroupModelSimpleBean<SimpleUserInfo>,
        val presenter: HomeRecommendPresenter,
        val position: Int
    ) : ResultCallback2<Int> {

        /**
         * Reverts the like state in the view first, then removes the item if the code says the
         * model no longer exists, which also sends a delete message through deleteItem.
         */
        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            //点赞失败，恢复UI状态和数据
            presenter.view.toggleLikeState(model, position)
            if (ErrorCodes.isModelNotFound(code)) {
                //如果没有所要操作的模型，移除本地列表
                presenter.deleteItem(model)
            }
            if (!msg.isNullOrEmpty()) presenter.view.showError(msg)
        }

        /**
         * Posts the model id and like state to other subscribers, then sends an update bundle to
         * the view.
         */
        override fun onSuccess(data: Int?) {
            //点赞成功后，发起通知
            EventBus.getDefault().post(ModelListAttrEvent(model.id, model.isLike))
            presenter.sendResult(model, true)
        }

    }

    private fun sendResult(detailModel: GroupModelSimpleBean<SimpleUserInfo>, isUpdateOrDelete: Boolean) {
        val bundle = Bundle()
        // The bundle key gives the kind of change, update when true and delete when false, and the
        // model is the serialized value.
        bundle.putSerializable(if (isUpdateOrDelete) "update" else "delete", detailModel)
        view.dispatchMsg(bundle)
    }

    override fun deleteItem(detailModel: GroupModelSimpleBean<SimpleUserInfo>) {
        removeItem(detailModel, true)
    }

    override fun updateItem(detailModel: GroupModelSimpleBean<SimpleUserInfo>) {
        replaceItem(detailModel, true)
    }

    /**
     * 替换模型数据
     */
    private fun replaceItem(detailModel: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg: Boolean) {
        // Scans the whole list. For matches at indexes 2 and 7 the fold ends with 7, and it stays
        // -1 when nothing matches.
        val listIterator = items.listIterator()
        //只保留最后一个索引（当存在相同数据时，只有最后一个数据保留，才能保证索引正确）
        val index = listIterator.asSequence().withIndex().fold(-1) { acc, it ->
            val data = it.value
            if (data is HomeRecommendBean && data.model == detailModel) {
                it.index
            } else {
                acc
            }
        }
        if (-1 == index) return
        val homeRecommendBean = items[index] as? HomeRecommendBean ?: return
        // Before the incoming model takes the item's place, it gets the old total price (0 when
        // absent), the old printUVInfo and, only when it has none, the old maturityRating.
        detailModel.updateBeanNotifyPrice(homeRecommendBean.model?.totalPrice ?: 0)
        detailModel.printUVInfo = homeRecommendBean.model?.printUVInfo
        if (detailModel.maturityRating == null) {
            detailModel.maturityRating = homeRecommendBean.model?.maturityRating
        }
        homeRecommendBean.model = detailModel
        view.notifyItemRangeChanged(index, 1)
        if (postUpdateMsg) {
            sendResult(detailModel, true)
        }
    }

    /**
     * 移除模型数据
     */
    private fun removeItem(detailModel: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg: Boolean) {
        // indexOf compares with equals, so the probe bean finds an item only if HomeRecommendBean
        // equality matches it; only the first match is removed.
        val rangeBean = HomeRecommendBean(null, detailModel)
        val index = items.indexOf(rangeBean)
        if (-1 == index) return
        items.removeAt(index)
        view.notifyItemRangeRemoved(index, 1)
        if (postUpdateMsg) {
            sendResult(detailModel, false)
        }
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            //启动刷新逻辑
            refreshIfPending()
        }
    }

    /**
     * 启动刷新逻辑
     */
    private fun refreshIfPending() {
        // Refreshes only when a login is pending and view.isLoading() is true. Otherwise the flag
        // stays set for a later call from onResume or from a visibility change.
        if (pendingLoginRefresh && view.isLoading()) {
            pendingLoginRefresh = false
            view.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Other login event types are ignored.
        if (event.eventType == LoginEvent.LOGIN) {
            //启动刷新逻辑
            pendingLoginRefresh = true
            refreshIfPending()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {}

    override fun onResume(owner: LifecycleOwner) {
        refreshIfPending()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clears the repository's disposables and ends the EventBus registration made in init.
        repository?.clearDisposables()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 下拉刷新，刷新整个列表
     */
    override fun refresh() {
        // Resets the page counter and loads with a null cursor, which clears items when the
        // response arrives.
        page = 1
        loadList(null, isPay)
    }

    companion object {
        private const val PAY_STATUS_KEY = "sp_pay_or_no"
        private const val PAY_STATUS_DEFAULT = -1
    }

}
