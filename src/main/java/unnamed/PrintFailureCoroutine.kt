/*
 * Ends a failed print request: unlocks the page, hides the loading dialog and shows a tip chosen
 * from the response code.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.moduledevices.R

suspend fun printFailure(result: SimpleResponseBean<String>?, presenter: PrintPresenter) {
    presenter.mDataControl.locked = false
    val pageView = presenter.rootView
    pageView.hideLoadingDialog()
    // The network code and 2100808 map to fixed strings; otherwise a non-blank server msg is
    // shown, and the generic fail string is used for a null result or blank msg.
    val tipRes = when (result?.code) {
        RetrofitThrowableCode.NETWORK.v -> R.string.m_devices_tips_print_fail
        2100808 -> R.string.m_devices_print_retry_tip
        else -> result?.msg?.takeIf { it.isNotBlank() } ?: R.string.m_devices_tips_print_fail
    }
    presenter.rootView.showInfoMessage(tipRes)
}
