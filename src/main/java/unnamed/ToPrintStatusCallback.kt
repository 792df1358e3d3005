/*
 * Processes each poll of the device IoT status and decides, from the print mode, the lock and any
 * pending print record, whether to apply the new state to the page or only store it. Local and
 * cloud prints follow separate branches; in both, an unlocked page with no pending record applies
 * the state, while a locked or unmatched idle state is only saved to mDataControl.iotInfo. A cloud
 * record whose printId matches the device is copied into mDataControl and cleared. runFirstLoop
 * then gets firstLoad, which is cleared, so only the first poll reaching it passes true.
 */
package unnamed

import android.app.Activity
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController

class ToPrintStatusCallback(
    private val presenter: PrintPresenter,
) : ResultCallback2<SimpleResponseBean<IotCommonPropertyInfo>> {
    /**
     * A failed poll leaves the page alone; pending updates are resolved against the last stored
     * iotInfo.
     */
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        LogUtils.e("YPrint", "startCycleDevicesStatus error = $code")
        presenter.mIotUpdateHelper.resolveUpdates(presenter.mDataControl.iotInfo)
    }

    override fun onSuccess(t: SimpleResponseBean<IotCommonPropertyInfo>?) {
        LogUtils.e("YPrint", "startCycleDevicesStatus success code=${t?.code}, result=${t?.result != null}")
        // Stops if the view has no context or its Activity is finishing; the context must be an
        // Activity for this cast.
        val context = presenter.rootView.getViewContext() ?: return
        if ((context as Activity).isFinishing) return
        val response = t ?: return
        // A missing response or non-zero code returns without hiding the loading dialog or running
        // the first-loop step.
        if (response.code != 0) return
        val result = response.result
        // A successful response without a result is treated as the device being offline.
        if (result == null) {
            presenter.showDeviceOffline()
            presenter.rootView.hideLoadingDialog()
            return
        }
        // The result must be a DevicesIotInfoBean; the cast throws otherwise, and the lines below
        // use it as that type.
        result as DevicesIotInfoBean
        LogUtils.d("YPrint", "startCycleDevicesStatus  state=${result.state}, printId=${result.printId}")
        presenter.applyCfsInfo(result)
        if (result.isLocalPrint()) {
            // 本地模式
            if (result.isPrint()) {
                // In local mode a printing device drops any pending record and unlocks before its
                // state is applied.
                presenter.printRecord = null
                presenter.mDataControl.locked = false
                presenter.applyDeviceStatus(result)
            } else if (!presenter.mDataControl.locked && presenter.printRecord == null) {
                presenter.mDataControl.locked = false
                presenter.applyDeviceStatus(result)
            } else {
                // While locked or a record is pending, the status is only stored, not applied.
                presenter.mDataControl.iotInfo = result
            }
        } else {
            // 互联网打印逻辑
            LogUtils.d("YPrint", "startCycleDevicesStatus ,ready=${presenter.printRecord?.printInfo?.printId}, iotPrintId=${result.printId}")
            // With no pending record, locked holds back only non-printing states; a printing state
            // always unlocks and is handled.
            if (presenter.printRecord == null) {
                if (result.isPrint()) {
                    presenter.mDataControl.locked = false
                    presenter.handleIotInfo(result)
                } else {
                    if (presenter.mDataControl.locked) {
                        presenter.mDataControl.iotInfo = result
                    } else {
                        presenter.mDataControl.locked = false
                        presenter.handleIotInfo(result)
                    }
                }
            } else { // !NULL
                // The device reports the printId returned when the print started, e.g. record
                // "123" and device "123", so the wait ends; device "456" takes the other branch.
                if (presenter.printRecord?.printInfo?.printId == result.printId) {
                    val record = presenter.printRecord
                    // The copy is built from printInfo, gcodeInfo and modelInfo of the pending
                    // record.
                    val recordCopy = PrintRecordBean(record?.printInfo, record?.gcodeInfo, record?.modelInfo)
                    presenter.mDataControl.printRecord = recordCopy
                    presenter.mDataControl.locked = false
                    presenter.printRecord = null
                    presenter.applyDeviceStatus(result)
                } else {
                    // A different print already running on the device replaces the pending record.
                    if (result.isPrint()) {
                        presenter.printRecord = null
                        presenter.mDataControl.locked = false
                        presenter.handleIotInfo(result)
                    } else {
                        // An idle status with another printId is stored while the record is still
                        // awaited.
                        presenter.mDataControl.iotInfo = result
                    }
                }
            }
        }
        presenter.runFirstLoop(presenter.firstLoad)
        presenter.firstLoad = false
        // 更新列表信息
        BoxListDataController.getInstance().updateBoxExtra(presenter.mDataControl.boxInfo)
    }
}
