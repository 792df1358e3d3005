/*
 * Keeps one shared in-memory device list, reached through the singleton from getInstance, and
 * reports changes to it as PageEvent values on events. Paged loads pick one of three repository
 * queries by list type and merge each page into devices by device name, so that existing entries
 * are updated in place. The other methods also key off device name: stream open and close over
 * liveModel RPCs (with the last stream state held in liveState), log export with retries, an
 * existence check that removes a device, and local updates. openBoxDetail picks a detail screen
 * from the box's type.
 */
package com.rentetia.moduledevices.module.boxlist

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.module.common.CommonFActivity
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import com.rentetia.moduledevices.model.bean.DeviceGroupParamsBean
import com.rentetia.moduledevices.module.group.window.DeviceSortBy
import com.rentetia.moduledevices.module.group.window.DeviceStatus
import com.rentetia.moduledevices.module.group.window.DeviceType
import com.rentetia.moduledevices.module.lcd.LCDDetailFragment
import com.rentetia.moduledevices.module.print.DeviceClassicFragment
import com.rentetia.moduledevices.module.print.DeviceDryFragment
import com.rentetia.moduledevices.module.print.DeviceMainFragment
import unnamed.BoxFormatTfStateHelper
import unnamed.CameraReportHelper
import unnamed.DeviceBoxRepository
import unnamed.DeviceInfo
import unnamed.DeviceUpgradeManager
import unnamed.IotDevicesRepository2
import androidx.lifecycle.LiveData
import unnamed.MutableEventLiveData
import unnamed.PrinterTypeViewModel
import unnamed.ResultCallback2

class BoxListDataController {

    /** 设备列表 */
    val devices = ArrayList<DeviceBoxInfoBean>()

    var liveModel = IotDevicesRepository2()

    val repository = DeviceBoxRepository()

    /**
     * Device name paired with whether its stream was last opened (true) or successfully closed
     * (false); null until the first open or close.
     */
    private var liveState: Pair<String, Boolean>? = null

    // A page that starts observing gets only the events after it, not another page's last list.
    private val mutableEvents = MutableEventLiveData<PageEvent>()
    val events: LiveData<PageEvent> = mutableEvents

    /**
     * Reorders the arguments for loadDeviceList; categoryId is what selects the box type filter.
     */
    fun loadPage(listType: DeviceListPageType, page: Int, categoryId: String, paramsBean: DeviceGroupParamsBean, sortBy: DeviceSortBy) {
        loadDeviceList(page, paramsBean, categoryId, listType, sortBy)
    }

    fun loadDeviceList(pageIndex:Int,params: DeviceGroupParamsBean,deviceType: String,listType:DeviceListPageType, sortBy: DeviceSortBy) {
        // Null for an unknown category, and that null is passed on as the type filter.
        val typeList = getBoxTypesByCategory(deviceType)
        // Stays empty; it is passed to the workbench and group queries as is.
        val listDeviceIds = ArrayList<String>()
        val pageSize = 10
        val callback = object : ResultCallback2<CommonListBean<DeviceBoxInfoBean>> {
            override fun onError(errorCode: Int, errorMessage: String?, t: Throwable?) {
                mutableEvents.value = PageEvent.OnError(listType, EventType.LOAD, pageIndex, errorCode, errorMessage ?: "")
            }

            // A null response or list is turned into an OnError with code 0, so observers see a
            // failed page rather than nothing.
            override fun onSuccess(t: CommonListBean<DeviceBoxInfoBean>?) {
                val result = t?.list
                if (t == null || result == null) {
                    onError(0, "", null)
                    return
                }
                // An empty page still emits OnSuccess so the page can end its loading state, but
                // merging and the upgrade and TF-card polls are skipped.
                if (result.isEmpty()) {
                    mutableEvents.value = PageEvent.OnSuccess(listType, EventType.LOAD, pageIndex, result, t.allDevicesCount)
                    return
                }
                // The emitted list holds the shared instances for devices already known, not the
                // freshly parsed copies.
                val listOfAdded = mergeDevices(result)
                mutableEvents.value = PageEvent.OnSuccess(listType, EventType.LOAD, pageIndex, listOfAdded, t.allDevicesCount)
                DeviceUpgradeManager.instance.checkUpgradeStatus(result)
                BoxFormatTfStateHelper.instance.onPollData(result)
            }

        }
        // SONIC_LIST uses neither the type filter nor sortBy; it pages by oldId and tbId instead.
        when(listType) {
            DeviceListPageType.WORKBENCH -> {
                repository.getDeviceList(typeList,pageIndex, pageSize, params.keyWord, params.deviceState,sortBy,listDeviceIds,callback)
            }
            DeviceListPageType.SONIC_LIST -> {
                repository.loadDeviceBoxPage(liveModel,params.oldId, params.tbId, pageIndex, pageSize, callback)
            }
            DeviceListPageType.DEVICE_GROUP -> {
                // A deviceState that is not a number becomes null here, while the workbench query
                // takes the raw string.
                repository.getGroupDeviceList(typeList,pageIndex, pageSize, params.groupId,params.keyWord,params.deviceState.toIntOrNull(), sortBy,listDeviceIds,callback)
            }
        }
    }


