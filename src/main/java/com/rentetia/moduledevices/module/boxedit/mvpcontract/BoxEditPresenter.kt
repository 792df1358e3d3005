package com.rentetia.moduledevices.module.boxedit.mvpcontract

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

import unnamed.ResultCallback2 as ResultCallback
import unnamed.BoxEditContract
import unnamed.BoxInfoRepository

/**
 * Keeps the name the screen opened with, so saving an unchanged name skips the request.
 */
internal class BoxEditPresenter(rootView: BoxEditContract.View, boxInfo: DeviceBoxInfoBean?) : BoxEditContract.Presenter {

    val view: BoxEditContract.View = rootView

    private val dataController = BoxInfoRepository()

    private val boxBean: DeviceBoxInfoBean? = boxInfo

    private var mOldName: String = ""

    init {
        mOldName = boxInfo?.name ?: ""
    }

    override val boxInfo: DeviceBoxInfoBean?
        get() = boxBean

    override fun start() {
        boxBean?.let { view.showBoxInfo(it) }
    }

    override fun saveName(name: String) {
        if (null == boxBean) {
            return
        }
        // An unchanged name ends the edit with false, meaning nothing was sent.
        if (name == mOldName) {
            view.onEditFinished(false)
        } else {
            // The bean is changed before the request, so the repository sends the new name.
            boxBean.name = name
            // On success the edit ends with true; on failure the page stays open and shows the
            // server message or a default text.
            dataController.updateBoxInfo(boxBean,object :ResultCallback<Boolean>{
                override fun onSuccess(t: Boolean?) {
                    view.onEditFinished(true)
                }
                override fun onFailure(errorCode: Int, errorMsg: String?, error: Throwable?) {
                    //通知页面提示
                    view.showMessage(if(errorMsg.isNullOrEmpty()) R.string.m_devices_tips_edit_fail else errorMsg)
                }
            })
        }
    }

}
