/*
 * Backs a screen that lists and manages delay-video or playback items under one of several tabs,
 * loading pages from a repository and publishing them through the base model's list, state,
 * loading and message live data. The tab string picks the loader for each page: the delay-video
 * tab follows a server cursor, while the other tabs count pages from 1. Every loader appends into
 * the same mutable list, clears it only on the first page, and then either publishes it or hands
 * it to a caller's callback. Selection, batch delete, rename and select-all all work on that
 * shared list, so setTabInfo should run before loadFirstPage, which should run before refresh.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.rentetia.moduledevices.utils.VideoEnumTab
import java.text.DecimalFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

class DelayVideoViewModel : BaseViewModel<VideoDelayInfoBean>() {
    // 会员 10 天内到期且未开启自动续费时为 true
    var vipActive: Boolean = false
    var videoRecordId: String? = null
    var printId: String? = null
    /**
     * Cursor for the next delay-video page; set to an empty string when a response has no cursor,
     * and refresh treats that empty value as the end of the list.
     */
    var nextCursor: String? = null
    var managerFlag: Boolean = false
    /**
     * Set to true only when the last page returned items and was requested with fewer than
     * pageSize items, so a pageSize-sized request always clears it.
     */
    var hasMore = false

    /**
     * Carries the position of a renamed item rather than a page number.
     */
    val pageNumLive = MutableLiveData2<Int>()
    val pageNum: LiveData<Int> = pageNumLive
    val expiryLive = MutableLiveData2<Boolean>()
    val expiry: LiveData<Boolean> = expiryLive

    var tab: String = VideoEnumTab.DELAY_VIDEO.tag
    val repository = VideoDelayRepository()
    /**
     * Last page loaded by the page-numbered tabs; refresh asks for the page after it.
     */
    private var currentPage = 1
    /**
     * Request size used by toggleSelectAll to fetch everything in one call, and the bound checked
     * when setting hasMore.
     */
    private val pageSize = 1000

    private val showActionLive = MutableLiveData2<Boolean>()
    val showAction: LiveData<Boolean> = showActionLive

    var memberInfo: Pair<Int, Int> = Pair(1, 0)
    val startDate = "2025-05-20"
    val endDate = "2025-08-01"

    /**
     * Turns milliseconds into zero-padded hours, minutes and seconds; for example 3725000 gives
     * hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3600 - 120 = 5, so the result is "01:02:05".
     * Hours are not capped, so 100 hours prints as "100".
     */
    private fun formatMillis(time: Long): String {
        val formatter = DecimalFormat("00")
        val stringBuilder = StringBuilder()
        val hours = time / (1000 * 60 * 60)
        if (hours > 0) {
            stringBuilder.append("${formatter.format(hours)}:")
        } else {
            stringBuilder.append("00:")
        }
        val minutes = (time / (1000 * 60) - hours * 60)
        if (minutes > 0) {
            stringBuilder.append("${formatter.format(minutes)}:")
        } else {
            stringBuilder.append("00:")
        }
        val seconds = time / 1000 - hours * 60 * 60 - minutes * 60
        stringBuilder.append(formatter.format(seconds))

        return stringBuilder.toString()
    }

    /**
     * Returns success plus no message, or failure plus the server message or a fallback string
     * resource. Tabs other than the delay-video and group tabs report success without calling the
     * server.
     */
    private suspend fun deleteChunk(bathItems: List<VideoDelayInfoBean>): Pair<Boolean, Any?> {
        val response = when (tab) {
            VideoEnumTab.DELAY_VIDEO.tag -> repository.removeVideoDelayIdsSuspend(bathItems.map { it.id })
            VideoEnumTab.PLAY_BACK_GROUP.tag -> {
                // An empty group batch counts as success without a request.
                if (bathItems.isEmpty()) return Pair(true, null)
                repository.removeVideoDelaysSuspend(bathItems.map { it.printId })
            }
            else -> return Pair(true, null)
        }

        return if (response.code == 0) {
            Pair(true, null)
        } else {
            Pair(false, response.msg.ifBlank { R.string.failed_delete })
        }
    }

    /**
     * Deletes in batches of 500 on the IO dispatcher and then updates the list and selection on
     * the main thread. A failed batch does not stop the rest, so a partial failure still removes
     * the items that succeeded.
     */
    fun deleteSelected(list: ArrayList<VideoDelayInfoBean>, allDeleteCallBack: () -> Unit) {
        loadingLive().value = true
        viewModelScope.launch(Dispatchers.IO) {
            var deleteError: Any? = null
            val deleteSucList = arrayListOf<VideoDelayInfoBean>()

            // 每批最多删除 500 条
            for (i in list.indices step 500) {
                val end = (i + 500).coerceAtMost(list.size)
                val result = deleteChunk(list.subList(i, end))

                if (result.first) {
                    deleteSucList.addAll(list.subList(i, end))
                } else {
                    // Only the last failure's message is kept, and it is shown only if no batch
                    // succeeded.
                    deleteError = result.second ?: R.string.failed_delete
                }
            }

            withContext(Dispatchers.Main) {
                loadingLive().value = false

                if (deleteSucList.isNotEmpty()) {
                    listLive().value?.removeAll(deleteSucList.toSet())

                    selectedList().removeAll(deleteSucList.toSet())
                    // A new list is passed so that observers of the selection see a changed value.
                    setSelectedList(ArrayList(selectedList()))

                    if (!listLive().value.isNullOrEmpty()) {
                        // Reassigning the same list object is what notifies observers after the
                        // in-place removal.
                        listLive().value = listLive().value
                    } else {
                        // Runs when every item is gone, letting the caller handle the empty
                        // screen.
                        allDeleteCallBack.invoke()
                    }
                } else {
                    messageLive().value = deleteError
                }
            }
        }
    }

    /**
     * Looks the item up in itemsLive by equality and removes it, returning its former index, or -1
     * when it is absent or the list is null.
     */
    fun removeItem(info: VideoDelayInfoBean): Int {
        val position = itemsLive().value?.indexOf(info) ?: -1

        if (position != -1) {
            itemsLive().value?.remove(info)
        }

        return position
    }

    /**
     * Copies the new data into the matching element of itemsLive in place and returns its index,
     * or -1 when nothing matches.
     */
    fun updateItem(info: VideoDelayInfoBean): Int {
        val position = itemsLive().value?.indexOf(info) ?: -1
        if (position != -1) {
            itemsLive().value?.get(position)?.update(info)
        }

        return position
    }

    /**
     * Renames on the IO dispatcher through the endpoint for the current tab. Any thrown exception
     * goes to the handler, which turns off loading and shows a generic failure on the main thread.
     */
    fun renameItem(bean: VideoDelayInfoBean, name: String) {
        loadingLive().value = true
        val throwableHandler = CoroutineExceptionHandler { _, _ ->
            viewModelScope.launch(Dispatchers.Main) {
                loadingLive().value = false
                messageLive().value = R.string.text_fail
            }
        }

        viewModelScope.launch(Dispatchers.IO + throwableHandler) {
            val response = when (tab) {
                VideoEnumTab.DELAY_VIDEO.tag -> repository.updateVideoDelayName(bean.id, name)
                else -> repository.updatePrintName(bean.printId, name)
            }

            withContext(Dispatchers.Main) {
                loadingLive().value = false
                if (response.code == 0) {
                    // The local name changes only after the server reports code 0, and the item's
                    // position is then posted so the view can redraw that row.
                    bean.name = name
                    val position = updateItem(bean)
                    if (position != -1) {
                        pageNumLive.value = position
                    }
                } else {
                    messageLive().value = response.msg.ifBlank { R.string.text_fail }
                }
            }
        }
    }

    /**
     * Loads the next page for the current tab. An unknown tab does nothing.
     */
    fun refresh() {
        if (tab == VideoEnumTab.DELAY_VIDEO.tag) {
            if (nextCursor == "") {
                // No further cursor, so it reports a success with zero new items, keeping the
                // current size as the previous count.
                netStateLive().value = NetListLiveData.Success(listLive().value?.size ?: 0, 0, false, false)
            } else {
                loadDelayListByCursor(nextCursor)
            }
        } else if (tab == VideoEnumTab.PLAY_BACK_GROUP.tag) {
            loadGroupPage(currentPage + 1)
        } else if (tab == VideoEnumTab.PLAY_BACK_CHILD.tag) {
            loadChildPage(currentPage + 1)
        } else if (tab == VideoEnumTab.OLD_DELAY_VIDEO.tag) {
            loadOldPage(currentPage + 1)
        }
    }

    /**
     * Fetches membership on the IO dispatcher. runCatching discards any failure, leaving
     * memberInfo and vipActive unchanged.
     */
    fun loadMemberInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                val bean = repository.fetchMemberUserInfo()

                withContext(Dispatchers.Main) {
                    val data = bean.result
                    if (bean.code == 0 && data != null) {
                        memberInfo = Pair(data.level, data.timelapseValue)
                        // The end value is multiplied by 1000, so it is read as seconds and
                        // compared with the current time in milliseconds.
                        val diff = data.end * 1000 - System.currentTimeMillis()

                        if (diff > 0) {
                            // Partial days round up: 9.5 days left gives 9 + 1 = 10 days, which
                            // still sets vipActive when auto-renew is off.
                            val days = diff / 1000 / 60 / 60 / 24L + 1
                            val autoRenew = data.subscriptionAutoRenew
                            vipActive = if (autoRenew) {
                                false
                            } else {
                                days <= 10
                            }
                        } else {
                            vipActive = false
                        }
                    } else {
                        // Falls back to level 1 and value 0 for whatever the failed response
                        // lacks.
                        memberInfo = Pair(data?.level ?: 1, data?.timelapseValue ?: 0)
                    }

                    // Only ever turns the action on; a zero value leaves it as it was.
                    if (memberInfo.second != 0) {
                        showActionLive.value = true
                    }
                }
            }
        }
    }

    /**
     * Loads one page of child videos for printId and replaces each item's name with its time
     * range. With a callback, neither the list nor the net state is published, so the caller must
     * handle both.
     */
    fun loadChildPage(pageNum: Int, pageCount: Int = 20, callback: ((ArrayList<VideoDelayInfoBean>) -> Unit)? = null) {
        repository.listPrintChildVideos(pageNum, printId ?: "", pageCount, callback = object : ResultCallback2<CommonListBean<VideoDelayInfoBean>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                netStateLive().value = NetListLiveData.Error(code, msg ?: "", pageNum == 1)
            }

            override fun onSuccess(t: CommonListBean<VideoDelayInfoBean>?) {
                val isFirst = pageNum == 1
                currentPage = pageNum
                val roll = listLive().value ?: arrayListOf()
                if (isFirst) roll.clear()
                val prevSize = roll.size
                val size = t?.list?.size ?: 0

                if (size > 0) {
                    // The non-null assertion holds because a size above zero implies the list is
                    // present.
                    t?.list!!.forEach {
                        // startTime and endTime are scaled by 1000 and read as seconds, so a start
                        // of 3725 shows as "01:02:05".
                        val format = String.format("%s-%s", formatMillis(it.startTime * 1000), formatMillis(it.endTime * 1000))
                        it.name = format
                        roll.add(it)
                    }
                }

                hasMore = size > 0 && pageCount < pageSize

                if (callback != null) {
                    callback.invoke(roll)
                } else {
                    listLive().value = roll
                    netStateLive().value = NetListLiveData.Success(prevSize, size, isFirst, size > 0)
                }
            }
        })
    }

    /**
     * A null cursor marks the first page: the list is cleared and the expiry flag is checked again
     * after either a success or an error.
     */
    fun loadDelayListByCursor(cursor: String?, pageCount: Int = 20, callback: ((ArrayList<VideoDelayInfoBean>) -> Unit)? = null) {
        repository.listVideoDelaysByCursor(cursor ?: "", pageCount, object : ResultCallback2<CommonListBean<VideoDelayInfoBean>?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                netStateLive().value = NetListLiveData.Error(code, msg ?: "", cursor == null)
                if (cursor == null) {
                    expiryLive.value = checkBeforeDeadline()
                }
            }

            override fun onSuccess(t: CommonListBean<VideoDelayInfoBean>?) {
                val isFirst = cursor == null
                // A missing cursor becomes an empty string, which refresh treats as the end of the
                // list.
                nextCursor = t?.nextCursor ?: ""
                val roll = listLive().value ?: arrayListOf()
                if (isFirst) roll.clear()
                val prevSize = roll.size
                val size = t?.list?.size ?: 0

                if (size > 0) {
                    roll.addAll(t?.list!!)
                }

                hasMore = size > 0 && pageCount < pageSize

                if (callback != null) {
                    callback.invoke(roll)
                } else {
                    listLive().value = roll
                    netStateLive().value = NetListLiveData.Success(prevSize, size, isFirst, size > 0)
                }

                if (isFirst) {
                    expiryLive.value = checkBeforeDeadline()
                }
            }
        })
    }

    /**
     * Page-numbered loader for the old delay-video tab; page 1 clears the shared list first.
     */
    fun loadOldPage(page: Int, pageCount: Int = 20, callback: ((ArrayList<VideoDelayInfoBean>) -> Unit)? = null) {
        repository.listVideoDelaysByPage(page, pageCount, object : ResultCallback2<CommonListBean<VideoDelayInfoBean>?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                netStateLive().value = NetListLiveData.Error(code, msg ?: "", page == 1)
            }

            override fun onSuccess(t: CommonListBean<VideoDelayInfoBean>?) {
                val isFirst = page == 1
                currentPage = page
                val roll = listLive().value ?: arrayListOf()
                if (isFirst) roll.clear()
                val prevSize = roll.size
                val size = t?.list?.size ?: 0

                if (size > 0) {
                    roll.addAll(t?.list!!)
                }

                hasMore = size > 0 && pageCount < pageSize

                if (callback != null) {
                    callback.invoke(roll)
                } else {
                    listLive().value = roll
                    netStateLive().value = NetListLiveData.Success(prevSize, size, isFirst, size > 0)
                }
            }
        })
    }

    /**
     * Page-numbered loader for the group tab, following the same first-page and callback rules as
     * the other loaders.
     */
    fun loadGroupPage(pageNum: Int, pageCount: Int = 20, callback: ((ArrayList<VideoDelayInfoBean>) -> Unit)? = null) {
        repository.listVideoDelaysByPageSize(pageNum, pageCount, object : ResultCallback2<CommonListBean<VideoDelayInfoBean>?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                netStateLive().value = NetListLiveData.Error(code, msg ?: "", pageNum == 1)
            }

            override fun onSuccess(t: CommonListBean<VideoDelayInfoBean>?) {
                val isFirst = pageNum == 1
                currentPage = pageNum
                val roll = listLive().value ?: arrayListOf()
                if (isFirst) roll.clear()
                val prevSize = roll.size
                val size = t?.list?.size ?: 0

                if (size > 0) {
                    roll.addAll(t?.list!!)
                }

                hasMore = size > 0 && pageCount < pageSize
                if (callback != null) {
                    callback.invoke(roll)
                } else {
                    listLive().value = roll
                    netStateLive().value = NetListLiveData.Success(prevSize, size, isFirst, size > 0)
                }
            }
        })
    }

    /**
     * Group items report their own size, and other tabs use the media video size, or 0 when it is
     * missing.
     */
    override fun getItemSize(item: VideoDelayInfoBean): Long {
        return when (tab) {
            VideoEnumTab.PLAY_BACK_GROUP.tag -> {
                item.size
            }
            else -> {
                item.media?.video?.size ?: 0L
            }
        }
    }

    /**
     * True while the current time is before a fixed midnight cutoff built on a separate Calendar
     * instance.
     */
    private fun checkBeforeDeadline() = Calendar.getInstance().before(
        Calendar.getInstance().apply {
        set(Calendar.YEAR, 2025)
        set(Calendar.MONTH, Calendar.AUGUST)
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    )

    /**
     * Rebuilds the selection from each item's isSelect flag; when the list is null, the selection
     * is left untouched.
     */
    fun collectSelected() {
        val selected = arrayListOf<VideoDelayInfoBean>()
        listLive().value?.let { value ->
            value.forEach {
                if (it.isSelect) {
                    selected.add(it)
                }
            }

            setSelectedList(selected)
        }
    }

    /**
     * Starts the current tab from its first page, and on the delay-video tab also refreshes
     * membership info.
     */
    fun loadFirstPage(pageCount: Int = 20, callback: ((ArrayList<VideoDelayInfoBean>) -> Unit)? = null) {
        if (tab == VideoEnumTab.DELAY_VIDEO.tag) {
            loadDelayListByCursor(null, pageCount, callback)
            loadMemberInfo()
        } else if (tab == VideoEnumTab.PLAY_BACK_GROUP.tag) {
            loadGroupPage(1, pageCount, callback)
        } else if (tab == VideoEnumTab.PLAY_BACK_CHILD.tag) {
            loadChildPage(1, pageCount, callback)
        } else if (tab == VideoEnumTab.OLD_DELAY_VIDEO.tag) {
            loadOldPage(1, pageCount, callback)
        }
    }

    /**
     * Deselects everything when all items are selected, and otherwise selects everything. An empty
     * list counts as all selected, so it ends with an empty selection.
     */
    fun toggleSelectAll() {
        val value = listLive().value ?: return
        val isSelectAll = value.all {
            it.isSelect
        }

        val resume = { list: ArrayList<VideoDelayInfoBean> ->
            loadingLive().value = false

            list.forEach {
                it.isSelect = !isSelectAll
            }

            setSelectedList(if (isSelectAll) arrayListOf() else list)

            listLive().value = list
        }

        // 全选时若还有更多数据，先加载全部再选中
        if (!isSelectAll && hasMore) {
            loadingLive().value = true
            // Reloads from the first page with pageSize and no publishing, so resume receives the
            // full list and both publishes it and turns off loading.
            loadFirstPage(pageSize, resume)
        } else {
            resume(value)
        }
    }

    /**
     * Stores the tab context used by every loader. The action is hidden for the child and
     * delay-video tabs, though loadMemberInfo may show it again later.
     */
    fun setTabInfo(isManager: Boolean, tab: String, videoRecordId: String?, printId: String?) {
        managerFlag = isManager
        this.tab = tab
        this.videoRecordId = videoRecordId
        this.printId = printId
        showActionLive.value = !(this.tab == VideoEnumTab.PLAY_BACK_CHILD.tag  || this.tab == VideoEnumTab.DELAY_VIDEO.tag)
    }
}
