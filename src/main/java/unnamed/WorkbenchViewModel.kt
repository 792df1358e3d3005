/*
 * Holds the workbench device list and exposes screen events as LiveData, with a private mutable
 * source behind each public read-only view. loadDevices fetches the limited device list from
 * DeviceBoxRepository in viewModelScope and merges it through BoxListDataController. It then
 * replaces deviceList on the main thread and posts either a success state with the count or an
 * error state. The remaining methods only push actions, renames or an index into their LiveData.
 * deviceList is shared state read by findDevice and renameDevice.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.rentetia.moduledevices.module.switchbox.SwitchDeviceAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class WorkbenchViewModel : ViewModel() {

    /**
     * After each successful load this list is cleared and refilled in place, never reassigned.
     * Callers get the live list, not a copy.
     */
    val deviceList = ArrayList<DeviceBoxInfoBean>()

    private val netListSource = MutableLiveData<NetListLiveData>()
    val netListState: LiveData<NetListLiveData> = netListSource

    private val refreshSource = MutableLiveData<Any>()
    val refreshState: LiveData<Any> = refreshSource

    private val switchSource = MutableLiveData<Pair<SwitchDeviceAction, String>>()
    val switchState: LiveData<Pair<SwitchDeviceAction, String>> = switchSource

    /**
     * Carries two kinds of value: the device total after a load, and any index set through
     * updateSelectIndex.
     */
    private val intSource = MutableLiveData<Int>()
    val intState: LiveData<Int> = intSource

    private val renameSource = MutableLiveData<Pair<String , String>>()
    val renameState: LiveData<Pair<String , String>> = renameSource

    private val deviceSource = MutableLiveData<NetLiveData<DeviceBoxInfoBean>>()
    val deviceState: LiveData<NetLiveData<DeviceBoxInfoBean>> = deviceSource

    private val repository = DeviceBoxRepository()

    /**
     * Loading is posted only while no devices are cached, so a reload over an existing list keeps
     * showing that list until Success or Error arrives.
     */
    fun loadDevices() {
        if (deviceList.isEmpty()) {
            netListSource.value = NetListLiveData.Loading
        }
        loadLimitList()
    }

    fun close() {
        switchSource.value = Pair(SwitchDeviceAction.CLOSE, "")
    }

    fun showDevice(dn: String) {
        switchSource.value = Pair(SwitchDeviceAction.SHOW, dn)
    }

    /**
     * An unknown dn is ignored and posts no rename event. The bean is changed in place, so anyone
     * holding the same object sees the new name.
     */
    fun renameDevice(dn: String, name:String) {
        val device = findDevice(dn)
        if (device != null) {
            device.name = name
            renameSource.value = Pair(dn, name)
        }
    }

    private fun loadLimitList() {
        viewModelScope.launch {
            // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
            // The response may be null, which is handled below as an error.
            val response = repository.getLimitDeviceList()

            // LiveData.value may only be set on the main thread, so the state updates and list
            // replacement happen inside this block.
            withContext(Dispatchers.Main) {
                val data = response?.result
                if (data != null) {
                    // A missing limitList counts as empty and still produces a Success with total
                    // 0.
                    val dataList = data.limitList ?: ArrayList()
                    val mergedList = BoxListDataController.getInstance().mergeDevices(dataList)
                    val total = mergedList.size
                    deviceList.clear()
                    if (total > 0) {
                        deviceList.addAll(mergedList)
                    }
                    // Every success is reported as a refresh starting at 0. hasMore is true
                    // whenever at least one device came back: a total of 3 gives true, a total of
                    // 0 gives false.
                    netListSource.value = NetListLiveData.Success(0, total, isRefresh = true, hasMore = total >= 1)
                    intSource.value = total
                } else {
                    // When there is no response at all, the error uses code -1 and an empty
                    // message.
                    val code = response?.code ?: -1
                    val msg = response?.msg ?: ""
                    netListSource.value = NetListLiveData.Error(code, msg, isRefresh = true)
                }
            }
        }
    }

    /** The print page's names for the same actions. */
    val actionData: LiveData<Pair<SwitchDeviceAction, String>> get() = switchState
    fun findBox(dn: String) = findDevice(dn)
    fun closePanel() = close()
    fun updateBoxName(dn: String, name: String) = renameDevice(dn, name)
    /**
     * Writes into the same intState that a load fills with the device total, so observers cannot
     * tell an index from a count by the value alone.
     */
    fun updateSelectIndex(index: Int) { intSource.value = index }

    /**
     * Linear search by deviceName that returns the first match. It returns null when nothing
     * matches, including before any load has filled the list.
     */
    fun findDevice(dn: String): DeviceBoxInfoBean? {

        for (device in deviceList) {
            if (dn == device.deviceName) {
                return device
            }
        }
        return null
    }

    fun switchToFdm(dn: String) {
        switchSource.value = Pair(SwitchDeviceAction.SWITCH_FDM, dn)
    }

    fun switchToClassic(dn: String) {
        switchSource.value = Pair(SwitchDeviceAction.SWITCH_CLASSIC, dn)
    }

    fun switchToDlp(dn: String) {
        switchSource.value = Pair(SwitchDeviceAction.SWITCH_DLP, dn)
    }

    fun switchToDyr(dn: String) {
        switchSource.value = Pair(SwitchDeviceAction.SWITCH_DYR, dn)
    }
}
