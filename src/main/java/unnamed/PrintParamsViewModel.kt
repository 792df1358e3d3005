/*
 * Holds the state behind an LCD device's print-parameter and print-task screen, built around the
 * device telemetry (`lcdIotInfo`), the current print record and one shared list of editable
 * parameters. That list is filled either locally from telemetry (`buildParamItems` through
 * `prepareParamItems`, and only when the list is empty) or from the server
 * (`loadParams`/`reloadParams` through `requestParams`), which clears and refills it in place.
 * `updateDeviceIot` stores new telemetry and notifies registered listeners, as `loadParams` also
 * does. Several checks compare print ids from telemetry, the print record and a per-device
 * preference to decide task ownership and whether the running print changed.
 */
package unnamed

import android.content.Context
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.cloudslice.model.bean.LcdParamsIndex
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.cloudslice.model.bean.PrintParamBean
import com.rentetia.cloudslice.model.bean.PrintParamEditItemBean
import com.rentetia.cloudslice.model.bean.PrintParamNameBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DLPDevicePageType
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxPermission
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.LcdIotInfoBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import io.reactivex.functions.Consumer

class PrintParamsViewModel(boxInfo: DeviceBoxInfoBean) : PollBackoff() {

    // ===== State =====
    val boxInfo: DeviceBoxInfoBean = boxInfo

    /**
     * Read through `isParamsReady`.
     */
    var paramsReady = false

    var initialized = false

    /**
     * Stays null until the first `addListener`, so each notify call site uses `?.` and does
     * nothing when no listener exists.
     */
    private var listeners: ArrayList<OnDataChangedListener>? = null

    // ===== Repos (lazy) =====
    private val deviceRepoLazy = lazy { createDeviceRepository() }
    val deviceRepository: IotDevicesRepository2 get() = deviceRepoLazy.value

    private val printerRepoLazy = lazy { createPrinterRepository() }
    val printerRepository: DeviceBoxRepository get() = printerRepoLazy.value

    private val cacheHolderLazy = lazy { createCacheHolder() }
    val cacheHolder: CloudPrintHelper get() = cacheHolderLazy.value

    // ===== Data fields =====
    var gcodeInfo: BaseSimpleGCodeBean? = null
        private set
    var designatedTask: PrintFileTaskBean? = null
        private set
    /**
     * Backing list shared by `prepareParamItems`, `loadParams`, `reloadParams` and
     * `getEditParamList`. It is cleared and refilled in place, so holders of the reference see the
     * new contents.
     */
    private val paramList = ArrayList<PrintParamEditItemBean>()
    var forceRefresh = false

    var pageType: DLPDevicePageType? = null
    /**
     * Sentinel id: telemetry whose `printId` equals this value is not counted as printing
     * elsewhere.
     */
    var noPrintId = "-1"

    var updating = false

    var printFrom: DevicePrintFrom = DevicePrintFrom.PAGE_FROM_BOX_LIST
    var boxState = DeviceBoxState.WORKING
    /**
     * False until `updateDeviceIot` first notifies listeners, which makes the first telemetry
     * update always notify.
     */
    private var deviceLoaded = false

    /**
     * Preference store for the last acknowledged print id, created on first use by
     * `getPrintIdPrefs`.
     */
    private val printIdPrefsLazy = lazy { createPrintIdPrefs(this) }

    var printRecord: PrintRecordBean? = null

    var lcdIotInfo: LcdIotInfoBean? = null

    /**
     * Prefers the gcode thumbnail of the print record, then the model thumbnail, and falls back to
     * an empty string when neither is non-empty.
     */
    fun getThumbnail(): String = when {
        this.printRecord?.gcodeInfo?.thumbnail?.isNotEmpty() == true ->
            this.printRecord?.gcodeInfo?.thumbnail ?: ""
        this.printRecord?.modelInfo?.modelThumbnail?.isNotEmpty() == true ->
            this.printRecord?.modelInfo?.modelThumbnail ?: ""
        else -> ""
    }

