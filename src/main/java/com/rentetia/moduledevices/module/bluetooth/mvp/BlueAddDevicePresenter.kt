/*
 * Presenter that adds or edits a device box through DeviceBoxModel, rejecting any info whose
 * deviceName is shorter than four characters with a not-found toast before any request is made.
 * Adding fills a blank name with a hint string from resources. On success, add passes the returned
 * bean to showSuccess, while edit passes the bean it sent, since the Boolean from the edit
 * callback is not inspected. Failures show the returned message, or a fallback string resource
 * when it is null or empty. start does nothing and onDestroy cancels the model.
 */
package com.rentetia.moduledevices.module.bluetooth.mvp

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

import unnamed.BlueAddDeviceContract
import unnamed.DeviceBoxModel
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

class BlueAddDevicePresenter(val rootView: BlueAddDeviceContract.View):BlueAddDeviceContract.Presenter {
    private val model = DeviceBoxModel()
    override fun start() {

    }

    override fun addDevice(info: DeviceBoxInfoBean, name: String) {
        // Only the length is checked, so a deviceName of exactly four characters passes.
        if (info.deviceName.length < 4) {
            rootView.showToast(R.string.m_devices_not_found)
            return
        }
        rootView.showLoading()

        var boxName = name
        if (boxName.isEmpty()) {
            // If the view context or its resources are null, the name falls back to an empty
            // string.
            boxName = rootView.getViewContext()?.resources?.getString(R.string.m_devices_blue_add_hint) ?: ""
        }

        // The chosen name is written into the caller's bean before it is sent.
        info.name = boxName
        model.addDevice(info, object : ResultCallback<DeviceBoxInfoBean?> {
            override fun onSuccess(data: DeviceBoxInfoBean?) {
                if (data == null) {
                    // A null result is handled as a failure with no message, so it shows the
                    // add-failed string; onError also hides the loading indicator.
                    onError(0, null, null)
                } else {
                    rootView.hideLoading()
                    rootView.showSuccess(data)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()

                rootView.showToast(
                    if (msg == null || msg.isEmpty()) R.string.m_devices_tips_add_new_device_failed else msg
                )
            }
        })
    }

    override fun editDevice(info: DeviceBoxInfoBean) {
        if (info.deviceName.length < 4) {
            rootView.showToast(R.string.m_devices_not_found)
            return
        }

        rootView.showLoading()
        model.editDevice(info, object : ResultCallback<Boolean?> {
            override fun onSuccess(data: Boolean?) {
                rootView.hideLoading()
                rootView.showSuccess(info)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()

                rootView.showToast(
                    if (msg == null || msg.isEmpty()) R.string.m_devices_tips_edit_device_failed else msg
                )
            }

        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        model.cancel()
    }

}
