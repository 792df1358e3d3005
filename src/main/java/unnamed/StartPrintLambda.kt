package unnamed

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean

suspend fun PrintPresenter.startPrint(
    withSelfTest: Boolean,
    printParams: HashMap<String, Any>?,
    designatedTask: PrintFileTaskBean?,
    gcodeInfo: BaseSimpleGCodeBean
) {
    // Print mode is set only when self-test is requested or print params are present. Otherwise it
    // goes straight to starting.
    val skip = !withSelfTest && printParams.isNullOrEmpty()
    if (!skip) {
        val printModel = if (withSelfTest) 1 else 0
        val setModel = devicesRepository.setPrintMode(getDataControl().getDeviceBox(), printMode = printModel)
        // A failed mode change clears the printing flag, dismisses dialogs and shows the server
        // message. The print is not started.
        if (setModel?.code != 0) {
            getDataControl().setPrintingFlag(false)
            getPageView().dismissDialogs()
            ToastUtil.showToast(setModel?.msg)
            return
        }
        calibrationCacheOf.value = false
    }

    AnalyticsManager.getInstance().reportModelPrint(getDataControl().getDeviceBox().id)
    // Multi-print tasks go through the bridge, and all others start with the G-code and params.
    if (designatedTask?.isMultiPrint() == true) {
        resolveDeviceTaskFromBridge(getDataControl().getDeviceBox().getDeviceName(), designatedTask)
    } else {
        startPrintWithParams(getDataControl().getDeviceBox().getDeviceName(), gcodeInfo, designatedTask?.getBlogId(), printParams)
    }
}