    /**
     * Builds a fresh list of parameter items from the current telemetry, with fixed min/max ranges
     * and defaults when telemetry is missing. Every item starts with `currentV` equal to
     * `defaultValue`.
     */
    fun buildParamItems(
        context: Context
    ): ArrayList<PrintParamEditItemBean> {
        val list = ArrayList<PrintParamEditItemBean>()

        // `?:` binds looser than `*`, so the fallback is 10000, and the division gives whole
        // units. For example, initExposure 25000 gives 25, and missing telemetry gives 10. Integer
        // division drops the remainder, so 25900 also gives 25.
        val lcdNumberEx0 = (this.lcdIotInfo?.initExposure ?: 10 * 1000) / 1000
        val lcdNumberEx1 = (this.lcdIotInfo?.delayLight ?: 1 * 1000) / 1000
        // Unlike the two values above, this one is not divided, and it defaults to 1000 when
        // telemetry is missing.
        val lcdNumberEx2 = this.lcdIotInfo?.printExposure ?: 1 * 1000

        val lcdTitle0 = PrintParamNameBean(
            lang = 1,
            nameLocal = R.string.m_devices_lcd_first_exposure_time,
            unit = "s"
        )
        val lcdTitle1 = PrintParamNameBean(
            lang = 1,
            nameLocal = R.string.m_devices_lcd_light_off_delay,
            unit = "s"
        )
        val lcdTitle2 = PrintParamNameBean(
            lang = 1,
            nameLocal = R.string.m_devices_lcd_exposure_time,
            unit = "s"
        )

        val lcdTitle3 = PrintParamNameBean(
            lang = 1,
            nameLocal = R.string.m_devices_lcd_ele_speed,
            unit = "mm/s"
        )

        val lcdTitle4 = PrintParamNameBean(
            lang = 1,
            nameLocal = R.string.m_devices_lcd_print_height,
            unit = "mm"
        )

        val lcdTitle5 = PrintParamNameBean(
            lang = 1,
            nameLocal = R.string.m_devices_lcd_exposure_time_low,
            unit =
                FormatUtils.getStringRes(context, R.string.m_devices_lcd_params_unit)
        )

        list.add(
            PrintParamEditItemBean(
                key = LcdParamsIndex.INIT_EXPOSURE.value,
                nameLanguage = lcdTitle0,
                iconLocalId = R.mipmap.m_devices_ic_lcd_1_exp_time,
                currentV = lcdNumberEx0,
                maxValue = 70,
                minValue = 10,
                defaultValue = lcdNumberEx0,
            )
        )
        list.add(
            PrintParamEditItemBean(
                key = LcdParamsIndex.DELAY_LIGHT.value,
                nameLanguage = lcdTitle1,
                iconLocalId = R.mipmap.m_devices_ic_lcd_light_od,
                currentV = lcdNumberEx1,
                maxValue = 10,
                minValue = 1,
                defaultValue = lcdNumberEx1,
            )
        )
        list.add(
            PrintParamEditItemBean(
                key = LcdParamsIndex.PRINT_EXPOSURE.value,
                nameLanguage = lcdTitle2,
                iconLocalId = R.mipmap.m_devices_ic_lcd_exp_time,
                currentV = lcdNumberEx2,
                maxValue = 10 * 100,
                minValue = 1,
                defaultValue = lcdNumberEx2,
            )
        )
        list.add(
            PrintParamEditItemBean(
                key = LcdParamsIndex.ELE_SPEED.value,
                nameLanguage = lcdTitle3,
                iconLocalId = R.mipmap.m_devices_icon_new_speed,
                currentV = this.lcdIotInfo?.eleSpeed ?: 1,
                maxValue = 10,
                minValue = 1,
                defaultValue = this.lcdIotInfo?.eleSpeed ?: 1,
            )
        )
        list.add(
            PrintParamEditItemBean(
                key = LcdParamsIndex.PRINT_HEIGHT.value,
                nameLanguage = lcdTitle4,
                iconLocalId = R.mipmap.m_devices_ic_lcd_print_height,
                currentV = this.lcdIotInfo?.printHeight ?: 1,
                maxValue = 10,
                minValue = 1,
                defaultValue = this.lcdIotInfo?.printHeight ?: 1,
            )
        )
        list.add(
            PrintParamEditItemBean(
                key = LcdParamsIndex.BOTTOM_EXPOSURE_LAYER.value,
                nameLanguage = lcdTitle5,
                iconLocalId = R.mipmap.m_devices_ic_lcd_print_low,
                currentV = this.lcdIotInfo?.bottomExposureLayer ?: 1,
                maxValue = 10,
                minValue = 1,
                defaultValue = this.lcdIotInfo?.bottomExposureLayer ?: 1,
            )
        )
        // On these models the delay item keeps its key, icon and unit but swaps only its title
        // string through `copy`.
        if (this.boxInfo.isR009OrR012()) {
            val lcdParamItem = list.firstOrNull {
                it.key == LcdParamsIndex.DELAY_LIGHT.value
            }
            lcdParamItem?.nameLanguage = lcdTitle1.copy(
                nameLocal = R.string.m_devices_lcd_light_on_delay
            )
        }
        // Only R012 boxes get three extra cushion-layer items, appended after the six base items.
        if (this.boxInfo.isR012()) {
            // Converted to the item's mm/min unit. For example, cushionSpeed 2.5 gives 150.0, and
            // a missing value gives 0.0.
            val cushionSpeedV = (this.lcdIotInfo?.cushionSpeed ?: 0.0) * 60
            val cushionHeightV = this.lcdIotInfo?.cushionHeight ?: 0.0
            // `toInt()` truncates, so 1.9 becomes 1.
            val cushionDelayLightV = (this.lcdIotInfo?.cushionDelayLight ?: 0.0).toInt()
            list.add(
                PrintParamEditItemBean(
                    key = LcdParamsIndex.CUSHION_SPEED.value,
                    nameLanguage = PrintParamNameBean(
                        lang = 1,
                        nameLocal = R.string.lcd_buffer_layer_motor_speed,
                        unit = "mm/min"
                    ),
                    iconLocalId = R.mipmap.m_devices_icon_new_speed,
                    currentV = cushionSpeedV,
                    maxValue = (10 * 1000),
                    minValue = 0,
                    defaultValue = cushionSpeedV,
                )
            )
            list.add(
                PrintParamEditItemBean(
                    key = LcdParamsIndex.CUSHION_HEIGHT.value,
                    nameLanguage = PrintParamNameBean(
                        lang = 1,
                        nameLocal = R.string.lcd_buffer_layer_height,
                        unit = "mm"
                    ),
                    iconLocalId = R.mipmap.m_devices_ic_lcd_print_height,
                    currentV = cushionHeightV,
                    maxValue = (10 * 10),
                    minValue = 0,
                    defaultValue = cushionHeightV,
                )
            )
            list.add(
                PrintParamEditItemBean(
                    key = LcdParamsIndex.CUSHION_DELAY_LIGHT.value,
                    nameLanguage = PrintParamNameBean(
                        lang = 1,
                        nameLocal = R.string.lcd_buffer_layer_light_on_delay,
                        unit = "s"
                    ),
                    iconLocalId = R.mipmap.m_devices_ic_lcd_light_od,
                    currentV = cushionDelayLightV,
                    maxValue = (100 * 1000),
                    minValue = 0,
                    defaultValue = cushionDelayLightV,
                )
            )
        }
        return list
    }

