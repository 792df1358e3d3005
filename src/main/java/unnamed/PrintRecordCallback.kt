/*
 * Handles the print-record lookup for one printId. A record is stored in the presenter's data
 * control only when it matches the device's current printId. The checked flag picks the path:
 * checked refreshes print state for the user's own task and stores the record only while busyFlag
 * is clear. Unchecked stores the record, sets busyFlag and applies the device status. A null
 * record or any error clears lastPrintId.
 */
package unnamed

import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import unnamed.ResultCallback2 as ResultCallback

/**
 * 获取打印记录回调
 */
class PrintRecordCallback(
    private val checked: Boolean,
    private val presenter: PrintPresenter,
    private val printId: String
) : ResultCallback<PrintRecordBean> {

    override fun onSuccess(t: PrintRecordBean?) {
        if (t != null) {
            if (checked) {
                if (t.printInfo?.isMyTask == true) {
                    presenter.refreshPrintState(printId)
                }
                if (!presenter.mDataControl.busyFlag.get() && presenter.mDataControl.iotInfo?.printId == t.printInfo?.printId) {
                    presenter.mDataControl.printRecord = t
                }
            } else if (presenter.mDataControl.iotInfo?.printId == t.printInfo?.printId) {
                presenter.mDataControl.printRecord = t
                presenter.mDataControl.iotInfo?.let {
                    LogUtils.d("YPrint", "getPrintRecordInfo 1 setDevicesStatus")
                    presenter.mDataControl.busyFlag.set(true)
                    presenter.applyDeviceStatus(it)
                }
            }
        } else {
            presenter.lastPrintId = ""
        }
    }

    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        LogUtils.d("YPrint", "getPrintRecordInfo 2 setDevicesStatus")
        presenter.lastPrintId = ""
        // Network, connect, server and invalid-token failures only clear lastPrintId. Any other
        // error marks the requested printId as selected and reapplies the device status unless
        // busyFlag is set.
        if (code != RetrofitThrowableCode.NETWORK.v && code != RetrofitThrowableCode.CONNECT.v &&
            code != RetrofitThrowableCode.SERVER.v && code != RetrofitThrowableCode.INVALID_TOKEN.v) {
            if (presenter.mDataControl.iotInfo?.printId == printId) {
                presenter.mDataControl.selectedPrintId = printId
                if (!presenter.mDataControl.busyFlag.get()) {
                    presenter.mDataControl.iotInfo?.let { presenter.applyDeviceStatus(it) }
                }
            }
        }
    }
}
