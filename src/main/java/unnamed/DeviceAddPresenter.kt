/*
 * Turns scanned device text into a product code and device name, looks up the device box, and then
 * either shows its info, reports missing permission, or renames and saves it. Call order matters:
 * formatResult stores the second scanned token in deviceName, and bindDeviceName sends that stored
 * value with the lookup. If formatResult was not called first, an empty name is sent. Loading
 * stays visible from the lookup until the save finishes, and each failure path hides it before
 * showing a message.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType

class DeviceAddPresenter(val rootView: DeviceAddView, private val pageType: Int) : DeviceNameCallback {
    private val repository = DeviceBoxRepository()
    private var pageSize = 20
    private var deviceName = ""
    override fun getConnectState() = pageType

    /**
     * Renames the device on the server. A null success result is sent to onError with an empty
     * message, which shows the generic add-failed text.
     */
    private fun saveDevice(t: DeviceBoxInfoBean) {
        repository.renameDevice(t, object : ResultCallback2<DeviceBoxInfoBean> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()
                rootView.showMessage(if (msg.isNullOrEmpty()) R.string.m_devices_tips_add_new_device_failed else msg)
            }

            override fun onSuccess(t: DeviceBoxInfoBean?) {
                rootView.hideLoading()
                if (t == null) {
                    onError(0, "", null)
                    return
                }
                rootView.hideLoading()
                rootView.onDeviceAdded(t)
            }
        })
    }

    /**
     * Clears the repository's pending subscriptions when the lifecycle owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
    }

    override fun bindDeviceName(dn: String, name: String) {
        rootView.showLoading()
        repository.queryDeviceBoxInfo(deviceName, dn, object : ResultCallback2<DeviceBoxInfoBean> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()
                // Codes 516 and 20010 map to their own string resources. Other codes show the
                // server message, or the generic add-failed text when that message is empty.
                when (code) {
                    516 -> {
                        rootView.showMessage(rootView.getViewContext()!!.getString(R.string.m_devices_error_scan_tips1))
                    }
                    20010 -> {
                        rootView.showMessage(rootView.getViewContext()!!.getString(R.string.m_devices_text_not_active))
                    }
                    else -> {
                        rootView.showMessage(if (msg.isNullOrEmpty()) rootView.getViewContext()!!.getString(R.string.m_devices_tips_add_new_device_failed) else msg)
                    }
                }
            }

            override fun onSuccess(t: DeviceBoxInfoBean?) {
                if (t == null) {
                    onError(0, null, null)
                    return
                }
                when {
                    // The LCD_BOX, HIGH_SPEED and NEBULA types can be claimed. When another owner
                    // holds one and this user lacks permission, the no-permission view is shown.
                    // Other types only show device info.
                    t.hasBoxOwner() && !t.hasPermission() -> {
                        when (t.type) {
                            DeviceBoxType.LCD_BOX.v, DeviceBoxType.HIGH_SPEED.v, DeviceBoxType.NEBULA.v -> {
                                rootView.hideLoading()
                                rootView.showNoPermission(t)
                            }
                            else -> {
                                rootView.hideLoading()
                                rootView.showDeviceInfo(t)
                            }
                        }
                    }
                    else -> {
                        when (t.type) {
                            DeviceBoxType.LCD_BOX.v, DeviceBoxType.HIGH_SPEED.v, DeviceBoxType.NEBULA.v -> {
                                // The claimable type is saved under the name the caller entered,
                                // and loading remains visible until saveDevice's callback runs.
                                t.name = name
                                saveDevice(t)
                            }
                            else -> {
                                rootView.hideLoading()
                                rootView.showDeviceInfo(t)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Splits on spaces if the trimmed text contains one, otherwise on newlines, and drops blank
     * tokens. For example, " AB12 box7 " gives "AB12" and sets deviceName to "box7". "AB12\nbox7"
     * gives the same result. A single token leaves deviceName empty.
     */
    override fun formatResult(result: String): String {
        if (result.isNullOrBlank()) {
            return ""
        }
        val data = if (result.trim().contains(" ")) {
            result.trim().split(" ")
        } else {
            result.split("\n")
        }
        val list = ArrayList<String>()
        for (i in data)
            if (i.isNotBlank())
                list.add(i)
        deviceName = ""
        return if (list.size > 1) {
            deviceName = list[1]
            list[0]
        } else if (list.isNotEmpty()) {
            list[0]
        } else {
            ""
        }
    }
}
