/*
 * Presents the paged list of uploaded G-code for one device type, where a type with id 0 acts as
 * an all-types page. Pages come from GCodeModel, or once from GCodeCache while useCache is set.
 * They accumulate in dataList, the view is told which range changed, and the whole list is written
 * back to the cache. The first load registers the presenter on EventBus, and onDestroy unregisters
 * it and cancels requests. Add, remove, update, slice-state and import events keep the list in
 * sync, and "gCodeDeviceRemove"/"gCodeDeviceChange" bundles go out through the view when an item
 * is deleted or changes device.
 */
package com.rentetia.modulecloudslice.module.gocde.upload.mvpcontract

import android.os.Bundle
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeInfoBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GCodeUploadEvent
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.model.bean.SliceStateEvent
import java.io.Serializable
import org.greenrobot.eventbus.ThreadMode
import unnamed.GCodeCache
import unnamed.GCodeModel
import unnamed.GCodeUploadContract
import com.rentetia.libutils.LogUtils
import unnamed.ResultCallback2 as ResultCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.lifecycle.LifecycleOwner

class GCodeUploadListPresenter(private var rootView: GCodeUploadContract.View,
                               private var deviceType: DeviceTypeInfoBean?,
                               private var keyword: String?,
                               private var cacheData: GCodeCache): GCodeUploadContract.Presenter {

    /**
     * Guards against registering twice, since EventBus throws when the same subscriber registers
     * again.
     */
    private var isRegistered: Boolean = false


    /**
     * getDataList returns this very list, so every change here must be followed by a view notify
     * call.
     */
    private var dataList = ArrayList<GcodeSimpleBean>()

    //GCode模块数据
    private var gCodeModel =
        GCodeModel()

    /**
     * 数据请求成功时的页数
     */
    private var pageNum = 1

    /**
     * Set as soon as a load is requested, not when it succeeds.
     */
    private var dataLoaded = false


    private var useCache = false

    override fun getDataList(): MutableList<GcodeSimpleBean> {
        return getDataItems()
    }

    override fun refresh() {
        loadPage(1)
    }

    /**
     * pageNum is the last page that loaded successfully, so after pageNum 2 this asks for 3, and a
     * failed request leaves pageNum unchanged so the next attempt retries the same page.
     */
    override fun loadMore() {
        loadPage(pageNum + 1)
    }

    fun getDataItems(): ArrayList<GcodeSimpleBean> {
        return dataList
    }

    private fun loadPage(page: Int) {
        dataLoaded = true
        if (!this.isRegistered) {
            this.isRegistered = true
            EventBus.getDefault().register(this)
        }
        // The flag is cleared before reading, so the cache is used at most once and later loads go
        // to the network; on a cache hit the requested page is ignored and the cached pageNum
        // takes over.
        if (useCache) {  // 仅首次进入读取缓存数据
            setUseCache(false)
            val cacheData = this.cacheData.get(deviceType)
            if (cacheData == null) {
                requestPage(page)
            } else {
                pageNum = cacheData.pageNum
                updateList(cacheData.valueList, pageNum, pageNum == 1)
            }
        } else {
            requestPage(page)
        }
    }

    /**
     * True only while the one-time cache flag is still set and an entry exists for this device
     * type.
     */
    override fun isCacheAvailable(): Boolean {
        val cacheData = this.cacheData.get(deviceType)
        return useCache && cacheData != null
    }

    override fun hasCacheData(): Boolean {
        return this.cacheData.get(deviceType) != null
    }

    private fun requestPage(page: Int) {
        // A null device type is sent as an empty id string.
        gCodeModel.requestList(deviceType?.id?.toString() ?: "", page, isUpload = true, callback = object : ResultCallback<CommonListBean<GcodeSimpleBean>>{
            override fun onSuccess(t: CommonListBean<GcodeSimpleBean>?) {
                // pageNum advances before the body is checked, so a null body is reported as a
                // failure with code 0 while still counting as the current page.
                pageNum = page
                val clear = page == 1
                t?.let {
                    updateList(it.list, page, clear)
                } ?: let {
                    rootView.onLoadFailed(0,"",clear)
                }
            }

            override fun onError(code: Int, msg: String?, tr: Throwable?) {
                rootView.onLoadFailed(code,msg ?: "",page == 1 )
            }

        })
    }

    /**
     * positionStart is taken after any clear: with 20 items, page 2 bringing 10 gives
     * positionStart 20 and newSize 10. The last flag is true when the page held at least one item,
     * and the cache receives the full accumulated list under the latest page.
     */
    private fun updateList(list: List<GcodeSimpleBean>?, page: Int, reset: Boolean) {
        if (reset) {
            this.dataList.clear()
        }
        val positionStart = dataList.size
        val newSize = list?.size ?: 0
        if (list != null) {
            this.dataList.addAll(list)
        }
        rootView.notifyDataLoaded(positionStart, newSize, reset, newSize >= 1)
        cacheData.put(page, dataList, deviceType)
    }

    /**
     * When contact is true the item is dropped locally only; otherwise it is deleted on the server
     * first.
     */
    override fun onItemDelete(item: GcodeSimpleBean, contact: Boolean) {
        if (contact) {
            removeItem(item)
            return
        }
        deleteRemote(item)
    }

    /**
     * 3D打印资源加入列表的Event
     */
    override fun onItemAdded(item: GcodeSimpleBean) {
        LogUtils.log("GCodeUploadListPresenter  当前页面类型 = ${deviceType?.name}  传入类型 = ${item.sliceDevice?.name}")
        // On the all-types page an add event only refreshes an existing row with the same id and
        // never inserts; a page for the matching device puts the item at the top.
        if (deviceType?.id == 0L) {
            onItemUpdated(item, false)
        } else if (isSameDevice(item.sliceDevice, deviceType)) {
            this.dataList.add(0, item)
            rootView.notifyDataSetChanged()
        }
    }

    override fun setUseCache(f: Boolean) {
        this.useCache = f
    }

    override fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    /**
     * Devices match on both id and custom; two null devices count as the same.
     */
    private fun isSameDevice(device1: DeviceTypeInfoBean?, device2: DeviceTypeInfoBean?): Boolean {
        return device1?.id == device2?.id && device1?.custom == device2?.custom
    }

    /**
     * 3D打印资源移出列表的Event
     */
    override fun onItemRemoved(item: GcodeSimpleBean) {
        // Remove events are ignored on the all-types page.
        if (deviceType?.id != 0L && isSameDevice(item.sliceDevice, deviceType)) {
            removeItem(item)
        }
    }

    fun removeItem(item: GcodeSimpleBean) {
        // The lookup uses GcodeSimpleBean equality, not id; if no match is found, nothing happens.
        val position: Int = this.dataList.indexOf(item)
        if (position == -1) {
            return
        }
        this.dataList.removeAt(position)
        rootView.notifyItemRangeRemoved(position, 1)
    }

    private fun deleteRemote(item: GcodeSimpleBean) {
        rootView.showLoading()
        // Loading is hidden on every path; a confirmed delete removes the row and broadcasts the
        // removal so other pages drop it too.
        gCodeModel.deleteGCode(item.id, callback = object : ResultCallback<Boolean>{
            override fun onSuccess(t: Boolean?) {
                rootView.hideLoading()
                if (t == true){
                    removeItem(item)
                    sendRemoveBundle(item)
                }else{
                    rootView.showMessage(R.string.failed_delete)
                }
            }

            override fun onError(code: Int, msg: String?, tr: Throwable?) {
                rootView.hideLoading()
                // An empty or missing server message falls back to the generic failure string.
                rootView.showMessage(if (msg.isNullOrEmpty()) R.string.failed_delete else msg)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling pending requests keeps their callbacks from reaching a destroyed view.
        gCodeModel.cancelRequests()
        if (isRegistered) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun start() {
    }


    /**
     * clearDevice marks an update that may change the item's device.
     */
    override fun onItemUpdated(item: GcodeSimpleBean, clearDevice: Boolean) {
        val isSame = isSameDevice(item.sliceDevice, deviceType)
        if (clearDevice) {
            val pageType = deviceType
            // On the all-types page the row is found by id; if its stored device differs, the old
            // copy is broadcast as removed and the new one as changed, and then the row is updated
            // in place.
            if (pageType != null && pageType.id == 0L) {
                var index = 0
                dataList.forEach {
                    if (item.id == it.id) {
                        if (!isSameDevice(item.sliceDevice, it.sliceDevice)) {
                            sendRemoveBundle(it)
                            sendChangeBundle(item)
                        }
                        it.update(item)
                        rootView.notifyItemChanged(index)
                        // A return inside forEach leaves onItemUpdated entirely, so only the first
                        // row with a matching id is touched.
                        return
                    }
                    index++
                }
                return
            }
            // On a device page, an item that no longer matches the page's device is removed here
            // and announced as changed so the page for its new device can take it.
            if (!isSame) {
                removeItem(item)
                sendChangeBundle(item)
            } else {
                updateItem(item)
            }
        } else {
            updateItem(item)
        }
    }

    /**
     * Updates the first row with the same id in place, so its position and identity are kept.
     */
    private fun updateItem(item: GcodeSimpleBean) {
        var index = 0
        dataList.forEach {
            if (item.id == it.id) {
                it.update(item)
                rootView.notifyItemChanged(index)
                return
            }
            index++
        }
    }

    private fun sendRemoveBundle(item: GcodeSimpleBean) {
        val bundle = Bundle()
        // The item must implement Serializable, or this cast throws.
        bundle.putSerializable(
            "gCodeDeviceRemove",
            item as Serializable
        )
        rootView.sendEvent(bundle)
    }

    private fun sendChangeBundle(item: GcodeSimpleBean) {
        val bundle = Bundle()
        bundle.putSerializable(
            "gCodeDeviceChange",
            item as Serializable
        )
        rootView.sendEvent(bundle)
    }

    /**
     * 切片状态更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(sliceStateEvent: SliceStateEvent){
        // Every listed state is matched by id against every row, and the list is then refreshed
        // once as a whole.
        sliceStateEvent.list.forEach { st ->
            dataList.forEach {
                if (it.id == st.id){
                    it.thumbnail = st.thumbnail
                    it.x = st.x
                    it.y = st.y
                    it.z = st.z
                    it.state = st.state
                    it.size = st.size
                    it.downloadLink = st.downloadLink
                }
            }
        }
        rootView.notifyDataSetChanged()
    }

    override fun setKeyword(text: String) {
        keyword = text
    }

    override fun getSimpleDeviceInfo(): SimpleDeviceTypeInfoBean {
        // A missing device type is reported as id 0 with a null name.
        return SimpleDeviceTypeInfoBean(deviceType?.id ?: 0L, deviceType?.name)
    }

    /**
     * 当Event错误码为2，并且页面类型为全部类型时加入新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(gCodeImportEvent: GCodeUploadEvent){
        // Only events with error code 2 add rows, and only on the all-types page. Rows already in
        // the list (by equality) are skipped, and each new row goes to the top, so [a, b] ends up
        // as b, a, followed by the existing rows.
        if (gCodeImportEvent.errorCode == 2){
            gCodeImportEvent.simpleList?.let {
                var haveNew = false
                it.forEach { simpleBean ->
                    if (deviceType?.id == 0L && !dataList.contains(simpleBean)){
                        haveNew = true
                        dataList.add(0, simpleBean)
                    }
                }
                if (haveNew){
                    rootView.notifyDataSetChanged()
                }
            }
        }
    }
}
