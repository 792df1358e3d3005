/*
 * Lets a presenter drive a printer page: setting its page type, reporting update results and
 * online state, toggling loading, and showing tips, errors, confirmations, print records, material
 * names and failed tasks.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.rentetia.moduledevices.model.bean.DLPDevicePageType
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean

/**
 * The view of LcdPrintPresenter (the LCD printer page): tips take a string resource id or text.
 */
interface DeviceView {
    /**
     * Nullable, so callers check it before use.
     */
    fun getContext(): Context?
    fun getViewLifecycle(): Lifecycle
    fun setPageType(type: DLPDevicePageType)
    fun onUpdateResult(isSuccess: Boolean, updateBean: DevicesUpdateBean)
    fun onDeviceOnline()
    fun isConnecting(): Boolean
    fun showDisconnected()
    fun showLoading()
    fun hideLoading()
    fun showTip(tip: Any)
    fun showPrintFailTip(tip: Any?)
    fun showPrintError(msg: String)
    fun showPrintConfirm()
    fun showPrintRecord(record: PrintRecordBean)
    fun showMaterialName(name: String)
    fun showTaskFailed(taskId: String?)
}
