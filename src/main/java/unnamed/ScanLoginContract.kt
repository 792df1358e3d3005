package unnamed

import android.content.Context
import com.rentetia.moduleaccount.model.QRPAGEState

/** The web/PC login confirmed by scanning its QR code (ScanLoginFragment and ScanLoginPresenter). */
interface ScanLoginContract {

    interface View {
        fun showLoading()
        fun hideLoading()
        fun showToast(msg: Any?)
        fun finishPage()
        fun showState(state: QRPAGEState)
        fun showPlatform(platformName: String)
        /** Asks the scanner to scan again. */
        fun refreshQrCode()
        fun getViewContext(): Context?
    }

    interface Presenter {
        fun start()
        fun onScanResult(qrCode: String)
        fun onConfirm()
        fun onCancel()
        fun onDestroy()
    }
}
