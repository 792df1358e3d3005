/*
 * Builds the firmware list for one device and stores it in a list that the view reads back. start
 * refreshes the device's common properties and then calls refresh in either case. refresh sends
 * SONIC devices down the sonic path and every other type down the box path. The box path fills
 * versionMap, sends a list of FirmwareTypeBean requests chosen by device type, and turns the reply
 * into FirmwareItem entries. The sonic path builds one item from the latest box version and a log
 * list, and both paths refill firmwareItems only on success before reporting to rootView.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.FirmwareInfoBean
import com.rentetia.moduledevices.model.bean.FirmwareItem
import com.rentetia.moduledevices.model.bean.FirmwareType
import com.rentetia.moduledevices.model.bean.FirmwareTypeBean

class FirmwareListPresenter(val rootView: FirmwareRootView, val device: DeviceBoxInfoBean) :
    FirmwarePresenter {

    /**
     * Backing list shared by both fetch paths. It is cleared and refilled only inside success
     * callbacks, so after an error it still holds the previous result.
     */
    private val firmwareItems: ArrayList<FirmwareItem> = ArrayList()
    /**
     * Returns the live list itself, so a caller holding it sees every later clear and refill.
     */
    override fun getFirmwareList(): List<FirmwareItem> {
        return firmwareItems
    }

    /**
     * Each repository is created on first access and only once; a thread that reaches it at the
     * same time waits for that single instance.
     */
    private val dbLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        IotDevicesRepository2()
    }

    private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DeviceBoxRepository()
    }

    val firmwareApi: DeviceBoxRepository
        get() = apiLazy.value

    val dataRepository: IotDevicesRepository2
        get() = dbLazy.value

    /**
     * Version strings keyed by labels such as "printer sw ver". The map is null until
     * fetchBoxFirmware runs, and convertToItems uses an empty current version while it is null or
     * lacks a key.
     */
    private var versionMap: HashMap<String, String>? = null

    override fun onStop() {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Reading dataRepository here creates the repository if nothing has touched it yet, so
        // clearing always has an instance to act on.
        dataRepository.clearDisposables()
    }

    override fun refresh() {
        if (device.type != DeviceBoxType.SONIC.v) {
            fetchBoxFirmware()
        } else {
            fetchSonicFirmware()
        }
    }

    override fun start() {
        // The property fetch runs before the firmware query. Both callbacks call refresh, so a
        // failed property fetch still loads the list from whatever device data is already held.
        dataRepository.getDeviceCommonPropertiesNow(device, false, object : ResultCallback2<DeviceBoxInfoBean> {
            override fun onSuccess(t: DeviceBoxInfoBean?) {
                refresh()
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                refresh()
            }
        })
    }

    private fun fetchBoxFirmware() {
        // Rebuilt on each box refresh from the hardware and model versions, so later lookups see
        // the values current at this call.
        versionMap = VersionMapBuilder.build(
            device.extra.getNormalIotInfo().hardwareVersion,
            device.extra.getCommonProperty().modelVersion
        )
        val boxTypes = ArrayList<FirmwareTypeBean>()
        // Uses a non-blank display name first, then internalName, then an empty string. An empty
        // name drops the printer entries in the branches that check it.
        val printerName = device.deviceType?.name?.takeIf { it.isNotBlank() }
            ?: device.deviceType?.internalName ?: ""
        // Each branch chooses which firmware kinds to request. A connected BOX with a known
        // printer name asks for BOX, PRINTER, DWIN and IPC, which is four entries; a disconnected
        // one asks for BOX and IPC only. A type that matches no branch leaves the list empty, and
        // the request is still sent.
        when (device.type) {
            // 纯粹盒子
            DeviceBoxType.BOX.v,
            DeviceBoxType.BLE_BOX.v,
            DeviceBoxType.NO_NET_BOX.v -> {
                boxTypes.add(
                    FirmwareTypeBean(
                        type = FirmwareType.BOX.v,
                        firmwareVersion = device.getBoxVersion()
                    )
                )
                // 同时获取所连的打印机固件
                if (printerName.isNotEmpty() && device.isConnect()) {
                    boxTypes.add(
                        FirmwareTypeBean(
                            type = FirmwareType.PRINTER.v,
                            subType = printerName,
                            hardwareVersionNumber = versionMap?.let {
                                it["printer hw ver"]
                            } ?: ""
                        )
                    )
                }
                // 已连接时同时获取打印机的屏固件
                if (device.isConnect()) {
                    boxTypes.add(
                        FirmwareTypeBean(
                            type = FirmwareType.DWIN.v,
                            subType = printerName,
                            hardwareVersionNumber = versionMap?.let {
                                it["DWIN hw ver"]
                            } ?: ""
                        )
                    )
                }
                boxTypes.add(
                    FirmwareTypeBean(
                        type = FirmwareType.IPC.v,
                        subType = printerName,
                        hardwareVersionNumber = versionMap?.let {
                            it["IPC hw ver"]
                        } ?: ""
                    )
                )
            }
            // 高速盒子，没有屏固件
            DeviceBoxType.HIGH_SPEED.v,
            DeviceBoxType.NEBULA.v -> {
                if (printerName.isNotEmpty()) {
                    boxTypes.add(
                        FirmwareTypeBean(
                            type = FirmwareType.PRINTER.v,
                            subType = printerName,
                            hardwareVersionNumber = versionMap?.let {
                                // Takes "hardwareVersion" first and falls back to "printer hw ver"
                                // when that key is missing or the map is null, then to an empty
                                // string.
                                it["hardwareVersion"]
                            } ?: versionMap?.let {
                                it["printer hw ver"]
                            } ?: "",
                            firmwareVersion = device.getBoxVersion(),
                            dn = device.deviceName,
                            cfsModel = device.extra.getNormalIotInfo().cfsName
                        )
                    )
                }
            }
            // 屏幕盒子
            DeviceBoxType.LCD_BOX.v -> {
                if (printerName.isNotEmpty()) {
                    boxTypes.add(
                        FirmwareTypeBean(
                            type = FirmwareType.PRINTER.v,
                            subType = printerName,
                            firmwareVersion = device.getBoxVersion()
                        )
                    )
                }
            }
            DeviceBoxType.PIE.v -> {
                boxTypes.add(FirmwareTypeBean(FirmwareType.PIE.v))
            }
            DeviceBoxType.LASER.v -> {
                boxTypes.add(FirmwareTypeBean(FirmwareType.LASER.v))
            }
        }
        // The callbacks may run after this method returns. convertToItems reads versionMap on
        // success, so it must still hold the map built above.
        firmwareApi.getFirmwareInfo(boxTypes, object :
            ResultCallback2<CommonListBean<FirmwareInfoBean>> {
            override fun onSuccess(t: CommonListBean<FirmwareInfoBean>?) {
                firmwareItems.clear()
                // A null reply or an empty list leaves firmwareItems empty, and the view is still
                // notified with a size of zero.
                if (t != null && !t.list.isNullOrEmpty()) {
                    firmwareItems.addAll(convertToItems(t.list!!))
                }
                rootView.notifyDataLoaded(0, firmwareItems.size, true, false)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // A null or empty message is replaced by the no-new-firmware string before it is
                // passed on.
                rootView.onLoadFailed(
                    code, if (msg.isNullOrEmpty() || msg.length <= 0) {
                        rootView.getViewContext()!!.getString(R.string.m_devices_firmware_no_new)
                    } else {
                        msg
                    }
                    , true
                )
            }
        })
    }

    /**
     * Maps each reply entry by its numeric type and keeps reply order. Entries whose type is not
     * 1, 2, 3, 4, 5, 16 or 24 are dropped, and every kept item is marked upgradable.
     */
    private fun convertToItems(firmwares: List<FirmwareInfoBean>): List<FirmwareItem> {
        val items = ArrayList<FirmwareItem>()
        firmwares.forEach {
            when (it.type) {
                1 -> { // 盒子
                    FirmwareItem(
                        info = it
                    ).apply {
                        currentVersion = device.getBoxVersion()
                        isEnableUpgrade = true
                    }.let {
                        items.add(it)
                    }
                }

                2 -> { // 打印机
                    FirmwareItem(
                        info = it
                    ).apply {
                        // LCD_BOX, HIGH_SPEED and NEBULA take the box version, which matches the
                        // firmwareVersion that fetchBoxFirmware sends for their printer entry.
                        // Other types read "printer sw ver"; for example, a BOX whose map lacks
                        // that key gets "".
                        currentVersion =
                            if (device.type == DeviceBoxType.LCD_BOX.v || device.type == DeviceBoxType.HIGH_SPEED.v || device.type == DeviceBoxType.NEBULA.v) device.getBoxVersion()
                            else versionMap?.let {
                                it["printer sw ver"]
                            } ?: ""

                        isEnableUpgrade = true
                    }.let {
                        items.add(it)
                    }
                }

                3 -> { // 屏
                    FirmwareItem(
                        info = it
                    ).apply {
                        currentVersion = versionMap?.let {
                            it["DWIN sw ver"]
                        } ?: ""
                        isEnableUpgrade = true
                    }.let {
                        items.add(it)
                    }

                }

                4 -> { // IPC
                    FirmwareItem(
                        info = it
                    ).apply {
                        currentVersion = versionMap?.let {
                            it["IPC sw ver"]
                        } ?: ""
                        isEnableUpgrade = true
                    }.let {
                        items.add(it)
                    }

                }

                5, 16, 24 -> { // 其他以盒子版本为当前版本的固件
                    FirmwareItem(
                        info = it
                    ).apply {
                        currentVersion = device.getBoxVersion()
                        isEnableUpgrade = true
                    }.let {
                        items.add(it)
                    }
                }
            }
        }
        return items
    }

    /**
     * Replaces the firmware query for SONIC devices. The log lines fetched here become the update
     * description of a single VOICE item.
     */
    fun fetchSonicFirmware() {
        dataRepository.getMeaningfulLog(device, object : ResultCallback2<ArrayList<String>> {
            override fun onSuccess(t: ArrayList<String>?) {
                // Read when the callback runs, so it reflects the device data at that moment.
                val newVersion = device.extra.getNormalIotInfo().lastestBoxVersion
                firmwareItems.clear()
                val item = FirmwareInfoBean(
                    versionNumber = newVersion,
                    type = FirmwareType.VOICE.v,
                    voiceModel = newVersion,
                    voiceBinFileName = "1",
                    updateDescription = t
                )
                FirmwareItem(item).apply {
                    currentVersion = device.getBoxVersion()
                    // Unlike the box path, upgrade is enabled only when the new version compares
                    // as newer than the installed one.
                    isEnableUpgrade = VersionComparator.isNewer(newVersion, currentVersion)
                }.let {
                    firmwareItems.add(it)
                }
                rootView.notifyDataLoaded(0, firmwareItems.size, true, false)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.onLoadFailed(
                    code, if (msg.isNullOrEmpty() || msg.length <= 0) {
                        rootView.getViewContext()!!.getString(R.string.m_devices_firmware_no_new)
                    } else {
                        msg
                    }, true
                )
            }
        })
    }
}
