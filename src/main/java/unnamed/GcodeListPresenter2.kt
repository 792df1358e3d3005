/*
 * Keeps an in-memory list of gcode items for one model and page type, fills it from paged queries
 * to CloudSliceRepository, and reports loads, errors and item changes to the MessageListView.
 * loadFirstPage, refresh and loadNextPage all go through loadPage, whose callback stores the page
 * index and hands the result to applyPageResult, which clears on page 1, appends, and recomputes
 * hasMore. Filter, keyword and time range are only stored by their setters and take effect on the
 * next loadPage. start() registers with EventBus and onDestroy unregisters and clears repository
 * disposables; in between, upload, slice-state and login events patch the list on the main thread.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.model.bean.GCodeUploadEvent
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.model.bean.SliceStateEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * pageType defaults to 39, which loadPage queries with neither uin nor shareUin; 40 and 48 send
 * the model id as shareUin, and 41 also drops the filter set.
 */
class GcodeListPresenter2(
    private val rootView: MessageListView,
    private var modelInfo: SimpleModelInfo<SimpleUserInfo>?,
    private var classType: Int? = null,
    private var pageType: Int = 39
) : GCodeUploadPresenter {

    private val gcodeList = ArrayList<GcodeSimpleBean>()

    private val repository = CloudSliceRepository()

    /**
     * Last page index that loaded successfully; set only in onSuccess, so a failed loadNextPage
     * asks for the same next page again.
     */
    private var page: Int = 1

    private val filterSet = HashSet<String>()

    private var keyword: String = ""

    /**
     * -1 for both times means no range has been set and is passed to the query as is.
     */
    private var startTime: Long = -1

    private var endTime: Long = -1

    /**
     * Starts true; loadFirstPage only queries while it is still true.
     */
    private var hasMore: Boolean = true

    /**
     * Lets repeated start() calls register once, and onDestroy unregister only if start() ran.
     */
    private var isRegistered = false

    private val pageSize = 1000

    private fun getFilterList(): List<String> = if (pageType == 41){
        ArrayList()
    }else{
        filterSet.toList()
    }

    private fun applyPageResult(list: List<GcodeSimpleBean>?, pageCount: Int, isRefresh: Boolean) {
        if (isRefresh) {
            gcodeList.clear()
        }
        // Start of the appended range for the view; always 0 after a refresh clear.
        val oldIndex = gcodeList.size
        val count = list?.size
        list?.also { gcodeList.addAll(it) }
        // Compares the requested pageCount, not the returned count, with pageSize: refresh asking
        // for 20 and getting 20 items gives true, while loadFirstPage asks for 1000, so hasMore
        // ends false and later loadFirstPage calls report false without querying.
        hasMore = (count ?: 0) >= 1 && pageCount < pageSize
        rootView.onListDataLoaded(oldIndex, count ?: 0, isRefresh, hasMore)
    }


    fun loadPage(
        pageIndex: Int,
        pageCount: Int = 20,
        call: ((result: Boolean) -> Unit)? = null
    ) {
        val cb = object : ResultCallback2<CommonListBean<GcodeSimpleBean>?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                call?.invoke(false)
                // The last argument tells the view whether the failed request was a first-page
                // load.
                rootView.onLoadError(code, msg ?: "", pageIndex == 1)

            }

            override fun onSuccess(t: CommonListBean<GcodeSimpleBean>?) {
                // page is stored before the null check, so a null body still moves page forward
                // even though onError follows.
                this@GcodeListPresenter2.page = pageIndex
                val isRefresh = pageIndex == 1
                if (t != null) {
                    applyPageResult(t.list, pageCount, isRefresh)
                    call?.invoke(true)
                } else {
                    // A null body is reported as error code 0 with an empty message, which also
                    // calls call with false.
                    onError(0, "", null)
                }


            }
        }
        // Page types 40 and 48 query by the model as share id, 39 by neither, all others by the model id
        val uin =
            if (pageType != 39 && pageType != 40 && pageType != 48) modelInfo?.id ?: "" else ""
        val shareUin = if (pageType == 40 || pageType == 48) modelInfo?.id ?: "" else ""

        repository.queryGcodeListWithState(
            getFilterList(),
            uin,
            shareUin,
            pageIndex,
            pageCount,
            true,
            classType,
            null,
            keyword,
            startTime,
            endTime,
            null,
            cb
        )
    }


    /**
     * Matches by id, updates only the first match in place and notifies the view at its index; no
     * match does nothing.
     */
    private fun replaceItem(item: GcodeSimpleBean) {
        for ((index, origin) in gcodeList.withIndex()) {
            if (item.id == origin.id) {
                origin.update(item)
                rootView.onItemSelected(index)
                break
            }
        }
    }

    fun updateItemInfo(modelInfo: GcodeInfoBean) {
        for ((index, origin) in gcodeList.withIndex()) {
            if (modelInfo.id == origin.id) {
                origin.update(modelInfo)
                rootView.onItemSelected(index)
                break
            }
        }
    }


    /**
     * The item leaves the local list and the removal message is sent only when the server call
     * returns true; a null or empty error message falls back to the failed_delete string.
     */
    fun deleteItem(item: GcodeSimpleBean) {
        rootView.finishRefresh()
        repository.removeGcode(item.id, object : ResultCallback2<Boolean> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideEmptyView()
                val errorMsg = if (msg == null || msg.isEmpty()) R.string.failed_delete else msg
                rootView.showToast(errorMsg)
            }

            override fun onSuccess(t: Boolean?) {
                rootView.hideEmptyView()
                if (t == true) {
                    removeItem(item)
                    notifyRemoveDevice(item)
                } else {
                    rootView.showToast(R.string.failed_delete)
                }

            }
        })
    }

    fun notifyRemoveDevice(item: GcodeSimpleBean) {
        val bundle = Bundle()
        // The removed item travels in the bundle under the key gCodeDeviceRemove.
        bundle.putSerializable("gCodeDeviceRemove", item)
        rootView.dispatchMsg(bundle)
    }

    override fun getModelId(): String? {
        return modelInfo?.id
    }

    override fun insertItemAtTop(item: GcodeSimpleBean) {
        // Inserted without a duplicate check, so the same item can appear twice.
        gcodeList.add(0, item)
        rootView.showLoading()
        rootView.showEmptyView()
    }

    override fun removeItem(bean: GcodeSimpleBean) {
        // indexOf relies on GcodeSimpleBean equality; an absent item is ignored.
        val index = gcodeList.indexOf(bean)
        if (index == -1) return
        gcodeList.removeAt(index)
        rootView.notifyItemRangeChanged(index, 1)

    }

    override fun removeItems(removeList: ArrayList<GcodeSimpleBean>) {
        gcodeList.removeAll(removeList)
        rootView.showEmptyView()
    }

    override fun loadFirstPage() {
        if (hasMore) {
            rootView.finishRefresh()
            // Requests a full pageSize page; the callback hides the empty view and forwards the
            // success flag.
            loadPage(1, pageSize) {
                rootView.hideEmptyView()
                rootView.onResultReceived(it)
            }
        } else {
            rootView.onResultReceived(false)
        }

    }

    override fun loadNextPage() {
        // Uses the default page size of 20.
        loadPage(page + 1)
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun discardItem(bean: GcodeSimpleBean, isCache: Boolean) {
        // Cached items are only dropped locally; others are deleted on the server first.
        if (isCache) {
            removeItem(bean)
        } else {
            deleteItem(bean)
        }
    }

    /**
     * Returns the live list, so callers that change it change this presenter's state.
     */
    override fun getGcodeList(): ArrayList<GcodeSimpleBean> = gcodeList

    override fun dismissItem(item: GcodeSimpleBean) {
        removeItem(item)
    }

    override fun onItemUpdated(bean: GcodeSimpleBean, isPostMsg: Boolean) {
        replaceItem(bean)
    }

    override fun onModelInfoChanged(bean: GcodeInfoBean) {
        // On page 40, an item whose model id no longer matches this presenter's model is removed,
        // matched by equality on a fresh bean filled from the update, instead of updated in place.
        if (pageType == 40 &&
            this.modelInfo != null && this.modelInfo?.id != bean.getModelInfo()?.id
        ) {
            val simple = GcodeSimpleBean()
            simple.update(bean)
            removeItem(simple)
        } else {
            updateItemInfo(bean)
        }

    }


    override fun setTimeRange(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
    }

    override fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun setFilter(type: Int, filterList: Set<String>): Boolean {

        // Replaces the whole filter set; it is used from the next loadPage on, and the method
        // always returns true.
        this.filterSet.clear()
        this.filterSet.addAll(filterList)
        return true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
        if (isRegistered) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun start() {
        if (!isRegistered) {
            isRegistered = true
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GCodeUploadEvent) {
        // Only events with errorCode 2 add items; each new item goes to index 0, so later items in
        // the event list end up above earlier ones.
        if (event.errorCode == 2) {
            val list = event.simpleList
            if (list != null) {

                var hasChange = false
                for (item in list) {
                    if (!gcodeList.contains(item)) {
                        // With a non-empty model id, only items of that same model are added;
                        // otherwise every item not already in the list is added.
                        if (this.modelInfo != null && !this.modelInfo?.id.isNullOrEmpty()) {
                            if (this.modelInfo?.id == item.modelInfo?.id) {
                                gcodeList.add(0, item)
                                hasChange = true
                            }
                        } else {
                            gcodeList.add(0, item)
                            hasChange = true
                        }

                    }
                }
                // The view is refreshed only if at least one item was added.
                if (hasChange) {
                    rootView.showLoading()
                    rootView.showEmptyView()
                }
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SliceStateEvent) {
        val list = event.list
        // Items are matched by id and updated in place; ids not in the list are ignored, yet the
        // view is refreshed in every case.
        for (item in list) {
            for (origin in gcodeList) {
                if (item.id == origin.id) {
                    origin.update(item)
                    break
                }
            }
        }
        rootView.showEmptyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only a LOGIN event has an effect, hiding the loading view.
        when (event.eventType) {
            //登录成功
            LoginEvent.LOGIN -> {
                rootView.hideLoading()
            }
            else -> {}
        }
    }
}
