/*
 * Asks the print service whether the gcode's model has been bought and then navigates. A bought
 * model opens the print page with a designated task. An unbought model opens the purchase
 * confirm-order page for its model group. Any failed check only shows a toast, and nothing is
 * shown once the activity has saved its state.
 */
package com.rentetia.m.group.module.post

import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.model.bean.PrintFileOutInfoBean
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.model.bean.SimpleModelInfo
import unnamed.PrintFileService
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter

/**
 * 检查模型文件是否已购买, 已购买时跳转打印, 否则跳转购买
 */
class PrintFileCheckCoroutine(
    private val fileOutInfo: PrintFileOutInfoBean<SimpleUserInfo>,
    private val activity: PostDetailActivity
) {

    suspend fun execute() {
        // If no service is found, result stays null and the code takes the toast branch.
        val printService = DRouter.build(PrintFileService::class.java).getService()
        val result = printService?.checkModelBuy(fileOutInfo.gcodeId)
        // A check succeeds only with code 0 and a non-null body. Anything else ends in a toast.
        if (result != null && result.code == 0 && result.result != null) {
            // Returns with neither navigation nor toast when the fragment manager has already
            // saved state.
            if (activity.supportFragmentManager.isStateSaved) {
                return
            }
            val body = result.result!!
            if (body.isBuy) {
                // 模型已购买，直接跳转到打印页面
                val devices = ArrayList(listOfNotNull(fileOutInfo.printer))
                val gcodeIds = arrayListOf(fileOutInfo.gcodeId)
                // The task carries one gcode id and the file's printer (none when it has no printer),
                // tied to the current post.
                val taskBean = PrintFileTaskBean(devices, gcodeIds, activity.presenter.getPostId(), fileOutInfo.gcodeName)
                val arguments = Bundle()
                arguments.putSerializable("designatedTask", taskBean)
                RouteNavigator.openPrintPage(
                    activity,
                    arguments,
                    isDesignated = true,
                    gcodeId = fileOutInfo.gcodeId,
                    deviceName = fileOutInfo.printer?.name
                )
            } else {
                // 模型未购买，跳转购买页面购买模型
                val modelInfo = SimpleModelInfo<SimpleUserInfo>(id = body.modelGroupId, groupId = body.modelGroupId)
                val arguments = Bundle()
                arguments.putSerializable("group", modelInfo)
                val routeBuilder = DRouter.build("/model/purchase/confirmOrder").putExtras(arguments)
                RouteNavigator.navigate(activity, routeBuilder, -1)
            }
        } else {
            val message = result?.msg
            // The server message is shown when it is present. A null or empty message falls back
            // to the buy-before-print text.
            val toastMsg = if (message.isNullOrEmpty()) {
                activity.getString(R.string.e_cs_text_buy_model_before_print)
            } else {
                message
            }
            activity.showToast(toastMsg)
        }
    }
}
