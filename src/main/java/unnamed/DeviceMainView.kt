/*
 * Defines the screen-side contract for the device main page, extending BaseView3 with
 * PrintControlContract. Its calls show device info, G-code info, task details and print records.
 * They also set the page type and selection state, and drive the loading, retry, empty and error
 * views, toasts and dialogs. Further calls report update and power-off results. Two members return
 * data to the caller: getPrinting gives a flag, and getLifecycle2 gives a Lifecycle or null.
 * checkConnection and showCalibrationDialog answer through callbacks instead of return values.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.moduledevices.model.bean.DeviceMainPageTypeEnum
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.rentetia.moduledevices.module.print.DeviceMainFragment

interface DeviceMainView : BaseView3<PrintControlContract> {

    fun showDeviceInfo()

    fun setMainPageType(type: DeviceMainPageTypeEnum)

    fun resetState()

    fun setSelectedAll(isCheck: Boolean)

    fun showEmptyView()

    fun refreshState()

    fun showGCodeInfo(info: BaseSimpleGCodeBean)

    fun showTaskDetail(taskId: String)

    fun hideContent()

    fun showRetry()

    fun showErrorMessage(msg: Any)

    /**
     * 隐藏加载弹窗
     * @param state
     */
    fun hideLoadingDialog(state: DeviceMainFragment.LoadingState = DeviceMainFragment.LoadingState.NORMAL)

    fun showToast(msg: Any)

    /**
     * 显示加载进度
     */
    fun showLoadingDialog(state: DeviceMainFragment.LoadingState = DeviceMainFragment.LoadingState.NORMAL)

    fun getPrinting(): Boolean

    fun showPrintRecord(record: PrintRecordBean)

    fun closePage()

    fun getLifecycle2(): Lifecycle?

    fun showInfoMessage(msg: Any)

    fun checkConnection(callback: (connected: Boolean) -> Unit)

    fun onUpdateResult(isSuccess: Boolean, updateBean: DevicesUpdateBean)

    fun dismissDialogs()

    fun hideLoading()

    fun refreshDeviceState()

    /**
     * Asks whether the first print of a high-speed printer runs with calibration.
     */
    fun showCalibrationDialog(onSelected: (withCalibration: Boolean) -> Unit)

    fun onPowerOff()

    fun showInsertCfsTip()
}
