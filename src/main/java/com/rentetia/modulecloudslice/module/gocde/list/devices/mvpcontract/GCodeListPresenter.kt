/*
 * Presents a paged list of G-code entries to a view and picks the data source from `type`. Most
 * modes load through `loadPageWithCache`, which may serve a one-shot cache. Type 47 loads a single
 * entry by `gcodeId`. Every paged result goes through `applyList`, which extends or replaces
 * `gcodeList` (exposed as `dataList`), notifies the view and saves the cache. In cloud modes 39
 * and 40, the first cached load registers for `SliceStateEvent`s, and `onMessageEvent` then
 * patches matching items in place. `onDestroy` cancels the model and undoes that registration.
 */
package com.rentetia.modulecloudslice.module.gocde.list.devices.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.helper.GCodeMenuHelper
import com.rentetia.modulecloudslice.model.bean.CacheGCodeBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.model.bean.SliceStateEvent
import org.greenrobot.eventbus.EventBus
import unnamed.GCodeCacheManager
import unnamed.GCodeListContract
import unnamed.GCodeListModel
import unnamed.GCodeSyncManager
import androidx.lifecycle.LifecycleOwner
import unnamed.ResultCallback2 as ResultCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GCodeListPresenter(private val view: GCodeListContract.View, private val type: Int?, private val modelInfo: SimpleModelInfo?, private val deviceType: DeviceTypeInfoBean?, private var keyword: String?, private val cacheData: GCodeCacheManager) : GCodeListContract.Presenter {
    /**
     * Ensures the sync manager and EventBus are registered at most once, and that `onDestroy`
     * unregisters only when registration happened.
     */
    private var eventRegistered = false
    private var loaded = false
    /**
     * Works as a one-shot flag: the next `loadPageWithCache` clears it before reading the cache,
     * so later loads go to the network.
     */
    private var cacheEnabled = false
    private val gcodeList = ArrayList<GcodeSimpleBean>()
    override val dataList: List<GcodeSimpleBean>
        get() = gcodeList
    private val model = GCodeListModel()
    /**
     * Holds the last page that loaded successfully. `loadMore` asks for `pageNum + 1`, so after
     * page 2 it requests 3. A failure leaves `pageNum` unchanged, so a retry asks for the same
     * page.
     */
    private var pageNum = 1
    private var gcodeId = ""

    fun setGcodeId(id: String) {
        gcodeId = id
    }

    override fun start() {}
    override fun refresh() {
        // Refresh always starts at page 1. Type 47 ignores the page number and reloads by id.
        fun loadByMode(page: Int) {
            if (type == 43) {
                fetchPage(page)
            } else if (type == 47) {
                fetchById()
            } else {
                loadPageWithCache(page)
            }
        }
        loadByMode(1)
    }

    override fun loadMore() {
        fun loadByMode(page: Int) {
            if (type == 43) {
                fetchPage(page)
            } else if (type == 47) {
                fetchById()
            } else {
                loadPageWithCache(page)
            }
        }
        // The branch logic here matches `refresh`; only the starting page differs.
        loadByMode(pageNum + 1)
    }

    /**
     * Only these modes register for state events and request state updates for unfinished items.
     */
    private fun isCloudMode(): Boolean {
        return type == 40 || type == 39
    }

    private fun loadPageWithCache(page: Int) {
        // Set before any request, so `isLoaded` is true even when the load then fails.
        loaded = true
        // 注册切片状态监听
        if (isCloudMode() && !eventRegistered) {
            eventRegistered = true
            GCodeSyncManager.get().register()
            EventBus.getDefault().register(this)
        }
        // On a cache hit, `pageNum` is restored from the cache. A cached page of 1 replaces the
        // list. A cached page of 3 is appended to whatever the list already holds.
        if (cacheEnabled) {
            setCacheEnabled(false)
            val cache: CacheGCodeBean? = cacheData.getCache(deviceType)
            if (cache == null) {
                fetchPage(page)
            } else {
                pageNum = cache.pageNum
                applyList(cache.valueList, pageNum, pageNum == 1)
            }
        } else {
            fetchPage(page)
        }
    }

    override fun setCacheEnabled(enable: Boolean) {
        cacheEnabled = enable
    }

    override fun isCacheAvailable(): Boolean {
        // Requires both the pending one-shot flag and an existing cache for this device type.
        val cache: CacheGCodeBean? = cacheData.getCache(deviceType)
        return cacheEnabled && cache != null
    }

    override fun hasCache(): Boolean {
        val cache: CacheGCodeBean? = cacheData.getCache(deviceType)
        return cache != null
    }

    override fun isLoaded(): Boolean {
        return loaded
    }

    override fun onDestroy(owner: LifecycleOwner) {
        model.cancel()
        if (eventRegistered) {
            GCodeSyncManager.get().unregister()
            EventBus.getDefault().unregister(this)
        }
    }

    override fun setKeyword(word: String) {
        keyword = word
    }

    /**
     * A null `type` is reported as mode 39.
     */
    override val mode: Int
        get() = type ?: 39

    /**
     * The URL is the share prefix followed by the entry id. A missing name or thumbnail becomes an
     * empty string, and the image bytes are empty.
     */
    override fun buildShareParam(bean: GcodeSimpleBean): ShareParamBean {
        val modelName = bean.modelInfo?.name ?: ""
        val url: String = "${GCodeMenuHelper.getShareUrlPrefix()}${bean.id}"
        val title = "星桥App，身边喜欢3D打印的人都在玩了"
        val thumbnail = bean.thumbnail ?: ""
        return ShareParamBean(modelName, title, url, thumbnail, ByteArray(0))
    }

    override fun getModelInfo(): SimpleModelInfo? {
        return modelInfo
    }

    private fun fetchById() {
        // Replaces the whole list with the result for `gcodeId`, so `startPos` is always 0. More
        // data is reported when at least one item came back.
        model.fetchByIds(arrayListOf(gcodeId), object : ResultCallback<CommonListBean<GcodeSimpleBean>> {
            override fun onSuccess(result: CommonListBean<GcodeSimpleBean>?) {
                if (result != null) {
                    gcodeList.clear()
                    val startPos = gcodeList.size
                    val resultCount: Int = result.list?.size ?: 0
                    result.list?.let { gcodeList.addAll(it) }
                    view.onListUpdated(startPos, resultCount, true, resultCount >= 1)
                } else {
                    view.onLoadFailed(0, "", true)
                }
            }

            override fun onFailure(code: Int, s: String?, throwable: Throwable?) {
                view?.onLoadFailed(code, s ?: "", true)
            }
        })
    }

    /**
     * `pageNum` changes only when a response arrives, and page 1 is always treated as a refresh.
     */
    private fun fetchPage(page: Int) {
        val callback = object : ResultCallback<CommonListBean<GcodeSimpleBean>> {
            override fun onSuccess(result: CommonListBean<GcodeSimpleBean>?) {
                pageNum = page
                val refresh = page == 1
                if (result != null) applyList(result.list, page, refresh) else {
                    view.onLoadFailed(0, "", refresh)
                }
            }

            override fun onFailure(code: Int, s: String?, throwable: Throwable?) {
                view?.onLoadFailed(code, s ?: "", page == 1)
            }
        }
        // Type 40 passes null where other modes pass 1. Type 43 sends no request here, so the
        // callback never runs.
        when (type) {
            39 -> model.fetchDeviceGCodes(deviceType?.id?.toString() ?: "", page, showAll = false, callback = callback)
            40 -> model.fetchGCodes(deviceType?.id?.toString() ?: "", modelInfo?.id ?: "", null, page, callback = callback)
            43 -> {}
            else -> model.fetchGCodes(deviceType?.id?.toString() ?: "", modelInfo?.id ?: "", 1, page, callback = callback)
        }
    }

    /**
     * `startPos` and `itemCount` give the view the inserted range. For example, 20 existing items
     * plus 10 new ones gives start 20 and count 10.
     */
    private fun applyList(result: List<GcodeSimpleBean>?, page: Int, refresh: Boolean) {
        if (refresh) {
            gcodeList.clear()
        }
        val startPos = gcodeList.size
        val itemCount = result?.size ?: 0
        if (result != null) gcodeList.addAll(result)
        view.onListUpdated(startPos, itemCount, refresh, itemCount >= 1)
        if (isCloudMode() && result != null && result.isNotEmpty()) {
            val ids = ArrayList<String>()
            for (bean in result) {
                // Only entries in states 3 or 4 are sent to the sync manager for state updates.
                if (bean.state == 3 || bean.state == 4) {
                    ids.add(bean.id)
                }
            }
            if (ids.isNotEmpty()) {
                GCodeSyncManager.get().updateStates(ids)
            }
        }
        // Saves the whole accumulated list with the latest page, so restoring that cache brings
        // back everything loaded up to that page.
        cacheData.saveCache(page, gcodeList, deviceType)
    }

    override fun deleteBean(bean: GcodeSimpleBean, deleteLocal: Boolean) {
        // A local delete only drops the item from the list, with no server call and no toast.
        if (deleteLocal) {
            removeBean(bean)
            return
        }
        model.delete(bean.id, object : ResultCallback<Boolean> {
            override fun onSuccess(s: Boolean?) {
                if (s == true) {
                    removeBean(bean)
                    view.showToast(R.string.successfully_deleted)
                } else {
                    view.showToast(R.string.failed_delete)
                }
            }

            override fun onFailure(code: Int, s: String?, throwable: Throwable?) {
                // Shows the server message when one is present, otherwise the generic failure
                // string resource.
                view.showToast(
                    if(s.isNullOrEmpty()) R.string.failed_delete else s)
            }
        })
    }

    fun removeBean(bean: GcodeSimpleBean) {
        // `indexOf` relies on the bean's equality. A bean not in the list is ignored.
        val index = gcodeList.indexOf(bean)
        if (index == -1) return
        gcodeList.removeAt(index)
        view.onItemRemoved(index, 1)
    }

    override fun updateBean(bean: GcodeSimpleBean) {
        // Matches by id and updates only the first match in place, then reports its index for a
        // single-row refresh.
        var index = 0
        for (item in gcodeList) {
            if (bean.id == item.id) {
                item.update(bean)
                view.onItemChanged(index)
                break
            }
            index++
        }
    }

    /**
     * EventBus delivers this on the main thread, so list edits do not race the view. Each event
     * item copies its slicing fields onto the list entry with the same id. The whole view is
     * redrawn even when nothing matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SliceStateEvent) {
        for (bean in event.list) {
            for (item in gcodeList) {
                if (item.id == bean.id) {
                    item.thumbnail = bean.thumbnail
                    item.x = bean.x
                    item.y = bean.y
                    item.z = bean.z
                    item.state = bean.state
                    item.size = bean.size
                    item.downloadLink = bean.downloadLink
                    break
                }
            }
        }
        view?.refreshAll()
    }
}