    /**
     * Returns `paramList` itself, because `apply` returns its receiver. A list already filled from
     * the server is kept, and only an empty list is rebuilt from telemetry. Items whose `icon` is
     * null or blank get a local icon chosen by key. Keys outside the nine listed cases keep their
     * current `iconLocalId`.
     */
    fun prepareParamItems(context: Context) = paramList.apply {
        if (paramList.isEmpty()) {
            paramList.addAll(buildParamItems(context))
        }
        for (item in paramList) {
            if (item.icon.isNullOrBlank()) {
                when (item.key) {
                    LcdParamsIndex.INIT_EXPOSURE.value -> item.iconLocalId = R.mipmap.m_devices_ic_lcd_1_exp_time
                    LcdParamsIndex.DELAY_LIGHT.value -> item.iconLocalId = R.mipmap.m_devices_ic_lcd_light_od
                    LcdParamsIndex.PRINT_EXPOSURE.value -> item.iconLocalId = R.mipmap.m_devices_ic_lcd_exp_time
                    LcdParamsIndex.ELE_SPEED.value -> item.iconLocalId = R.mipmap.m_devices_icon_new_speed
                    LcdParamsIndex.PRINT_HEIGHT.value -> item.iconLocalId = R.mipmap.m_devices_ic_lcd_print_height
                    LcdParamsIndex.BOTTOM_EXPOSURE_LAYER.value -> item.iconLocalId = R.mipmap.m_devices_ic_lcd_print_low
                    LcdParamsIndex.CUSHION_SPEED.value -> item.iconLocalId = R.mipmap.m_devices_icon_new_speed
                    LcdParamsIndex.CUSHION_HEIGHT.value -> item.iconLocalId = R.mipmap.m_devices_ic_lcd_print_height
                    LcdParamsIndex.CUSHION_DELAY_LIGHT.value -> item.iconLocalId = R.mipmap.m_devices_ic_lcd_light_od
                }
            }
        }
        // Repeats the title swap from `buildParamItems`, because server-loaded items never pass
        // through that method.
        if (boxInfo.isR009OrR012()) {
            val delayLightItem = paramList.firstOrNull {
                it.key == LcdParamsIndex.DELAY_LIGHT.value
            }
            delayLightItem?.nameLanguage = delayLightItem?.nameLanguage?.copy(
                nameLocal = R.string.m_devices_lcd_light_on_delay
            )
        }
    }

