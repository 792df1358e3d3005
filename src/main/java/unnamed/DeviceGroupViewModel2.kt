/*
 * Manages device groups for a screen: it creates and renames groups through DeviceApi, loads the
 * group list through DeviceBoxRepository, and reads the first full-device setting from the server
 * config. createGroup and updateGroup always post Loading to their NetLiveData holder first, and
 * loadDeviceGroups does so only when isLoading is true. Each then posts Success or Error when its
 * coroutine ends. The device type and status filters are only held here and read by
 * hasActiveFilter. operationStatus carries plain integer codes set by the emit functions.
 */
package unnamed

import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.InnerSettingDeviceConfigBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import com.rentetia.moduledevices.module.group.window.DeviceStatus
import com.rentetia.moduledevices.module.group.window.DeviceType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceGroupViewModel2 : ObservableViewModel() {

    @get:Bindable
    var isBusy: Boolean = false
        set(value) {
            field = value
            // Data binding names the field for the isBusy getter busy, so this notification
            // refreshes views bound to it.
            notifyPropertyChanged(BR.busy)
        }

    val operationStatus = MutableLiveData<Int>()

    val deviceSettingLiveData = MutableLiveData<InnerSettingDeviceConfigBean>()

    private val operationResult = MutableLiveData<NetLiveData<Int>>()
    /**
     * Read-only view, so only this class can post create results.
     */
    val operationResultView: LiveData<NetLiveData<Int>> = operationResult

    val groupUpdateResult = MutableLiveData<NetLiveData<Pair<String, String>>>()
    val deviceGroupList = MutableLiveData<NetLiveData<List<DeviceGroupBean>>>()
    /**
     * Starts at -1, and nothing in this class changes it.
     */
    var selectedPosition = -1
    //设备类型
    val deviceTypeFilter = ObservableField(DeviceType.ALL)
    //设备状态
    var deviceStatusFilter: Int = DeviceStatus.ALL.v
    private val deviceRepository: DeviceBoxRepository = DeviceBoxRepository()

    /**
     * Each emit function uses setValue, so it must be called on the main thread.
     */
    fun emitStatusFive() {
        this.operationStatus.value = 5
    }

    fun emitStatusFour() {
        this.operationStatus.value = 4
    }

    fun emitStatusSix() {
        this.operationStatus.value = 6
    }

    fun createGroup(groupName: String) {
        operationResult.value = NetLiveData.Loading
        // Catches any throwable from the launched request and posts it as an Error with code 0 and
        // an empty message.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            val custom = RetrofitThrowable.transferThrowable(throwable)
            operationResult.value = NetLiveData.Error(custom, 0, "")
        }
        // 组装请求参数
        val params = HashMap<String, Any>()
        params["groupName"] = groupName
        viewModelScope.launch(exceptionHandler) {
            val bean = ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .createGroup(RequestBodies.toJsonBody(params))
            // Code 0 counts as success, and any other code posts the server's code and msg with a
            // null throwable.
            if (bean.code == 0) {
                operationResult.value = NetLiveData.Success(0)
            } else {
                operationResult.value =
                    NetLiveData.Error(null, bean.code, bean.msg)
            }
        }
    }

    // 加载设备分组
    fun loadDeviceGroups(isLoading: Boolean = true, keyWord: String = "") {
        if (isLoading) {
            deviceGroupList.value = NetLiveData.Loading
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The query always asks for DeviceStatus.ALL as a string with a null second argument;
            // only keyWord varies.
            val bean = deviceRepository.queryDeviceGroups(
                DeviceStatus.ALL.v.toString(),
                null,
                keyWord
            )
            // Switches back to Main because setValue may only be called on the main thread.
            withContext(Dispatchers.Main) {
                // Success needs a non-null bean, code 0 and a non-null result, but the posted list
                // may still be null. When bean is null, the Error carries a null code and msg.
                if (bean != null && bean.code == 0 && bean.result != null) {
                    // 获取到分组列表
                    deviceGroupList.value = NetLiveData.Success(bean.result?.list)
                } else {
                    deviceGroupList.value = NetLiveData.Error(
                        null,
                        bean?.code,
                        bean?.msg
                    )
                }
            }

        }
    }

    fun hasActiveFilter(): Boolean {

        // True if either filter differs from ALL; with both at ALL it returns false.
        return deviceTypeFilter.get() != DeviceType.ALL
                || deviceStatusFilter != DeviceStatus.ALL.v
    }

    fun updateGroup(groupId: String, groupName: String, dnList: ArrayList<String>) {
        this.groupUpdateResult.value = NetLiveData.Loading

        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            val custom = RetrofitThrowable.transferThrowable(throwable)
            this.groupUpdateResult.value = NetLiveData.Error(custom, 0, "")
        }

        // 组装请求参数
        val params = HashMap<String, Any?>()
        // groupName is not sent in the request; it is only returned in the Success pair.
        params["groupId"] = groupId
        params["dnList"] = dnList
        viewModelScope.launch(exceptionHandler) {
            val bean = ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .updateGroup(RequestBodies.toJsonBody(params))
            if (bean.code == 0) {
                // The pair gives observers the group id and the name that goes with it.
                this@DeviceGroupViewModel2.groupUpdateResult.value =
                    NetLiveData.Success(Pair(groupId, groupName))
            } else {
                this@DeviceGroupViewModel2.groupUpdateResult.value = NetLiveData.Error(
                    null,
                    bean.code,
                    bean.msg
                )
            }
        }
    }

    /**
     * 获取服务器配置
     */
    fun loadServerConfig() {
        viewModelScope.launch {
            val configBean = ConfigManager.getInstance().getServerConfig()
            val deviceFullBean = configBean?.settings?.deviceFull
            // isNullOrEmpty also covers a null config or settings; in those cases the LiveData
            // keeps its old value.
            if (!deviceFullBean.isNullOrEmpty()) {
                // Only the first deviceFull entry is used.
                deviceSettingLiveData.value = deviceFullBean[0]
            }
        }
    }
}
