/*
 * Handles the repository's reply to an add-device request for DeviceNamePresenter. A null result
 * goes to onFailure with code 0, and a failure clears the pending state, then shows the message or
 * a default tip.
 */
package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

class AddDeviceCallback(
        private val bean: DeviceBoxInfoBean,
        private val presenter: DeviceNamePresenter
    ) : ResultCallback2<DeviceBoxInfoBean> {
        override fun onSuccess(result: DeviceBoxInfoBean?) {
            // 空结果按失败处理
            if (result == null) {
                onFailure(0, null, null)
                return
            }
            // The device type comes from the submitted bean, but the returned result is what gets
            // uploaded and shown.
            if (bean.isHighSpeed() || bean.isLcd() || bean.isNebula()) {
                presenter.uploadKeyFileIfNeeded(result) {
                    presenter.refreshAfterSync(result)
                }
            } else {
                presenter.refreshAfterSync(result)
            }
        }

        override fun onFailure(code: Int, msg: String?, ex: Throwable?) {
            presenter.view.clearPending()
            presenter.view.showTip(if (msg.isNullOrEmpty()) R.string.m_devices_tips_add_new_device_failed else msg )
        }
    }
