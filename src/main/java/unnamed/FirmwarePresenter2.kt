/*
 * Holds one device box info and one firmware item for an upgrade screen, and sends the current
 * version, new version and upgrade-enabled flag to the UpgradeView. Both start and updateBoxInfo
 * go through refreshFirmwareView. Only a non-null box update asks the view to show a toast.
 * onDestroy clears disposables on both repositories created in init.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.FirmwareInfoBean
import com.rentetia.moduledevices.model.bean.FirmwareItem

class FirmwarePresenter2(
    view: UpgradeView,
    info: DeviceBoxInfoBean?,
    firmware: FirmwareItem?
) : FirmwareContract {
    private var boxInfo: DeviceBoxInfoBean? = null
    private val firmware: FirmwareItem?
    private val view: UpgradeView
    private val disposables: DeviceBoxRepository
    private val requests: IotDevicesRepository2

    override fun getBoxInfo(): DeviceBoxInfoBean? {
        return boxInfo
    }

    override fun getFirmwareInfo(): FirmwareInfoBean? {
        return firmware?.info
    }

    override fun getFirmware(): FirmwareItem? {
        return firmware
    }

    // 更新数据 更新提示状态
    fun refreshFirmwareView(isToast: Boolean) {
        // A missing firmware or version gives empty strings, and a missing firmware reports
        // upgrade as disabled.
        val currentVersion = firmware?.currentVersion ?: ""
        val newVersion = firmware?.info?.versionNumber ?: ""
        view.showUpgradePrompt(
            currentVersion,
            newVersion,
            firmware?.isEnableUpgrade() ?: false,
            isToast
        )
    }


    override fun updateBoxInfo(updateBean: DeviceBoxInfoBean?) {
        boxInfo = updateBean
        // Passing null clears boxInfo and still refreshes the view, but without a toast.
        refreshFirmwareView(updateBean != null)
    }

    // 获取固件类型
    override fun getFirmwareType(): Int {
        // Returns 0 when the firmware or its info is null.
        return firmware?.info?.type ?: 0
    }

    /**
     * 生命周期
     */

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.clearDisposables()
        requests.clearDisposables()
    }

    override fun start() {
        refreshFirmwareView(false)
    }

    init {
        this.view = view
        this.boxInfo = info
        this.firmware = firmware
        disposables = DeviceBoxRepository()
        requests = IotDevicesRepository2()
    }
}