    /**
     * Hands out the live backing list, not a copy.
     */
    fun getEditParamList(): ArrayList<PrintParamEditItemBean> {
        return paramList
    }

    fun getPrintId(): String = this.lcdIotInfo?.printId.orEmpty()

    fun isLocalPrint(): Boolean = this.lcdIotInfo?.isLocalPrint() == true

    /**
     * Local prints always allow writing. Otherwise the box's `auths` must contain the write-print
     * permission, and null `auths` gives false.
     */
    fun hasWritePermission(): Boolean {
        return if (isLocalPrint()) {
            true
        } else {
            this.boxInfo.auths?.contains(DeviceBoxPermission.WRITE_PRINT.v) == true
        }
    }

    fun isOwnTask(): Boolean {
        return if (isLocalPrint()) {
            true
        } else {
            this.printRecord?.printInfo?.isMyTask == true
        }
    }

    /**
     * Returns false for a local print, an empty id or "0", and for an id matching the print
     * record. Any other id counts as elsewhere unless it equals `noPrintId`. For example, device
     * "42" with record "41" gives true.
     */
    fun isPrintingElsewhere(deviceIot: LcdIotInfoBean): Boolean {
        if (deviceIot.isLocalPrint() || deviceIot.printId.isEmpty() || deviceIot.printId == "0") {
            return false
        }
        val currentPrintId = this.printRecord?.printInfo?.printId
        if (currentPrintId != null && currentPrintId == deviceIot.printId) {
            return false
        }
        return deviceIot.printId != noPrintId
    }

