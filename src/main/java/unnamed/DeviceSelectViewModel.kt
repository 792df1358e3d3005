/*
 * Holds a paged list of device boxes for picking one to send a selected file to, and checks a
 * chosen box's live state before passing the box and file on. setSelection must run first, because
 * the page request filters by the selected device's name and tbId, and checkDeviceState3 does
 * nothing while no file is set. Results reach the UI only through LiveData: the filtered list, a
 * paging result for loading, error and refresh screens, a busy flag, and a message that is either
 * a string resource id or a server text.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.FileBean

class DeviceSelectViewModel : BaseViewModel3() {
    /**
     * Also supplies the name and tbId filters for each page request; these are sent as empty
     * strings while it is null.
     */
    var selectedDevice: DeviceBoxInfoBean? = null
        private set

    /**
     * Paired with each box that passes the state check; it is read only inside checkDeviceState3.
     */
    private var selectedFile: FileBean? = null

    //原始的列表数据
    private val devicesLiveData = MutableLiveData<ArrayList<DeviceBoxInfoBean>>()
    val devicesData: LiveData<ArrayList<DeviceBoxInfoBean>> = devicesLiveData
    //网络访问结果，用于显示加载界面、错误界面、刷新
    private val netListLiveData = MutableLiveData<NetListLiveData>()
    val netListData: LiveData<NetListLiveData> = netListLiveData
    //提示信息，字符串资源id或文本
    private var messageLiveData = MutableLiveData<Any>()
    /**
     * Values are an Int string resource id or, on a request failure with a non-blank message, the
     * server's own String.
     */
    var messageData: LiveData<Any> = messageLiveData
        private set

    private var loadingLiveData = MutableLiveData<Boolean>()

    /**
     * True while a state check is running; reset to false in both callbacks.
     */
    var loadingData: LiveData<Boolean> = loadingLiveData
        private set

    private val deviceRequester = DeviceBoxRepository()
    private var deviceRepository = IotDevicesRepository2()
    /**
     * Last page that loaded successfully; it is changed only in onSuccess, so a failed loadMore
     * asks for the same next page again.
     */
    private var pageIndex = 1

    override fun loadMore() {
        loadPage(pageIndex + 1)
    }

    override fun refresh() {
        loadPage(1)
    }

    /**
     * 加载设备箱列表
     */
    private fun loadPage(page: Int) {
        // Pages hold 10 items; page 1 means a refresh and the held list is emptied before new
        // items are added.
        deviceRequester.loadDeviceBoxPage(
            deviceRepository, selectedDevice?.deviceName ?: "",
            selectedDevice?.tbId ?: "", page, pageSize = 10,
            callback = object : ResultCallback2<CommonListBean<DeviceBoxInfoBean>> {
                override fun onSuccess(t: CommonListBean<DeviceBoxInfoBean>?) {
                    val isRefresh = (page == 1)
                    // Reuses the ArrayList already held by the LiveData, so items are appended in
                    // place and the same instance is posted again.
                    val list = devicesLiveData.value ?: ArrayList()

                    pageIndex = page
                    if (isRefresh) {
                        list.clear()
                    }
                    val lastListSize = list.size
                    val newList = t?.list ?: ArrayList()
                    for (item in newList) {
                        // Only active, permitted, online boxes are kept, so a page whose items are
                        // all filtered out adds nothing to the held list.
                        if (item.isActive() && item.hasPermission() && item.extra.state == DeviceBoxState.ONLINE) {
                            list.add(item)
                        }
                    }
                    // Counts only the items kept after filtering: if the list held 10 and a page
                    // of 10 had 6 online boxes, loadCount is 6.
                    val loadCount = list.size - lastListSize
                    devicesLiveData.value = list
                    // The last argument is true whenever the server returned any item, even if
                    // none passed the filter, so paging can go on past pages that add nothing.
                    netListLiveData.value = NetListLiveData.Success(
                        loadCount, loadCount, isRefresh, newList.size >= 1
                    )
                }

                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    // The last flag marks a failed refresh, as opposed to a failed loadMore.
                    netListLiveData.value = NetListLiveData.Error(
                        code, msg ?: "", (page == 1)
                    )
                }

            }
        )
    }

    override fun onCleared() {
        deviceRequester.clearDisposables()
        deviceRepository.clearDisposables()
        super.onCleared()
    }

    /**
     * Fetches fresh info for the box, copies its extra state into the item passed in, and calls
     * suc only when that state is ONLINE; every other outcome posts a message.
     */
    fun checkDeviceState3(
        item: DeviceBoxInfoBean,
        suc: (DeviceBoxInfoBean, FileBean) -> Unit
    ) {
        if (selectedFile != null) {
            loadingLiveData.value = true
            deviceRequester.loadDeviceBoxInfo(deviceRepository, item, true,
                object : ResultCallback2<DeviceBoxInfoBean> {
                    override fun onSuccess(t: DeviceBoxInfoBean?) {
                        loadingLiveData.value = false
                        t?.also {
                            // Only the extra state is copied; the rest of the caller's item stays
                            // as it was.
                            item.extra = t.extra
                            dispatchByState(item, selectedFile!!, suc)
                        } ?: run {
                            messageLiveData.value = R.string.m_devices_tips_get_info_fail
                            LogUtils.e("SonicSelectDevicesViewModel 去打印 检查状态失败 checkDeviceState() 信息未空")
                        }
                    }

                    override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                        loadingLiveData.value = false
                        // Falls back to the generic fail text when the server message is null or
                        // blank.
                        messageLiveData.value =
                            if (msg.isNullOrBlank()) R.string.m_devices_tips_get_info_fail else msg
                        LogUtils.e("SonicSelectDevicesViewModel 去打印 检查状态失败 checkDeviceState() " +
                            " code:$code msg:$msg ")
                    }
                })
        }
    }

    fun setSelection(
        info: DeviceBoxInfoBean?,
        fileBean: FileBean?
    ) {
        selectedDevice = info
        selectedFile = fileBean
    }

    /**
     * OFFLINE and any unlisted state give the same Wi-Fi setup message; UNCONNECT uses the TF card
     * check to pick between two texts.
     */
    private fun dispatchByState(
        item: DeviceBoxInfoBean,
        fileBean: FileBean,
        suc: (DeviceBoxInfoBean, FileBean) -> Unit
    ) {
        when (item.extra.state) {
            DeviceBoxState.ONLINE -> {
                suc(item, fileBean)
            }

            DeviceBoxState.OFFLINE -> {
                messageLiveData.value = R.string.m_devices_text_box_setting_wifi
            }

            DeviceBoxState.UPGRADE -> {
                messageLiveData.value = R.string.m_devices_text_upgrade
            }

            DeviceBoxState.WORKING -> {
                messageLiveData.value = R.string.m_devices_tasks_progress
            }

            DeviceBoxState.UNCONNECT -> {
                if (!item.hasTFCard()) {
                    messageLiveData.value = R.string.m_devices_tips_devices_tfcard
                } else {
                    messageLiveData.value = R.string.m_devices_tips_sonic_unconnect
                }
            }

            else -> {
                messageLiveData.value = R.string.m_devices_text_box_setting_wifi
            }
        }
    }
}
