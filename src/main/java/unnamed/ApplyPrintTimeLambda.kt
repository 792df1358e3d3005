/*
 * Stores the server's total print time in the presenter's device info and refreshes the device
 * view, only for a response with code 0 whose result contains allPrintTime.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

fun applyPrintTime(printTime: SimpleResponseBean<JsonObject>?, presenter: PrintPresenter) {
    printTime?.takeIf { it.code == 0 }?.result?.takeIf { it.has("allPrintTime") }?.let { result ->
        try {
            val allPrintTime = result.get("allPrintTime")?.asLong
            presenter.mDataControl.iotInfo?.printJobTime = allPrintTime ?: 0L
            presenter.rootView.showDeviceInfo()
        } catch (e: Throwable) {
            // Malformed values are ignored
        }
    }
}
