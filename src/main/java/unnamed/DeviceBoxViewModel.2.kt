package unnamed

import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import androidx.lifecycle.LiveData

class DeviceBoxViewModel : BaseViewModel3() {
    /** 设备列表数据 */
    private val deviceBoxList = MutableLiveData2<ArrayList<DeviceBoxInfoBean>>()
    val deviceBoxListState: LiveData<ArrayList<DeviceBoxInfoBean>> = deviceBoxList

    /** 列表加载状态 */
    private val netListState = MutableLiveData2<NetListLiveData>()
    val netListStateLiveData: LiveData<NetListLiveData> = netListState

    /** 请求的Repo */
    private val requestHelper = DeviceBoxRepository()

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
        // This list is the same instance held by deviceBoxList; the callback mutates it in place
        // and then reposts it.
        val existing = deviceBoxList.value ?: arrayListOf()
        val exitIds = existing.map { it.id }

        requestHelper.loadDevicePage(
            type = null,
            page = page,
            size = 10,
            backSort = BackSortConverter.convert(AppConfig2.backSortSetting().value),
            exitDeviceIds = exitIds,
            callback = DeviceBoxPageCallback(page, this, existing)
        )
    }

    override fun loadMore() {
        // page only advances in onSuccess, so a failed loadMore requests the same next page again.
        loadDevices(page + 1)
    }

    override fun refresh() {
        loadDevices(1)
    }

    class DeviceBoxPageCallback(
        private val page: Int,
        private val viewModel: DeviceBoxViewModel,
        private val cachedList: ArrayList<DeviceBoxInfoBean>
    ) : ResultCallback2<CommonListBean<DeviceBoxInfoBean>> {
        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            viewModel.netListState.value = NetListLiveData.Error(code, msg ?: "", page == 1)
        }

        override fun onSuccess(t: CommonListBean<DeviceBoxInfoBean>?) {
            // A null list is reported as an error with code 0 and an empty message.
            if (t?.list == null) {
                onError(0, "", null)
                return
            }
            val isFirstPage = page == 1
            // The page number is stored only after a successful response.
            viewModel.page = page

            if (isFirstPage) {
                cachedList.clear()
            }

            val pageSize = t?.list?.size ?: 0
            if (pageSize > 0) cachedList.addAll(t?.list!!)
            viewModel.sortBoxes(cachedList)
            viewModel.deviceBoxList.value = cachedList

            // Total and page counts are both pageSize; more pages are assumed whenever this page
            // returned at least one item.
            viewModel.netListState.value =
                NetListLiveData.Success(pageSize, pageSize, isFirstPage, pageSize >= 1)
        }
    }

    override fun onCleared() {
        // Both repositories are cleared before super.onCleared().
        requestHelper.clear()
        subscriptionHelper.clear()
        super.onCleared()
    }

    fun sortBoxes(list: ArrayList<DeviceBoxInfoBean>) {
        list.sortWith { a, b -> compareBoxes(a, b) }
    }

    companion object {
        private fun compareBoxes(a: DeviceBoxInfoBean, b: DeviceBoxInfoBean): Int {
            // Boxes without permission always sort as OFFLINE, whatever state they report.
            val stateA = if (a.hasPermission()) a.extra.state else DeviceBoxState.OFFLINE
            val stateB = if (b.hasPermission()) b.extra.state else DeviceBoxState.OFFLINE
            // Higher state value first; equal states put the newer addTime first, so state 2
            // precedes state 1.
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
}