    /**
     * Always reloads from page 1 and emits a LOAD event for page 1; it does not clear devices, so
     * earlier entries stay and are updated on merge.
     */
    fun refreshList(listType: DeviceListPageType,categoryId:String,paramsBean: DeviceGroupParamsBean, sortBy: DeviceSortBy) {
        loadDeviceList(1,paramsBean,categoryId,listType, sortBy)
    }


    /**
     * Removes only the first entry with the same device name and emits OnRemove with the removed
     * shared instance; does nothing if no entry matches.
     */
    fun removeDevice(boxInfo: DeviceBoxInfoBean) {
        val index = devices.indexOfFirst {
            it.deviceName == boxInfo.deviceName
        }
        if (index == -1) return
        val box = devices.removeAt(index)
        mutableEvents.value = PageEvent.OnRemove(box)
    }

    /**
     * Example: devices holds A and B and the page holds B and C; B is updated in place, C is
     * appended, and [B, C] is returned in page order.
     */
    fun mergeDevices(ds: ArrayList<DeviceBoxInfoBean>): ArrayList<DeviceBoxInfoBean> {
        val success = ArrayList<DeviceBoxInfoBean>()
        val mInstanceList = ArrayList<DeviceBoxInfoBean>()
        for (item in ds) {
            val bean = devices.find { it.deviceName == item.deviceName }
            // 新设备 加入instanceList
            // 已有设备 则更新后加入返回列表
            if (bean != null) {
                bean.update(item)
                bean.extra = item.extra
                success.add(bean)
            } else {
                success.add(item)
                mInstanceList.add(item)
            }
        }
        /// 添加新设备到全局列表
        devices.addAll(mInstanceList)
        return success
    }

    /**
     * An empty name reports false at once; a name not in devices never calls the callback.
     */
    fun closeLiveStreamByName(dn: String, callback: ResultCallback2<Boolean>? = null) {
        if (dn.isEmpty()) {
            callback?.onSuccess(false)
            return
        }
        val bean = devices.find { it.deviceName == dn }
        bean?.let {
            closeLiveStream(it, callback)
        }
    }

