package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.ModelMatrixInfoBean
import com.rentetia.cloudslice.model.bean.SliceResultInfoBean
import kotlinx.coroutines.launch

/**
 * The new (Orca) slice mode: the official printers, the one chosen (by default the one the page
 * was opened for), and the slice task sent as gcodev2/slicingOrca with that printer's profile.
 */
class SliceSettingViewModelV2 : ViewModel() {
    private val repository = CloudSliceRepository()
    private var deviceName: String? = null
    private var sliceConfig = DeviceTypeInfoBean()
    private var printers: List<DeviceTypeInfoBean> = emptyList()

    private val printersLive = MutableLiveData<NetLiveData<DeviceTypeInfoBean>>()
    /** The chosen printer once the list is in; an error when none could be loaded. */
    val printerExposed: LiveData<NetLiveData<DeviceTypeInfoBean>> = printersLive
    private val pickerLive = MutableLiveData<Boolean>()
    val pickerExposed: LiveData<Boolean> = pickerLive
    private val sliceTaskLive = MutableLiveData<NetLiveData<Pair<Boolean, String?>>>()

    fun setDeviceName(name: String?) {
        deviceName = name
    }

    fun getPrinterName(): String? = deviceName

    fun getSliceConfig(): DeviceTypeInfoBean = sliceConfig

    fun getSliceTask(): LiveData<NetLiveData<Pair<Boolean, String?>>> = sliceTaskLive

    fun showPrinterPicker() {
        pickerLive.value = true
    }

    /** Loads the official printers and chooses the one named by [setDeviceName], else the first. */
    fun loadPrinters() {
        viewModelScope.launch {
            printers = repository.fetchPrinterList()?.result?.printerList.orEmpty()
            val chosen = printers.firstOrNull { it.internalName == deviceName } ?: printers.firstOrNull()
            if (chosen == null) {
                printersLive.value = NetLiveData.Error(null)
                return@launch
            }
            sliceConfig = chosen
            printersLive.value = NetLiveData.Success(chosen)
        }
    }

    /** Chooses another of the loaded printers by its internal name; false when it is not among them. */
    fun selectPrinter(internalName: String): Boolean {
        val printer = printers.firstOrNull { it.internalName == internalName } ?: return false
        sliceConfig = printer
        printersLive.value = NetLiveData.Success(printer)
        return true
    }

    /**
     * Slices the placed models on the chosen printer. Success carries true and
     * the single model id when every model came out; false when any result lists problems.
     */
    fun startSlice(transformMatList: ArrayList<ModelMatrixInfoBean>) {
        val printer = sliceConfig
        sliceTaskLive.value = NetLiveData.Loading
        repository.uploadSliceProfile(printer.internalName, printer.engineVersion, printer.nozzleDiameter.orEmpty(),
            transformMatList, printer.zipUrl, printer.slicePrinterName,
            object : ResultCallback2<CommonListBean<SliceResultInfoBean>?> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    sliceTaskLive.value = NetLiveData.Error(throwable, code, msg)
                }

                override fun onSuccess(t: CommonListBean<SliceResultInfoBean>?) {
                    val list = t?.list.orEmpty()
                    if (list.isEmpty()) {
                        sliceTaskLive.value = NetLiveData.Error(null, 0, "")
                        return
                    }
                    val models = list.map { it.modelId }.distinct()
                    val ok = list.none { !it.list.isNullOrEmpty() }
                    sliceTaskLive.value = NetLiveData.Success(Pair(ok, if (ok && models.size == 1) models[0] else null))
                }
            })
    }
}
