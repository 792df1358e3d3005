/*
 * Checks an edited device's name locally, then saves the edit through DeviceBoxRepository and
 * reports loading, success or failure to the view. The repository is cleared when the owning
 * lifecycle is destroyed.
 */
package com.rentetia.moduledevices.module.piename.mvpcontract

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import unnamed.DeviceBoxRepository
import androidx.lifecycle.LifecycleOwner
import unnamed.PieAddDeviceContract
import unnamed.ResultCallback2 as ResultCallback

internal class PieAddDevicePresenter(val rootView: PieAddDeviceContract.View) : PieAddDeviceContract.Presenter {
    private val requester: DeviceBoxRepository = DeviceBoxRepository()

    override fun onDestroy(owner: LifecycleOwner) {
        requester.clear()
    }

    override fun editDevice(info: DeviceBoxInfoBean) {
        // A name shorter than 4 characters shows a toast and sends no request. For example, "abc"
        // (length 3) stops here, and the view gets no loading state.
        if(info.deviceName.length < 4) {
            rootView.showToast(R.string.m_devices_not_found)
            return
        }

        rootView.showLoading()
        requester.updateBox(info,object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                rootView.hideLoading()
                rootView.onEditSuccess(info)
            }

            override fun onError(errCode: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()
                // A non-empty server message is shown as is; a null or empty one falls back to the
                // generic edit-failed string.
                rootView.showMessage(if(msg.isNullOrEmpty()) R.string.m_devices_tips_edit_device_failed else msg)
            }

        })
    }

    override fun start() {

    }
}
