package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult

/**
 * The printer-type data the slicing and device screens share in memory: all types with their
 * series (as the server last sent them), the hot types, the user's own printers and the
 * materials. CloudSliceRepository fills it; [refresh] loads the types again (e.g. in a new
 * language).
 */
object DeviceTypeManager {

    private var deviceTypeResult = DeviceTypeResult(arrayListOf(), arrayListOf())

    /** The hot (built-in) printer types. */
    val builtInTypes = ArrayList<DeviceTypeInfoBean>()

    @get:JvmName("myDeviceListValue") val myDeviceList = ArrayList<MyDeviceBeanResult>()

    @get:JvmName("materialListValue") val materialList = ArrayList<MaterialBean>()

    fun getInstance() = this

    /** All known printer types. */
    val list: List<DeviceTypeInfoBean> get() = deviceTypeResult.list

    val seriesData: DeviceTypeResult get() = deviceTypeResult

    val myDeviceResults: List<MyDeviceBeanResult> get() = myDeviceList

    fun getDeviceTypeResult() = deviceTypeResult

    fun getDeviceTypes() = deviceTypeResult

    fun getDeviceTypeInfo() = deviceTypeResult

    /**
     * Keeps the list mutable, as callers add to and remove from it in place. Updates the held
     * result, so a page that read it before a load sees the loaded types.
     */
    fun setDeviceTypeResult(result: DeviceTypeResult) {
        deviceTypeResult.list = ArrayList(result.list)
        deviceTypeResult.seriesList = result.seriesList
    }

    fun getDeviceTypeList() = builtInTypes

    fun getHotDevices() = builtInTypes

    fun setDeviceTypeList(list: List<DeviceTypeInfoBean>?) {
        builtInTypes.clear()
        list?.let { builtInTypes.addAll(it) }
    }

    fun getMyDeviceList() = myDeviceList

    fun getMyDevices() = myDeviceList

    fun getMaterials() = materialList

    fun getMaterialList() = materialList

    private fun findByName(name: String?) =
        name?.trim()?.takeIf { it.isNotEmpty() }?.let { n -> deviceTypeResult.list.firstOrNull { it.name?.trim() == n } }

    /** Whether a printer type of this name is known. */
    fun isSupported(name: String?) = findByName(name) != null

    /** Print counts are shown for the printer types the app knows. */
    fun supportsPrintTimes(name: String?) = isSupported(name)

    /** A mill: the known type of this name has the mill's unbounded height (zSize 99999 or more). */
    fun isMillType(name: String?) = (findByName(name)?.zSize ?: 0) >= 99999

    /** Loads the hot and all printer types again; false when that fails. */
    suspend fun refresh(): Boolean = runCatching { CloudSliceRepository().preloadDeviceTypes() }.getOrDefault(false)

    suspend fun update(): Boolean = refresh()
}
