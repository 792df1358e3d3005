/*
 * Backs a paged device-box list and a batch add-to-group action. Each page request goes through
 * DeviceBoxRepository with a callback that drops sonic devices and merges the page into the
 * accumulated list, clearing it on page 1. The callback then re-sorts the list and publishes both
 * the list and a per-page NetListLiveData state. Group additions run as a coroutine against
 * DeviceApi and report through groupOperationState, and onCleared disposes both repositories'
 * pending work.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import unnamed.ResultCallback2 as ResultCallback

class DeviceBoxListViewModel : BaseViewModel3() {

    // 返回数据源
    private val mutableDevicesLiveData = MutableLiveData2<ArrayList<DeviceBoxInfoBean>>()
    val devicesLiveData: LiveData<ArrayList<DeviceBoxInfoBean>> = mutableDevicesLiveData

    private val mutableListState = MutableLiveData2<NetListLiveData>()
    val listState: LiveData<NetListLiveData> = mutableListState

    private val listRequest: DeviceBoxRepository = DeviceBoxRepository()
    /**
     * Only used in onCleared, where its RPC client's disposables are cleared.
     */
    private var pendingRequests = IotDevicesRepository()
    val groupOperationState = MutableLiveData<NetLiveData<String>>()

    /**
     * Updated only after a successful page, so after a failed next page loadNextPage asks for the
     * same page again.
     */
    private var currentPage = 1
    private var currentKeyWord = ""
    var deviceList = ArrayList<DeviceBoxInfoBean>()
        private set

    fun loadNextPage() {
        loadDevices(currentPage + 1, currentKeyWord)
    }

    override fun refresh() {
        // The keyword falls back to empty, so refreshing also drops any active search.
        loadDevices(1)
    }

    fun search(keyWord:String){
        loadDevices(1, keyWord)
    }

    /**
     * Viewmodel被清除时，做一些清理工作
     */
    override fun onCleared() {
        listRequest.clearDisposables()
        pendingRequests.getRpcClient().disposables.clear()
        super.onCleared()
    }

    /**
     * 批量将设备添加到分组
     * @param groupId 分组ID
     * @param dnList 设备列表
     */
    fun addDevicesToGroup(groupId: String, dnList: ArrayList<String>) {
        groupOperationState.value = NetLiveData.Loading
        // Any exception thrown in the coroutine is converted by RetrofitThrowable and reported as
        // an Error with code 0 and an empty message.
        val handler = CoroutineExceptionHandler { _, exception ->
            val throwable = RetrofitThrowable.transferThrowable(exception)
            groupOperationState.value = NetLiveData.Error(throwable, 0, "")
        }
        val requestParams = HashMap<String, Any>()
        requestParams["groupId"] = groupId
        requestParams["dnList"] = dnList
        viewModelScope.launch(handler) {
            val res = ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .addDevicesToGroup(RequestBodies.toJsonBody(requestParams))
            // Code 0 reports success carrying the groupId; any other code reports the server's
            // code and message with no throwable.
            if (res.code == 0) {
                groupOperationState.value = NetLiveData.Success(groupId)
            } else {
                groupOperationState.value = NetLiveData.Error(null, res.code, res.msg)
            }
        }
    }

    /**
     * 获取设备列表
     * @param keyWord 查询设备的关键字
     * @param page 分页
     */
    fun loadDevices(
        page: Int,
        keyWord: String = ""
    ) {

        // Captured when the request is issued and mutated in place when the page arrives, so
        // earlier pages stay in the published list unless page is 1.
        val currentDevices = mutableDevicesLiveData.value ?: ArrayList()

        val list = ArrayList<String>()
        // Pages hold 10 items, and the sort order is read from AppConfig.sortByLive at call time.
        listRequest.getDeviceList(null, page, 10, keyWord, null, SortByConverter.parse(
            AppConfig.sortByLive.value as String?
        ), list, object : ResultCallback<CommonListBean<DeviceBoxInfoBean>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                mutableListState.value = NetListLiveData.Error(code, msg ?: "", page == 1)
            }

            override fun onSuccess(t: CommonListBean<DeviceBoxInfoBean>?) {
                if (t?.list == null) {
                    onError(0, "", null)
                    return
                }

                // Sonic devices are removed in place before counting, so deviceSize below counts
                // only the devices kept.
                val iterator = (t.list as ArrayList<DeviceBoxInfoBean>).iterator()

                while (iterator.hasNext()){
                    if (iterator.next().isSonic()){
                        iterator.remove()
                    }
                }

                val isRefresh = page == 1

                currentPage = page
                currentKeyWord = keyWord

                if (isRefresh) {
                    currentDevices.clear()
                }

                val deviceSize = t.list!!.size

                if (deviceSize > 0) {
                    currentDevices.addAll(t.list!!)
                }

                sortDevices(currentDevices)

                mutableDevicesLiveData.value = currentDevices
                // The last flag is true only when at least one device survived filtering, so a
                // page made up entirely of sonic devices reads as empty.
                mutableListState.value = NetListLiveData.Success(
                    deviceSize,
                    deviceSize,
                    isRefresh,
                    deviceSize >= 1
                )
            }
        })
    }

    fun sortDevices(deviceList: ArrayList<DeviceBoxInfoBean>) {
        deviceList.sortWith { device1, device2 ->
            return@sortWith compareByStatusAndTime(device1, device2)
        }
    }

    /**
     * Devices without permission rank as OFFLINE; higher state values come first, then newer
     * addTime. For example, states 2 and 1 give -1, which puts device1 first, and an equal state
     * with an equal addTime gives 0.
     */
    private fun compareByStatusAndTime(device1: DeviceBoxInfoBean, device2: DeviceBoxInfoBean): Int {
        val device1ExtraState =
            (if (!device1.hasPermission()) DeviceBoxState.OFFLINE else device1.extra.state).v
        val device2ExtraState =
            (if (!device2.hasPermission()) DeviceBoxState.OFFLINE else device2.extra.state).v

        if (device1ExtraState > device2ExtraState) return -1 else if (device1ExtraState == device2ExtraState) {
            if (device1.addTime > device2.addTime) {
                return -1
            } else if (device1.addTime == device2.addTime) {
                return 0
            }
        }

        // Reached when device1 has the lower state, or the same state and an older addTime.
        return 1
    }

}