    /****
    @brief   停止视频直播
     *******/
    fun closeLiveStream(info: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>?) {
        // 无视频流了直接成功
        if (liveState?.first == info.deviceName && liveState?.second == false) {
            // Skips the RPC when this device's stream was already closed successfully; a close for
            // a different device always sends.
            callback?.onSuccess(true)
            return
        }
        val dataMap = HashMap<String, Any>()
        // The close request sends a random pull client key with livestream set to 0.
        dataMap["pullclient"] = DeviceInfo.getRandomKey()
        dataMap["livestream"] = 0
        liveModel.sendRpc(true, info, dataMap, object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // Only a true result records the closed state; false or null goes through onError
                // with code 0, so the failure report and callback error still fire.
                if (result == true) {
                    liveState = Pair(info.deviceName, false)
                    callback?.onSuccess(result)
                    CameraReportHelper.instance.reportLiveStreamClose(info.deviceName)
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String?, t: Throwable?) {
                callback?.onError(errorCode, errorMessage, t)
                CameraReportHelper.instance.reportLiveStreamCloseFailure(info.deviceName, "closeLiveFail_$errorMessage")
            }
        })
    }

    /****
    @brief   开启视频直播
     *******/
    fun openLiveStream(boxInfo: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>?) {
        // The state is marked open before the RPC returns, so a later close for this device always
        // sends even if the open failed.
        liveState = Pair(boxInfo.deviceName, true)
        val dataMap = HashMap<String, Any>()
        dataMap["token"] = boxInfo.keyFileToken
        dataMap["livestream"] = 1
        liveModel.sendRpc(true, boxInfo, dataMap, callback)
    }

    /**
     * times is the number of retries left after this attempt.
     */
    fun sendUpdateLog(info: DeviceBoxInfoBean, token: String, times: Int) {
        liveModel.exportLog(info, token, SendUpdateLogCallback(times, this, info, token))
    }

    /**
     * @brief 上传日志
     */
    fun uploadBoxLog(devicesName: String, token: String) {
        LogUtils.e("BoxListDataController uploadBoxLog boxInfo:$devicesName")

        repository.queryDeviceBoxInfo("", devicesName, object : ResultCallback2<DeviceBoxInfoBean> {
            override fun onError(errorCode: Int, errorMessage: String?, t: Throwable?) {
                LogUtils.e("BoxListDataController uploadBoxLog getDeviceInfo OnError code:$errorCode  msg:$errorMessage")
            }

            override fun onSuccess(t: DeviceBoxInfoBean?) {
                t?.let {
                    // Example: a BOX type gets 3, so an export that keeps failing is sent with 3,
                    // 2, 1 and 0 left, which makes four attempts; other types get two.
                    val updateTimes = if (it.type == DeviceBoxType.BOX.v || it.type == DeviceBoxType.BLE_BOX.v || it.type == DeviceBoxType.NO_NET_BOX.v) 3 else 1
                    sendUpdateLog(it, token, updateTimes)
                } ?: onError(0, "", null)
            }
        })
    }

    /**
     * Retries by calling back into the controller with one fewer retry; success ends the chain
     * silently.
     */
    class SendUpdateLogCallback(
        private val times: Int,
        private val controller: BoxListDataController,
        private val bean: DeviceBoxInfoBean,
        private val token : String
    ) : ResultCallback2<Boolean> {
        override fun onError(errorCode: Int, errorMessage: String?, t: Throwable?) {
            LogUtils.e("BoxListDataController sendUpdateLog getDeviceInfo OnError code:$errorCode  msg:$errorMessage  times:$times")
            // Stops once times reaches 0, which bounds the total attempts at times + 1.
            if (times > 0) {
                controller.sendUpdateLog(bean, token, times - 1)
            }
        }

        override fun onSuccess(t: Boolean?) {

        }
    }

    /**
     * result is true only when the repository answers true, and in that case the device is then
     * removed from the shared list.
     */
    fun queryBoxState(boxInfo: DeviceBoxInfoBean, result: ((checkResult : Boolean) -> Unit)?) {
        val checkResultCallback = CheckBoxStateCallback(result,this,boxInfo)
        repository.checkDeviceNameExists(boxInfo,checkResultCallback)
    }

    class CheckBoxStateCallback(val result : ((checkResult : Boolean) -> Unit)?,val controller: BoxListDataController,val bean: DeviceBoxInfoBean) : ResultCallback2<Boolean> {
        override fun onError(errorCode: Int, errorMessage: String?, t: Throwable?) {
            result?.invoke(false)
        }

        override fun onSuccess(t: Boolean?) {
            // The caller's result runs before removeDevice, so it runs before the OnRemove event
            // is emitted.
            if (t == true) {
                result?.invoke(true)
                controller.removeDevice(bean)
            } else {
                result?.invoke(false)
            }
        }
    }

    enum class EventType {
        LOAD,
        RECYCLER
    }

    /**
     * v is the numeric code carried by each page type.
     */
    enum class DeviceListPageType(val v : Int) {
        WORKBENCH(0), // 工作列表
        SONIC_LIST(1),
        DEVICE_GROUP(2), // 分组设备列表
    }

    /****
     * @brief 同步返回当前分组
     **********/
    suspend fun fetchAllGroups(): SimpleResponseBean<CommonListBean<DeviceGroupBean>> {
        // Queries groups with the ALL status code, sent as a string.
        return repository.queryDeviceGroups(DeviceStatus.ALL.v.toString(),null,"")
    }

    suspend fun collectLoopDevices(loopList: ArrayList<DeviceBoxInfoBean>): List<DeviceBoxInfoBean> {
        // A null repository result becomes an empty list.
        return repository.fillDeviceDetails(loopList).orEmpty()
    }

    /**
     * Copies only the extra object onto the shared entry; nothing happens if the name is unknown.
     */
    fun updateBoxExtra(boxInfo: DeviceBoxInfoBean) {
        val entity = devices.find { it.deviceName == boxInfo.deviceName }
        entity?.extra = boxInfo.extra
    }

    /**
     * Matches by device name or id; an existing entry gets only extra.state and name copied, not
     * extra itself.
     */
    fun upsertDevice(boxInfo: DeviceBoxInfoBean, addIndex: Int = 0) {
        val mutableIndex = devices.indexOfFirst { item ->
            item.deviceName == boxInfo.deviceName || item.id == boxInfo.id
        }
        if (mutableIndex >= 0) {
            val entity = devices[mutableIndex]
            entity.extra.state = boxInfo.extra.state
            entity.name = boxInfo.name
        } else {
            // Only -1 appends; any other addIndex, such as 5, inserts at the front.
            if (addIndex ==  -1) devices.add(boxInfo) else devices.add(0,boxInfo)
        }
    }

    fun notifyItemView(boxInfo: DeviceBoxInfoBean) {
        // Lets the observing page rebind one item without reloading.
        mutableEvents.value = PageEvent.OnNotifyItemView(boxInfo)
    }

    fun getBoxTypesByCategory(categoryId: String): IntArray? {
        // FDM covers seven box types, while LCD, PIE and the literal "LASER" each map to one.
        val list = when(categoryId) {
            DeviceType.FDM.v -> {
                intArrayOf(
                    DeviceBoxType.BOX.v,
                    DeviceBoxType.BLE_BOX.v,
                    DeviceBoxType.NO_NET_BOX.v,
                    DeviceBoxType.SMART.v,
                    DeviceBoxType.SONIC.v,
                    DeviceBoxType.HIGH_SPEED.v,
                    DeviceBoxType.NEBULA.v
                )
            }
            DeviceType.LCD.v -> {
                intArrayOf(DeviceBoxType.LCD_BOX.v)
            }
            DeviceType.PIE.v -> {
                intArrayOf(DeviceBoxType.PIE.v)
            }
            "LASER" -> {
                intArrayOf(DeviceBoxType.LASER.v)
            }
            else -> null
        }
        return list
    }

    fun openBoxDetail(fragment: Fragment, item: DeviceBoxInfoBean, requestCode: Int) {
        val bundle = Bundle().apply {
            putInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.v)
            putSerializable("box_model", item)
        }
        // The order matters: a dry box opens its own screen even if its type would match a later
        // branch, and known printer types are checked only after LCD.
        if (item.isDry()) { // 干燥盒
            CommonActivity.Launcher.startFromFragment(fragment,item.name,DeviceDryFragment::class.java,bundle,requestCode,true)
        } else if (item.type == DeviceBoxType.LCD_BOX.v) {
            CommonActivity.Launcher.startFromFragment(fragment,item.name,LCDDetailFragment::class.java,bundle,requestCode,true)
        } else if (PrinterTypeViewModel.isKnownPrinterType(item.deviceType?.internalName?:"")) {
            // Only this branch launches through CommonFActivity; the others use CommonActivity.
            CommonFActivity.Launcher.startFromFragment(fragment,item.name,DeviceClassicFragment::class.java,bundle,requestCode,true)
        } else {
            CommonActivity.Launcher.startFromFragment(fragment,item.name,DeviceMainFragment::class.java,bundle,requestCode,true)
        }
    }

    companion object {

        /**
         * Volatile with the null check repeated inside the lock means at most one controller is
         * created, even when threads race on the first call.
         */
        @Volatile
        private var instance: BoxListDataController? = null

        @JvmStatic fun getInstance(): BoxListDataController {
            if (instance == null) {
                synchronized(BoxListDataController::class.java) {
                    if (instance == null) {
                        instance = BoxListDataController()
                    }
                }
            }
            return instance!!
        }
    }


    sealed class PageEvent {

        data class OnError(val listType: DeviceListPageType, val event: EventType, val page : Int,val code : Int,val msg : String?) : PageEvent()

        /**
         * t is the list after merging, and totalCount is the server's allDevicesCount, so t can be
         * shorter than totalCount when the list is paged.
         */
        data class OnSuccess(val listType: DeviceListPageType, val event: EventType, val page : Int, val t: List<DeviceBoxInfoBean>, val totalCount : Int) : PageEvent()

        data class OnRemove(val boxInfo: DeviceBoxInfoBean) : PageEvent()

        data class OnNotifyItemView(val boxInfo: DeviceBoxInfoBean) : PageEvent()

    }
}
