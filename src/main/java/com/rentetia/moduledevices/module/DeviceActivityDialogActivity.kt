/*
 * Shows one message dialog over a transparent status bar, using the "dn" string from the launching
 * intent. Pressing its single button dismisses the dialog, posts a DeviceActivityCloseBean
 * carrying that dn on the default EventBus, and finishes the activity.
 */
package com.rentetia.moduledevices.module

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle

import com.rentetia.cloudslice.model.bean.DeviceActivityCloseBean
import com.rentetia.moduledevices.R

import unnamed.MessageDialog2 as CommonDialog
import unnamed.StatusBarUtils
import org.greenrobot.eventbus.EventBus

class DeviceActivityDialogActivity : Activity() {
    /**
     * Empty until onCreate reads the intent, and it stays empty when the "dn" extra is absent; the
     * close event then carries that empty value.
     */
    private var deviceDn = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setTransparent(this)

        deviceDn = intent.getStringExtra("dn") ?: ""

        // 展示对话框
        showFinishDialog()
    }

    private fun showFinishDialog() {
        // 对话框消息文本
        val message = getString(R.string.m_devices_text_ac_finish_hint)

        // 按钮文字
        val btnEndText = getString(R.string.got_it)


        // 按钮回调
        val endListener: DialogInterface.OnClickListener =
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    // 关闭对话框
                    dialogInterface.dismiss()

                    // 发送活动结束事件
                    EventBus.getDefault().post(DeviceActivityCloseBean(deviceDn))

                    // 销毁活动
                    finish()
                }
            }

        //创建对话框
        val dialog = CommonDialog(
            this,
            message,
            "",
            null,
            rightText = btnEndText,
            rightClickListener = endListener
        )

        //设置对话框的属性
        dialog.setCanceledOnTouchOutside(false)
        // With outside touches and back presses unable to cancel the dialog, its button is what
        // closes it, posts the event and finishes the activity.
        dialog.setCancelable(false)
        //显示对话框
        dialog.show()
    }
}