    /**
     * True only when telemetry and the print record agree on the id but the stored preference
     * still holds a different one, meaning `savePrintId` has not yet recorded it. For example,
     * device "7", record "7" and stored "5" gives true. No print info gives false.
     */
    fun isPrintIdChanged(): Boolean {
        if (this.printRecord?.printInfo == null) {
            return false
        }
        val currentDevicePrintId = this.printRecord?.printInfo?.printId
        if (lcdIotInfo?.printId == currentDevicePrintId && getPrintIdPrefs().value != lcdIotInfo?.printId) {
            return true
        }
        return false
    }

    /**
     * Both branches apply the same test: the box has an owner and the owner id equals the
     * logged-in user's id.
     */
    fun isBoxOwner(): Boolean {
        if (lcdIotInfo == null) {
            return boxInfo.hasBoxOwner() &&
                    boxInfo.ownerUserId == LoginConstant.loginTokenInfo?.userId
        }
        return boxInfo.hasBoxOwner() &&
                boxInfo.ownerUserId == LoginConstant.loginTokenInfo?.userId
    }

    /**
     * For a local print, the ids must match, or this model must have no print id yet. Otherwise
     * the telemetry id is compared with the record's id after `toString()`. A missing print record
     * always counts as the same task.
     */
    fun isSameTask(deviceIot: IotCommonPropertyInfo?): Boolean {
        if (deviceIot?.isLocalPrint() == true) {
            return deviceIot.printId == getPrintId() || getPrintId().isEmpty()
        }
        val devicePrintId = deviceIot?.printId
        val currentPrintId = this.printRecord?.printInfo?.printId
        return devicePrintId == currentPrintId.toString() || this.printRecord == null
    }

    fun isUpdating(): Boolean = updating

    fun isParamsReady() = paramsReady

    private fun createDeviceRepository() = IotDevicesRepository2()

    private fun createPrinterRepository() = DeviceBoxRepository()

    private fun createCacheHolder() = CloudPrintHelper()

    /**
     * Mutates each item in place and returns the same list. The first name is the fallback. A
     * lang-1 or lang-0 entry, chosen by `AppConfig2.useLangOne`, then overrides it, with the last
     * match winning. The loop stops at the first entry in the current language. For example, names
     * [0, 1, 2] with useLangOne set and current language 2 ends on 2, while current language 5
     * ends on 1.
     */
    fun resolveNames(
        list: List<PrintParamEditItemBean>,
        updateCurrent: Boolean
    ): List<PrintParamEditItemBean> {
        return list.apply {
            for (item in list) {
                if (updateCurrent) {
                    // Only the reload path resets the edited value to the item's default.
                    item.currentV = item.getDefaultValue2()
                }
                for ((i, nameBean) in item.names.orEmpty().withIndex()) {
                    if (i == 0) {
                        item.nameLanguage = nameBean
                    }
                    if (AppConfig2.useLangOne) {
                        if (nameBean.lang == 1) {
                            item.nameLanguage = nameBean
                        }
                    } else {
                        if (nameBean.lang == 0) {
                            item.nameLanguage = nameBean
                        }
                    }
                    if (nameBean.lang == LanguageHelper.currentLang()) {
                        item.nameLanguage = nameBean
                        break
                    }
                }
            }
        }
    }

    /**
     * Uses only the first returned entry's `paramsList`. It replaces the shared list and notifies
     * listeners. An empty or null response, or any error, leaves the list and listeners untouched.
     */
    fun loadParams() {
        requestParams(object : ResultCallback2<CommonListBean<PrintParamBean>> {
            override fun onSuccess(t: CommonListBean<PrintParamBean>?) {
                val list = t?.list
                if (list.isNullOrEmpty()) {
                    return
                }
                paramList.clear()
                paramList.addAll(resolveNames(list[0].paramsList, false))

                listeners?.forEach { it.onDataChanged() }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            }
        })
    }

