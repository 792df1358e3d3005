/*
 * Keeps an in-memory list of gcode entries for one screen and fills it page by page from
 * CloudSliceRepository, choosing the query by page type. Repository callbacks and slice-state
 * events then update entries with matching ids before calling the view. refresh and loadMore go
 * through dispatchLoad, which fetches by id for page type 47 and otherwise calls requestPage.
 * requestPage's callback hands results to onPageLoaded, which replaces or extends gcodeList. For
 * page types 39 and 40, loaded entries in state 3 or 4 go to SliceStatePoller, whose events arrive
 * in onMessageEvent on the main thread once start has registered this presenter with EventBus. Two
 * shared preferences hold a remembered gcode id and a counter that notifyGroupIfNeeded reads.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.model.bean.SliceStateEvent

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * pageType selects the repository query in requestPage, classType is passed to the queries as
 * type, and type is passed as netType to the 39, 48 and 40 queries only.
 */
class GcodeListPresenter(
    rootView: TextInputView,
    pageType: Int?,
    modelInfo: SimpleModelInfo<SimpleUserInfo>?,
    classType: Int? = null,
    type: Int ) : GcodeListContract {
    private var view: TextInputView = rootView
    private val pageType: Int? = pageType
    private var modelInfo: SimpleModelInfo<SimpleUserInfo>? = modelInfo
    private var classType: Int? = classType
    private val type = type
    /**
     * getGcodeItems returns this same instance rather than a copy, so every later mutation here is
     * visible to whoever holds it.
     */
    private var gcodeList = ArrayList<GcodeSimpleBean>()
    private var repository = CloudSliceRepository()
    /**
     * Holds the last page that loaded successfully; only the requestPage success callback writes
     * it, so a failed loadMore asks for the same next page again.
     */
    private var pageNum: Int = 1
    private var keyword = ""
    private var startTime = -1L
    private var endTime = -1L
    /**
     * Read only by loadGcodeById (page type 47), so setGcodeId must be called before refresh
     * there.
     */
    private var gcodeId = ""
    private var filterSet = HashSet<String>()
    /**
     * Counter of finished slices of remembered gcodes, default 0; read and raised in
     * notifyGroupIfNeeded.
     */
    private val cutCountPref = SharePreferenceUtils(Utils.getApp(), "sp_cut_count", 0, "aide")
    /**
     * Id of the gcode being watched, default empty; set in onPageLoaded and removed once that
     * gcode reaches state 1.
     */
    private val cutNamePref = SharePreferenceUtils(Utils.getApp(), "sp_cut_name", "", "aide")

    override fun getGcodeItems(): ArrayList<GcodeSimpleBean> {
        return this.gcodeList
    }

    override fun getModelInfo(): SimpleModelInfo<SimpleUserInfo>? {
        return this.modelInfo
    }

    override fun getPageType(): Int {
        // Only the reported value falls back to 39; the private checks below compare the nullable
        // field itself.
        return this.pageType ?: 39
    }

    override fun refresh() {
        dispatchLoad(1)
    }

    override fun loadMore() {
        // After page 2 has loaded this asks for page 3; pageNum itself changes only when that
        // response succeeds.
        val page = pageNum + 1
        dispatchLoad(page)
    }

    /**
     * filterType is not read; the set is replaced and takes effect on the next load.
     */
    override fun applyFilter(filterType: Int, filterList: Set<String>): Boolean {
        filterSet.clear()
        filterSet.addAll(filterList)
        return true
    }

    override fun updateGcodeProgress(infoBean: GcodeSimpleBean) {
        var index = 0
        for(gcode in gcodeList) {
            index ++
            if(infoBean.id != gcode.id)
                continue
            // When the incoming bean reports 0 but the stored entry already has progress, the
            // stored value is copied into the incoming bean so the update does not reset it; e.g.
            // stored 0.4, incoming 0 gives 0.4 after update.
            val isFirstResponse = infoBean.progress == 0f && gcode.progress > 0
            if(isFirstResponse) {
                infoBean.progress = gcode.progress
            }
            gcode.update(infoBean)
            // index is counted from 1 before the id check, so a match at the third element gives
            // position 2.
            view.setCursorPosition(index - 1)
            return
        }
    }

    override fun updateGcodeInfo(infoBean: GcodeInfoBean) {
        var index = 0
        for(gcode in gcodeList) {
            index ++
            if(infoBean.id != gcode.id)
                continue
            gcode.update(infoBean)
            view.setCursorPosition(index - 1)
            return
        }
    }

    override fun cancelGcode(infoBean: GcodeSimpleBean) {
        // pasteText runs before the request and selectAll runs in both callbacks, so each pair is
        // always completed.
        view.pasteText()
        repository.deleteRecord(infoBean.id, object: ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                view.selectAll()
                // The entry may have been removed while the request ran; indexOf then gives -1 and
                // only selectAll has happened.
                val index = gcodeList.indexOf(infoBean)
                if(index == -1)
                    return
                gcodeList[index].state = 3
                view.clearInput()
                // State 3 entries are handed to the poller so later SliceStateEvents update this
                // entry.
                SliceStatePoller.getInstance().addGcodeIds(arrayListOf(infoBean.id))
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                view.selectAll()
                view.showToast(msg)
            }
        })
    }

    override fun removeGcode(infoBean: GcodeSimpleBean) {
        // Local removal only; no repository request is made.
        val index = gcodeList.indexOf(infoBean)
        if(index == -1)
            return
        gcodeList.removeAt(index)
        view.selectRange(index, 1)
    }

    override fun stopGcode(infoBean: GcodeSimpleBean) {
        view.pasteText()
        repository.deleteGcode(infoBean.id, object: ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                view.selectAll()
                val index = gcodeList.indexOf(infoBean)
                if(index == -1)
                    return
                // Unlike cancelGcode, the stopped entry is not added to the poller.
                gcodeList[index].state = 5
                view.clearInput()
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                view.selectAll()
                view.showToast(msg)
            }
        })
    }

    override fun removeGcodes(removeList: ArrayList<GcodeSimpleBean>) {
        // removeAll drops every element equal to any member of removeList.
        gcodeList.removeAll(removeList)
        view.clearInput()
    }

    override fun setGcodeId(gcodeId: String) {
        this.gcodeId = gcodeId
    }

    override fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun setTimeRange(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
    }

    private fun isSpecialPage(): Boolean {
        return (pageType != null && pageType == 40) ||
                (pageType != null && pageType == 39)
    }

    private fun dispatchLoad(pageNum: Int) {
        // Type 43 reaches requestPage, which returns before any request, so no callback or view
        // call follows.
        if(pageType != null && pageType == 43) {
            requestPage(pageNum)
            return
        } else if(pageType != null && pageType == 47) {
            loadGcodeById()
            return
        }
        requestPage(pageNum)
    }

    private fun getFilterList(): List<String> {
        // Returns a new list, so later filter changes do not alter a query already sent.
        return if(filterSet.isNotEmpty()) filterSet.toList() else arrayListOf()
    }

    private fun requestPage(pageNum: Int) {
        val callback = object: ResultCallback2<CommonListBean<GcodeSimpleBean>?> {
            override fun onSuccess(result: CommonListBean<GcodeSimpleBean>?) {
                this@GcodeListPresenter.pageNum = pageNum
                val isRefresh = pageNum == 1
                if(result != null) {
                    onPageLoaded(result.list, pageNum, isRefresh)
                } else {
                    // A null result is reported as an error with code 0 and an empty message.
                    view.onLoadError(0, "", isRefresh)
                }
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                view.onLoadError(code, msg?: "", pageNum == 1)
            }
        }
        // Page type 43 issues no request.
        if(pageType != null && pageType == 43) {
            return
        }
        // Type 39 queries without a model id and with state null, 48 uses the model id and states
        // 1, 2 and 5, 40 uses the model id and state 1, and any other type calls queryGcodeSimple
        // without keyword, time range or netType.
        if(pageType != null && pageType == 39) {
            repository.queryGcodeListWithState(
                getFilterList(),
                "",
                "",
                pageNum,
                isUpload = false,
                type = classType,
                state = null,
                ckeyword = keyword,
                startTime = startTime,
                endTime = endTime,
                callback = callback,
                netType = type
            )
        } else if(pageType != null && pageType == 48) {
            repository.queryGcodeList(
                getFilterList(),
                "",
                modelInfo?.id ?: "",
                pageNum,
                isUpload = false,
                type = classType,
                ckeyword = keyword,
                startTime = startTime,
                endTime = endTime,
                states = arrayListOf(1, 2, 5),
                callback = callback,
                netType = type
            )
        } else if(pageType != null && pageType == 40) {
            repository.queryGcodeListWithState(
                getFilterList(),
                modelInfo?.id ?: "",
                "",
                pageNum,
                isUpload = false,
                type = classType, state = 1, ckeyword = keyword, startTime = startTime, endTime = endTime,
                callback = callback, netType = type
            )
        } else {
            repository.queryGcodeSimple(getFilterList(), modelInfo?.id?: "", 1, pageNum,
                false, type = classType, callback = callback)
        }
    }

    private fun onPageLoaded(list: List<GcodeSimpleBean>?, pageNum: Int, isRefresh: Boolean) {
        if(isRefresh)
            gcodeList.clear()
        // start is the size after any clear; with 20 entries and a 10-item page 3, start is 20 and
        // the count is 10, and the last argument is true only when the page is not empty.
        val start = gcodeList.size
        val pageSize = list?.size
        if(list != null)
            gcodeList.addAll(list)
        view.onListLoaded(start, pageSize?: 0, isRefresh, (pageSize?: 0) >= 1)
        // Runs on every loaded page, scanning the whole list for the remembered id.
        notifyGroupIfNeeded()
        if(!isSpecialPage() || list.isNullOrEmpty()) {
            return
        }
        val slicingIds = ArrayList<String>()
        for(bean in list) {
            // Entries in state 3 or 4 are polled; only the first such id is remembered, replacing
            // any earlier one.
            if(bean.state == 3 || bean.state == 4) {
                slicingIds.add(bean.id)
            }
        }
        if(slicingIds.isNotEmpty()) {
            cutNamePref.value = slicingIds.first()
            SliceStatePoller.getInstance().addGcodeIds(slicingIds)
        }
    }

    /**
     * Always replaces the whole list as a refresh and leaves pageNum unchanged.
     */
    private fun loadGcodeById() {
        repository.fetchGcodeByIds(arrayListOf(gcodeId), object: ResultCallback2<CommonListBean<GcodeSimpleBean>?> {
            override fun onSuccess(result: CommonListBean<GcodeSimpleBean>?) {
                if(result != null) {
                    gcodeList.clear()
                    val start = gcodeList.size
                    val pageSize = result.list?.size?: 0
                    gcodeList.addAll(result.list?: arrayListOf())
                    view.onListLoaded(start, pageSize, true, pageSize >= 1)
                } else {
                    view.onLoadError(0, "", true)
                }
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                view.onLoadError(code, msg?: "", true)
            }
        })
    }

    // Counts finished slices of the remembered gcode; on the third one the model's group name is shown.
    private fun notifyGroupIfNeeded(infoBean: GcodeSimpleBean? = null) {
        // Acts only while a prompt is allowed, an id is remembered and the count is below 3; once
        // the count reaches 3, later calls do nothing.
        if(!AppConfig2.groupPromptDisabled && cutNamePref.value.isNotBlank()) {
            if(cutCountPref.value < 3) {
                if(infoBean == null) {
                    val gcode = gcodeList.firstOrNull { bean ->
                        bean.id == cutNamePref.value && bean.state == 1
                    }
                    if(gcode != null) {
                        // Removing the id first makes each remembered gcode count once; e.g. count
                        // 2 becomes 3 and cutText receives the group name, or "" when there is
                        // none.
                        cutNamePref.remove()
                        cutCountPref.value += 1
                        if (cutCountPref.value == 3) {
                            view.cutText(gcode.modelInfo?.groupName?: "")
                        }
                    }
                } else {
                    if(infoBean.id == cutNamePref.value && infoBean.state == 1) {
                        cutNamePref.remove()
                        cutCountPref.value += 1
                        if (cutCountPref.value == 3) {
                            view.cutText(infoBean.modelInfo?.groupName?: "")
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
        SliceStatePoller.getInstance().release()
        // Undoes start: the poller is released and EventBus stops delivering SliceStateEvents
        // here.
        EventBus.getDefault().unregister(this)
    }

    override fun start() {
        // The isRegistered check keeps repeated start calls from registering twice, while retain
        // runs on each call.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        SliceStatePoller.getInstance().retain()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SliceStateEvent) {
        // Every list entry whose id matches an event bean is updated, not just the first, and each
        // match also feeds notifyGroupIfNeeded; clearInput runs once after all beans are
        // processed.
        for(bean in event.list) {
            for(gcode in gcodeList) {
                if(gcode.id != bean.id)
                    continue
                gcode.update(bean)
                notifyGroupIfNeeded(bean)
            }
        }
        view.clearInput()
    }
}
