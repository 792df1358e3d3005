/*
 * Holds the box being edited and its name at construction, and shows the box on start. On a save
 * request it either tells the view nothing changed or writes the new name and optional type
 * through DeviceBoxRepository, then reports success or an error message to the view.
 */
package com.rentetia.moduledevices.module.boxedit.mvpcontract

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

import unnamed.ResultCallback2 as ResultCallback
import unnamed.DeviceBoxRepository
import unnamed.DeviceBoxView3
import unnamed.DeviceInfoView

internal class BoxEditPresenter(rootView: DeviceBoxView3, boxInfo: DeviceBoxInfoBean?) : DeviceInfoView {

    val view: DeviceBoxView3 = rootView

    private val dataController = DeviceBoxRepository()

    private val boxBean: DeviceBoxInfoBean? = boxInfo

    /**
     * Captured once at construction, so showDeviceInfo compares against the name before any edit;
     * it is empty when no box was given.
     */
    private var mOldName: String = ""

    init {
        mOldName = boxInfo?.name ?: ""
    }

    override fun getData(): DeviceBoxInfoBean? = boxBean

    override fun start() {
        boxBean?.let { view.showBoxInfo(it) }
    }

    override fun showDeviceInfo(name: String, typeInfoBean: DeviceTypeInfoBean?) {
        if (null == boxBean) {
            return
        }
        // A change is reported as none only when the name matches and no type is chosen, so the
        // same name with a new type still goes to the repository.
        if (name == mOldName && typeInfoBean == null) {
            view.setChanged(false)
        } else {
            // The name is written onto the held bean before the request is sent.
            boxBean.name = name
            dataController.updateDeviceType(boxBean,object :ResultCallback<Boolean>{
                override fun onSuccess(t: Boolean?) {
                    view.setChanged(true)
                }
                // A null or empty message falls back to a string resource id, so onFail receives
                // either an Int or a String.
                override fun onFailure(errorCode: Int, errorMsg: String?, error: Throwable?) {
                    //通知页面提示
                    view.onFail(if(errorMsg.isNullOrEmpty()) R.string.m_devices_tips_edit_fail else errorMsg)
                }
            }, typeInfoBean)
        }
    }

}
