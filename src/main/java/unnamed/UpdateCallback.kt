/*
 * Handles a device update request. A true result registers the update bean with the update helper
 * and, when actOnChange is set, reports success to the view; false or null does nothing. Errors
 * report failure to the view and show an error toast. That toast can fall back to the presenter's
 * device-offline handling.
 */
package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import unnamed.ResultCallback2 as ResultCallback

internal class UpdateCallback(
    private val updateBean: DevicesUpdateBean?,
    private val presenter: PrintPresenter,
    private val actOnChange: Boolean,
    private val deviceBox: DeviceBoxInfoBean
) : ResultCallback<Boolean> {
    override fun onSuccess(t: Boolean?) {
        if (t == true) {
            updateBean?.let {
                presenter.mIotUpdateHelper.addUpdates(it)
                if (actOnChange) {
                    presenter.rootView.onUpdateResult(true, it)
                }
            }
        }
    }

    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        updateBean?.let { presenter.rootView.onUpdateResult(false, it) }
        DeviceErrorHandler.showErrorToast(
            presenter.rootView.getViewContext(), deviceBox, code, msg,
            { tip -> presenter.rootView.showToast(tip) },
            { presenter.showDeviceOffline() },
            updateBean
        )
    }
}
