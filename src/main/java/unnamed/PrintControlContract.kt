/*
 * Declares, on top of BaseView2, the members a print-control view implements: loading and dialogs,
 * G-code selection and printing, IoT properties and device updates, and print start, stop and
 * error events. printParams defaults to null and immediately to true, and checkTaskStatus
 * suspends.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

interface PrintControlContract : BaseView2 {

    fun showLoading()

    fun updateParams(params: HashMap<String, Any>)

    fun tryToPrint(
        toPrintGCodeInfo: BaseSimpleGCodeBean,
        printParams: HashMap<String, Any>? = null
    )

    fun setCheckedState(checked: Boolean)

    fun setPrintCount(printCount: Int)


    fun onGCodeSelected(gCodeBean: BaseSimpleGCodeBean)


    fun setOrGetIotProperty(
        isSet: Boolean,
        params: HashMap<String, Any>,
        devicesUpdateBean: DevicesUpdateBean?,
        immediately: Boolean = true
    )


    fun onPrintStart()

    fun refreshDevices()

    fun updateDevices(vararg devicesUpdateBean: DevicesUpdateBean?)

    fun onPrintStop()

    suspend fun checkTaskStatus(deviceName: String, taskId: String)

    fun dismissDialog()


    fun onError()
}
