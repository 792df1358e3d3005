/*
 * Reports the outcome of sending device updates. On failure every update is marked failed on the
 * page and DeviceErrorHandler shows the error, given callbacks for a toast and for the offline
 * state; on success the updates are queued, the returned status is applied and power-off and
 * print-time syncing run.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo

class UpdateDevicesCallback(
    private val beans: Array<DevicesUpdateBean>,
    private val presenter: PrintPresenter,
    private val deviceBean: DeviceBoxInfoBean,
) : ResultCallback2<IotCommonPropertyInfo> {
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        LogUtils.e("YPrint", "Print_step_result_12_update error")
        // Each bean sent gets a false result, so no update is left waiting.
        beans.forEach { update ->
            presenter.rootView.onUpdateResult(false, update)
        }
        val context = presenter.rootView.getViewContext()
        DeviceErrorHandler.showErrorToast(
            context,
            deviceBean,
            code,
            msg,
            { presenter.rootView.showToast(it) },
            { presenter.showDeviceOffline() },
            *beans,
        )
    }

    override fun onSuccess(t: IotCommonPropertyInfo?) {
        presenter.mIotUpdateHelper.addUpdates(*beans)
        // A null status skips applyDeviceStatus, but power-off and print-time syncing still run
        // for the same beans; a non-null status must be a DevicesIotInfoBean.
        t?.let { presenter.applyDeviceStatus(it as DevicesIotInfoBean) }
        presenter.updatePowerOff(*beans)
        presenter.syncPrintTimes(*beans)
    }
}
