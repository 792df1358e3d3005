/*
 * Drives a settings screen for one device box and also a paged, sorted list of boxes. bindDevice
 * fills deviceBoxInfo from a laser entity or a box bean, then asks DeviceBoxPresenterFactory for a
 * BoxMenuBase that builds the menu items. Later actions (token fetch, AI check, delete, group
 * removal) read that state, so bindDevice must run first. Their callbacks switch loading off and
 * post a toast or a navigation pair. The list side adds each page into one shared list, which
 * DeviceBoxPageCallback sorts with compareBoxes before posting it.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libdb.bean.LaserDeviceEntity
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DSItemInfo
import com.rentetia.moduledevices.model.bean.DeviceBoxExtraBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.module.net.AddDevicesBean
import com.rentetia.moduledevices.module.net.Devices
import com.rentetia.moduledevices.module.setting.DeviceSettingUiIntent
import java.io.Serializable
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import androidx.lifecycle.LiveData
import unnamed.ResultCallback2 as ResultCallback

class DeviceBoxViewModel : BaseViewModel3() {
    companion object {
        /**
         * Puts higher state values first and treats boxes without permission as OFFLINE whatever
         * their real state; for equal states the larger addTime comes first. For example, if a's
         * state v is greater than b's, it returns -1 and a sorts ahead of b.
         */
        private fun compareBoxes(a: DeviceBoxInfoBean, b: DeviceBoxInfoBean): Int {
            val stateA = if (a.hasPermission()) a.extra.state else DeviceBoxState.OFFLINE
            val stateB = if (b.hasPermission()) b.extra.state else DeviceBoxState.OFFLINE
            return when {
                stateA.v > stateB.v -> -1
                stateA.v == stateB.v -> {
                    when {
                        a.addTime > b.addTime -> -1
                        a.addTime == b.addTime -> 0
                        else -> 1
                    }
                }
                else -> 1
            }
        }
    }

    /**
     * The menu rows from boxService.buildItems, rebuilt on bind and on group changes.
     */
    private val items = MutableLiveData2<ArrayList<DSItemInfo>>()
    val itemsLive: LiveData<ArrayList<DSItemInfo>> = items
    private val supported = MutableLiveData2<Boolean>()
    val supportedLive: LiveData<Boolean> = supported
    /**
     * Typed Any? because callers post either the server's error text or a string resource id.
     */
    private val toast = MutableLiveData2<Any?>()
    val toastLive: LiveData<Any?> = toast
    private val loading = MutableLiveData2<Boolean>()
    val loadingLive: LiveData<Boolean> = loading
    /**
     * A route key plus an optional payload, such as "openBoxAiCheckSetting" with the BoxAiInfoBean
     * result.
     */
    private val navigation = MutableLiveData2<Pair<String, Any?>>()
    val navigationLive: LiveData<Pair<String, Any?>> = navigation

    private val deviceLiveData = MutableLiveData2<NetLiveData<Devices>>()
    val devicesLive: LiveData<NetLiveData<Devices>> = deviceLiveData
    private val groupUpdated = MutableLiveData2<Boolean>()
    val groupUpdatedLive: LiveData<Boolean> = groupUpdated

    private val deviceApi = DeviceBoxRepository()
    /**
     * Used only by the no-argument loadDevices to fetch the device list.
     */
    private val requestScope = DeviceListRepository()

    var deviceBoxInfo: DeviceBoxInfoBean? = null
        private set
    private var boxService: BoxMenuBase? = null
    /**
     * The group flag given to bindDevice; it is passed to boxService.bind each time items are
     * built.
     */
    private var group: Boolean? = null

    /**
     * Makes a new presenter for the current deviceBoxInfo each time; if the factory returns null,
     * items becomes an empty list.
     */
    private fun refreshItems() {
        boxService = DeviceBoxPresenterFactory.create(deviceBoxInfo)
        boxService?.bind(deviceBoxInfo, group)
        val data = boxService?.buildItems() ?: arrayListOf()
        items.value = data
    }

    /**
     * Only DISTRIBUTION_OPEN is handled; it starts the device-list fetch.
     */
    fun handleIntent(intent: DeviceSettingUiIntent) {
        when (intent) {
            DeviceSettingUiIntent.DISTRIBUTION_OPEN -> loadDevices()
        }
    }

    /**
     * True only when a box is bound, the checker reports an upgrade is needed and the box is not
     * already in the UPGRADE state.
     */
    fun canUpgrade(): Boolean {
        val deviceBoxBean = deviceBoxInfo ?: return false
        val device = FirmwareUpgradeChecker.checker().needUpgrade(
            deviceBoxBean.type,
            deviceBoxBean.newerFirmware,
            deviceBoxBean.extra.getBoxVersion(deviceBoxBean.type),
            deviceBoxBean.extra.getNormalIotInfo().lastestBoxVersion
        )
        return device && deviceBoxBean.extra.state != DeviceBoxState.UPGRADE
    }

    /**
     * The MAC address is used as both uuid and printId, and the type is fixed to LASER.
     */
    fun fromLaserDevice(laserDevice: LaserDeviceEntity?): DeviceBoxInfoBean? =
        laserDevice?.let { bean ->
            DeviceBoxInfoBean(
                macAddress = bean.macAddress,
                deviceName = bean.name,
                uuid = bean.macAddress,
                intranetIP = bean.host,
                laserId = bean.id,
                type = DeviceBoxType.LASER.v
            ).also {
                // isIdle is checked first, so a device flagged both idle and working is shown as
                // ONLINE.
                val deviceBoxState = when {
                    bean.isIdle -> DeviceBoxState.ONLINE
                    bean.isWork -> DeviceBoxState.WORKING
                    else        -> DeviceBoxState.OFFLINE
                }
                it.extra = DeviceBoxExtraBean(
                    state   = deviceBoxState, iotBean = DevicesIotInfoBean()
                ).apply {
                    getNormalIotInfo().boxVersion = bean.firmwareVersion
                    getNormalIotInfo().printerModel = bean.model
                    getNormalIotInfo().printId = bean.macAddress
                    getNormalIotInfo().state = bean.status
                    getNormalIotInfo().printProgress = bean.progress.toInt()
                }
                it.printingImg = bean.imageUrl
                it.printerThumbnail = bean.picture
            }
        }

    /**
     * Presenters of type DeviceSettingsItemsSource go straight to the laser network screen without
     * a request. The others query a token by device name, using an empty name when no box is
     * bound.
     */
    fun fetchTbToken() {
        if (boxService is DeviceSettingsItemsSource) {
            navigation.value = "laserNetworkSetting" to null
            return
        }
        loading.value = true
        val name = deviceBoxInfo?.deviceName.orEmpty()
        deviceApi.queryByDeviceName(
            name, object : ResultCallback<String> {
                override fun onError(errorCode: Int, errorMsg: String?, throwable: Throwable?) {
                    loading.value = false
                    // A null or blank server message falls back to the generic load-failed string.
                    toast.value = errorMsg?.takeIf { it.isNotBlank() } ?: R.string.load_data_failed_text
                }

                override fun onSuccess(t: String?) {
                    loading.value = false
                    // A null token is stored as an empty string before the network setting screen
                    // opens.
                    deviceBoxInfo?.tbToken = t.orEmpty()
                    navigation.value = "openNetworkSetting" to null
                }

            })
    }

    fun bindDevice(
        laserDevice: Serializable?,
        box: Serializable?,
        group: Boolean?
    ) {
        // A laser entity takes precedence; the box bean is used only when the entity is absent or
        // of another type.
        deviceBoxInfo = fromLaserDevice(laserDevice as? LaserDeviceEntity) ?: (box as? DeviceBoxInfoBean)
        supported.value = canUpgrade()
        // Must be set before refreshItems, because bind reads group.
        this.group = group
        refreshItems()
    }

    fun updateGroup(groupId: String, groupName: String) {
        deviceBoxInfo?.groupId = groupId
        deviceBoxInfo?.groupName = groupName
        // Rebinds the existing presenter instead of making a new one, so the presenter type stays
        // the same.
        boxService?.bind(deviceBoxInfo, group)
        items.value = boxService?.buildItems() ?: arrayListOf()
        groupUpdated.value = true

    }

    fun checkAiInfo() {
        loading.value = true
        boxService?.checkAi(
            api = deviceApi,
            onSuccess = { info: BoxAiInfoBean ->
                loading.value = false
                navigation.value = "openBoxAiCheckSetting" to info
            },
            onError = { code: Int, msg: String? ->
                loading.value = false
                toast.value = msg?.takeIf { it.isNotBlank() } ?: R.string.load_data_failed_text
            },
        )
    }

    fun deleteDevice() {
        loading.value = true
        boxService?.deleteDevice(
            deviceApi,
            onSuccess = {
                loading.value = false
                toast.value = com.rentetia.moduledevices.R.string.m_devices_tips_del_success
                navigation.value = "backAndRemove" to null
            },
            onError = { code, msg ->
                loading.value = false
                toast.value = com.rentetia.moduledevices.R.string.m_devices_tips_del_fail
            }
        )
    }

    fun removeFromGroup() {
        loading.value = true
        val groupId = deviceBoxInfo?.groupId.orEmpty()
        val boxId = deviceBoxInfo?.deviceName.orEmpty()
        // Sends the box's device name with its current groupId through addDevicesToGroup; on
        // success the group fields are cleared locally with empty strings.
        deviceApi.addDevicesToGroup(
            groupId,
            arrayListOf(boxId),
            object : ResultCallback<Boolean> {
                override fun onError(errorCode: Int, errorMsg: String?, throwable: Throwable?) {
                    loading.value = false
                    toast.value = com.rentetia.moduledevices.R.string.m_devices_tips_del_fail
                }

                override fun onSuccess(t: Boolean?) {
                    loading.value = false
                    updateGroup("", "")
                }
            }
        )
    }

    /**
     * Posts Loading first, then runs the request on IO and delivers every result on Main. A null
     * response and a thrown exception both end as Error.
     */
    fun loadDevices() {
        deviceLiveData.value = NetLiveData.Loading
        viewModelScope.launch {
            flow<NetLiveData<AddDevicesBean>> {
                val response = requestScope.fetchDeviceList().awaitOrNull()
                if (response == null) {
                    emit(NetLiveData.Error(null, 0, "error"))
                    return@flow
                }
                emit(NetLiveData.Success(response))
            }
                .flowOn(Dispatchers.IO)
                .catch { e -> emit(NetLiveData.Error(e)) }
                .collect { data ->
                    withContext(Dispatchers.Main) {
                        // A successful response still counts as an error unless its list holds a
                        // SONIC-type device.
                        if (data is NetLiveData.Success) {
                            // Pick the first sonic-type device from the returned list
                            val device = data.data?.list?.firstOrNull { it.type == DeviceBoxType.SONIC.v }
                            if (device != null) {
                                deviceLiveData.value = NetLiveData.Success(device)
                            } else {
                                LogUtils.e(
                                    "BoxSettingPresenter" + "  getDeviceList() 匹配机型失败 modelName:" + deviceBoxInfo?.deviceType?.name
                                )
                                deviceLiveData.value = NetLiveData.Error(null)
                            }
                        } else {
                            deviceLiveData.value = NetLiveData.Error(null)
                        }
                    }
                }
        }
    }

    /** 设备列表数据 */
    private val deviceBoxList = MutableLiveData2<ArrayList<DeviceBoxInfoBean>>()
    /**
     * Public view of the accumulated, sorted box list.
     */
    val deviceBoxListState: LiveData<ArrayList<DeviceBoxInfoBean>> = deviceBoxList

    /** 列表加载状态 */
    private val netListState = MutableLiveData2<NetListLiveData>()
    val netListStateLiveData: LiveData<NetListLiveData> = netListState

    /**
     * Passed into each page request and disposed in onCleared.
     */
    private val subscriptionHelper = IotDevicesRepository2()

    /** 页码 */
    private var page: Int = 1

    /**
     * 设备列表数据
     */
    val deviceBoxes: LiveData<ArrayList<DeviceBoxInfoBean>>
        get() = deviceBoxListState

    /**
     * 列表刷新状态
     */
    val netState: LiveData<NetListLiveData>
        get() = netListStateLiveData

    /**
     * 发起请求 加载设备列表
     *
     * @param page 当前请求页
     */
    private fun loadDevices(page: Int) {
        // The current list instance is handed to the callback and grows in place across pages.
        val existing = deviceBoxList.value ?: arrayListOf()

        deviceApi.loadDeviceBoxPage(
            subscriptionHelper, "", "", page, pageSize = 10,
            callback = DeviceBoxPageCallback(page, this, existing)
        )
    }

    override fun loadMore() {
        // The page counter only moves when a response succeeds, so a failed loadMore asks for the
        // same page next time.
        loadDevices(page + 1)
    }

    override fun refresh() {
        loadDevices(1)
    }

    /**
     * Handles one page response, adding it into the shared list and posting the list state.
     */
    class DeviceBoxPageCallback(
        private val page: Int,
        private val viewModel: DeviceBoxViewModel,
        private val cachedList: ArrayList<DeviceBoxInfoBean>
    ) : ResultCallback<CommonListBean<DeviceBoxInfoBean>> {
        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            // The last flag tells the UI whether the failure was on the first page, meaning a
            // refresh.
            viewModel.netListState.value = NetListLiveData.Error(code, msg ?: "", page == 1)
        }

        override fun onSuccess(t: CommonListBean<DeviceBoxInfoBean>?) {
            // A missing list is handled as an error with code 0 and an empty message.
            if (t?.list == null) {
                onError(0, "", null)
                return
            }
            val isFirstPage = page == 1
            viewModel.page = page

            if (isFirstPage) {
                // A refresh drops all earlier pages before adding the new page.
                cachedList.clear()
            }

            val pageSize = t?.list?.size ?: 0
            if (pageSize > 0) cachedList.addAll(t?.list!!)
            // The whole accumulated list is re-sorted, so items from a later page can move ahead
            // of earlier ones.
            viewModel.sortBoxes(cachedList)
            // Posts the same list instance each time, not a copy.
            viewModel.deviceBoxList.value = cachedList

            // More data is reported while a page is not empty. For example, a page of 10 gives
            // Success(10, 10, isFirstPage, true), and an empty page gives false.
            viewModel.netListState.value =
                NetListLiveData.Success(pageSize, pageSize, isFirstPage, pageSize >= 1)
        }
    }

    override fun onCleared() {
        // Both repositories drop their pending work before the base class is cleared.
        deviceApi.clearDisposables()
        subscriptionHelper.clearDisposables()
        super.onCleared()
    }

    fun sortBoxes(list: ArrayList<DeviceBoxInfoBean>) {
        // Sorts the given list in place using compareBoxes.
        list.sortWith { a, b -> compareBoxes(a, b) }
    }
}