    /**
     * Same replacement as `loadParams`, but it also resets current values to defaults and calls
     * `callback` instead of the listeners. The callback never runs on an empty response or an
     * error.
     */
    fun reloadParams(callback: () -> Unit) {
        requestParams(object : ResultCallback2<CommonListBean<PrintParamBean>> {
            override fun onSuccess(t: CommonListBean<PrintParamBean>?) {
                val list = t?.list
                if (list.isNullOrEmpty()) {
                    return
                }
                paramList.clear()
                paramList.addAll(resolveNames(list[0].paramsList, true))

                callback.invoke()
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            }
        })
    }

    /**
     * The same listener can be added more than once, and it is then notified once per
     * registration.
     */
    fun addListener(listener: OnDataChangedListener) {
        if (listeners == null) {
            listeners = ArrayList()
        }
        listeners?.add(listener)
    }

    /**
     * Returns without calling either callback method when the device type has no printer device
     * id.
     */
    fun requestParams(callback2: ResultCallback2<CommonListBean<PrintParamBean>>) {
        val id = this.boxInfo.deviceType?.printerDeviceId ?: ""

        if (id.isEmpty()) {
            return
        }
        val disposable = printerRepository.getPrintParams(id)
            .subscribe(Consumer { body ->
                callback2.onSuccess(body)
            }, Consumer {
                // Server errors pass their code and message through. Any other throwable is
                // reported with code 0 and an empty message.
                if (it is RetrofitThrowable) {
                    callback2.onError(
                        it.code.v,
                        it.message, it
                    )
                } else {
                    callback2.onError(0, "", it)
                }
            })
        // The subscription is handed to the repository's disposable tracking.
        printerRepository.addDisposable(disposable)
    }

    /**
     * Listeners are notified on the first call, when the parameters changed, or whenever
     * `showAfu()` holds.
     */
    fun updateDeviceIot(devicesInfo: LcdIotInfoBean?) {
        // Computed before the assignment so that old telemetry is compared with new. If either
        // side is null, the result is false.
        val paramChanged = devicesInfo?.let { this.lcdIotInfo?.isDiff(it) } == true
        this.lcdIotInfo = devicesInfo
        // Keeps the box's extra info in step with the newly stored telemetry, including a null
        // value.
        this.boxInfo.extra.update(this.boxInfo.type, this.lcdIotInfo)

        if (!deviceLoaded || paramChanged || this.boxInfo.showAfu()) {
            listeners?.forEach { it.onDataChanged() }
            deviceLoaded = true
        }
    }

    /**
     * Stores the gcode and designated task together. Both may be null.
     */
    fun setPrintTaskInfo(
        gcodeInfo: BaseSimpleGCodeBean?,
        designatedTask: PrintFileTaskBean?
    ) {
        this.gcodeInfo = gcodeInfo
        this.designatedTask = designatedTask
    }

    fun clearState() {
    }

    fun getPrintIdPrefs(): SharePreferenceUtils<String> {
        return this.printIdPrefsLazy.value
    }

    /**
     * Acts only while the box state is WORKING and telemetry exists. It copies the running print
     * id onto the box and clears its printing image.
     */
    fun saveOldPrintId() {
        this.lcdIotInfo?.let {
            if (this.boxInfo.extra.state == DeviceBoxState.WORKING) {
                this.boxInfo.oldPrintId = it.printId
                this.boxInfo.printingImg = ""
            }
        }
    }

    /**
     * Records the print record's id as acknowledged, which makes `isPrintIdChanged` return false
     * while telemetry keeps the same id.
     */
    fun savePrintId() {
        this.printRecord?.printInfo?.let {
            getPrintIdPrefs().setValue(it.printId)
        }
    }

    companion object {
        /**
         * The preference is tied to `boxInfo.deviceName`, so boxes with different names keep
         * separate stored ids.
         */
        private fun createPrintIdPrefs(hr: PrintParamsViewModel) =
            SharePreferenceUtils<String>(
                Utils.getApp(),
                "pid_${hr.boxInfo.deviceName}",
                "",
                "devices"
            )
    }

}
