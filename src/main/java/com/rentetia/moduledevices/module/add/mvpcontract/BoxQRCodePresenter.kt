/*
 * Presenter for a box reached by scanning a QR code: it splits the code into a DN and an SN,
 * fetches the box through DeviceBoxModel, and picks which view method shows it. The choice depends
 * on whether the box has an owner while hasPermission is false, and on whether its type equals the
 * LCD box type, giving four possible view calls. A null result or an error becomes a toast
 * followed by onLoadFinished. setQrCode replaces the code used by the next load, and onDestroy
 * cancels the model.
 */
package com.rentetia.moduledevices.module.add.mvpcontract

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType

import unnamed.BoxQRCodeContract
import unnamed.DeviceBoxModel
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

class BoxQRCodePresenter(val rootView: BoxQRCodeContract.View, mCode: String) :
    BoxQRCodeContract.Presenter {
    private var boxInfo: DeviceBoxInfoBean? = null
    private var qrCode = mCode
    private val model = DeviceBoxModel()
    /**
     * Written by splitQrCode as a side effect and read right after it by loadBoxInfo, so each load
     * uses the SN from the current code.
     */
    private var sn = ""

    override fun start() {
        loadBoxInfo()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        model.cancel()
    }

    private fun loadBoxInfo() {
        rootView.showLoading()

        //从二维码中取出DN号
        val dn = splitQrCode()

        //根据SN号和DN号，查询盒子信息
        model.loadBoxInfo(sn, dn, object : ResultCallback<DeviceBoxInfoBean?> {
            override fun onSuccess(bean: DeviceBoxInfoBean?) {
                rootView.hideLoading()
                if (bean == null) {
                    // A null bean goes to onError with code 0 and an empty message, which falls to
                    // the else branch and shows the network error text.
                    onError(0, "", null)
                } else {
                    boxInfo = bean
                    dispatchBoxAction()
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()

                when (code) {
                    516 -> {       //盒子不存在
                        val resources = rootView.getViewContext()!!
                        rootView.showToast(resources.getString(R.string.m_devices_not_found))
                    }
                    20010 -> {  //盒子未激活
                        val resources = rootView.getViewContext()!!
                        rootView.showToast(resources.getString(R.string.m_devices_text_not_active))
                    }
                    else -> {
                        var errorMsg = msg
                        //errorMsg为空，使用网络错误消息
                        if (errorMsg == null || errorMsg.isEmpty()) {
                            val resources = rootView.getViewContext()!!
                            errorMsg = resources.getString(R.string.error_text_network)
                        }

                        rootView.showToast(errorMsg)
                    }
                }
                rootView.onLoadFinished()
            }
        })
    }

    override fun setQrCode(code: String) {
        qrCode = code
    }

    /**
     * 分割二维码
     */
    private fun splitQrCode(): String {
        //二维码格式为DN\nSN
        val snArr = qrCode.split("\n")
        var dn = ""
        // Reset first so that a code without a newline leaves no SN from an earlier split.
        sn = ""
        // For "ABC\n123" dn is ABC and sn is 123; for "ABC" dn is ABC and sn is empty; any lines
        // after the second are ignored.
        if (snArr.size > 1) {
            sn = snArr[1]
            dn = snArr[0]
        } else if (snArr.isNotEmpty()) {
            dn = snArr[0]
        }
        return dn
    }

    private fun dispatchBoxAction() {
        boxInfo?.let {
            // When the box has an owner and hasPermission is false, the owner views are shown; in
            // every other case the box views are, and each branch splits again on the LCD type.
            if (it.hasBoxOwner() && !it.hasPermission()) {   //有盒子拥有者&没有权限
                if (it.type == DeviceBoxType.LCD_BOX.v) {        //LCD版本，没有绑定权限
                    rootView.showBoxOwnerLcd(it)
                } else {
                    rootView.showBoxOwner(it)
                }
            } else {
                if (it.type == DeviceBoxType.LCD_BOX.v) {        //LCD版本，显示绑定盒子
                    rootView.showLcdBox(it)
                } else {
                    rootView.showBox(it)
                }
            }
        }

    }
}
