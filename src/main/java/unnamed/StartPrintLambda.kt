/*
 * Starts a print on the presenter's current box. It sets the AI self-test mode first unless
 * self-test is off and no print parameters are given. It then reports the print and hands off to
 * the multi-print or single-print path.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean

suspend fun PrintPresenter.startPrint(
    withSelfTest: Boolean,
    printParams: HashMap<String, Any>?,
    designatedTask: PrintFileTaskBean?,
    gcodeInfo: BaseSimpleGCodeBean
) {
    val skip = !withSelfTest && printParams.isNullOrEmpty()
    if (!skip) {
        val printModel = if (withSelfTest) 1 else 0
        val setModel = iotDevicesRepository.setAiTest(mDataControl.boxInfo, enableSelfTest = printModel)
        // A failed mode change unlocks the data control, closes dialogs, shows the server message
        // and stops before any print starts.
        if (setModel?.code != 0) {
            mDataControl.locked = false
            rootView.dismissDialogs()
            ToastUtil.showToast(setModel?.msg)
            return
        }
        calibrationCache.value = false
    }

    EventReporter.getInstance().reportModelPrint(mDataControl.boxInfo.id)
    if (designatedTask?.isMultiPrint() == true) {
        resolveDeviceTask(mDataControl.boxInfo.deviceName, designatedTask)
    } else {
        startPrintTask(mDataControl.boxInfo.deviceName, gcodeInfo, designatedTask?.blogId, printParams)
    }
}
