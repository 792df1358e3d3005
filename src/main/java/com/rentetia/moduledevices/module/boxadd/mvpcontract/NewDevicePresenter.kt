/*
 * Adds a box by its device number. parseDeviceName splits scanned text into that number and an
 * owner id kept in ownerId, and addNewDevice then queries the box with both. A box held by an
 * owner whose permission check fails leads to a permission prompt, split by whether it is an LCD
 * box. Otherwise an LCD box is renamed and saved directly, and any other type goes back through
 * onBoxFound. parseDeviceName should run before addNewDevice, or the query uses the empty initial
 * ownerId or one left from an earlier parse.
 */
package com.rentetia.moduledevices.module.boxadd.mvpcontract

import androidx.lifecycle.LifecycleOwner
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import unnamed.DeviceModel
import unnamed.NewDeviceContract
import unnamed.ResultCallback2 as ResultCallback

internal class NewDevicePresenter(val rootView: NewDeviceContract.View):
    NewDeviceContract.Presenter {

    private val deviceModel = DeviceModel()
    private var pageSize = 20
    /**
     * This is set only by parseDeviceName, which resets it on every call.
     */
    private var ownerId = ""


    override fun start() {

    }

    override fun addNewDevice(dn: String, name: String) {
        // Numbers shorter than 4 characters are rejected before any query is made.
        if (dn.length < 4) {
            rootView.showMessage(R.string.m_devices_not_found)
            return
        }
        rootView.showLoading()

        deviceModel.queryBox(ownerId, dn, object : ResultCallback<DeviceBoxInfoBean> {
            override fun onSuccess(bean: DeviceBoxInfoBean?) {
                if (bean == null) {
                    // A null bean is handled as code 0 with no text, so it falls through to the
                    // generic failure message.
                    onFailure(0, null, null)
                    return
                }

                //有用户没转移成功
                if (bean.hasBoxOwner() && !bean.hasPermission()) {
                    if (bean.type == DeviceBoxType.LCD_BOX.v) {
                        rootView.hideLoading()
                        rootView.onLcdBoxNeedsPermission(bean)
                    } else {
                        rootView.hideLoading()
                        rootView.onBoxNeedsPermission(bean)
                    }
                    return
                }

                if (bean.type == DeviceBoxType.LCD_BOX.v) {
                    // The caller's name replaces the queried one. Loading stays visible until
                    // saveBoxInfo's callback hides it.
                    bean.name = name
                    saveBoxInfo(bean)
                } else {
                    rootView.hideLoading()
                    rootView.onBoxFound(bean)
                }
            }

            /**
             * 查询失败
             *
             * @param i 状态码
             * @param s 错误提示
             * @param e 错误
             */
            override fun onFailure(i: Int, s: String?, e: Throwable?) {
                rootView.hideLoading()
                // Codes 516 and 20010 get fixed messages. Every branch uses getViewContext()!!,
                // which throws if the view has no context.
                when(i) {
                    516 -> {
                        rootView.showMessage(rootView.getViewContext()!!.getString(R.string.m_devices_not_found))
                    }

                    20010 -> {
                        rootView.showMessage(rootView.getViewContext()!!.getString(R.string.m_devices_text_not_active))
                    }

                    else -> {
                        val message = if (s.isNullOrEmpty()) {
                            rootView.getViewContext()!!.getString(R.string.m_devices_tips_add_new_device_failed)
                        } else {
                            s
                        }
                        rootView.showMessage(message)
                    }
                }
            }
        })
    }

    override fun parseDeviceName(filePath: String?): String {
        // For example, "AB12\nU77" gives dn "AB12" and ownerId "U77", and any later lines are
        // ignored. A single line such as "AB12" leaves ownerId "". A null path returns "".
        val split = filePath?.split("\n")
        ownerId = ""
        if (split != null) {
            var dn = ""
            if (split.size > 1) {
                ownerId = split[1]
                dn = split[0]
            } else if (split.isNotEmpty()) {
                dn = split[0]
            }
            return dn//取名字-
        }
        return ""
    }

    private fun saveBoxInfo(bean: DeviceBoxInfoBean) {
        deviceModel.saveBox(bean, object : ResultCallback<DeviceBoxInfoBean> {
            override fun onSuccess(bean: DeviceBoxInfoBean?) {
                rootView.hideLoading()
                if (bean == null) {
                    // A null saved bean becomes a failure with empty text, which shows the generic
                    // add-failed message.
                    onFailure(0, "", null)
                } else {
                    rootView.hideLoading()
                    rootView.onBoxAdded(bean)
                }
            }

            override fun onFailure(i: Int, s: String?, e: Throwable?) {
                rootView.hideLoading()
                // The server text is shown when present; otherwise the generic add-failed resource
                // is passed.
                rootView.showMessage(if (s.isNullOrEmpty()) {
                    R.string.m_devices_tips_add_new_device_failed
                } else {
                    s
                })
            }
        })
    }

    /**
     * Releases the device model when the lifecycle owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        deviceModel.release()
    }

}
