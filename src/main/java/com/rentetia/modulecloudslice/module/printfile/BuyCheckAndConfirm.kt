/*
 * Checks whether the model behind the fragment's first gcode has been bought. If it has, the
 * fragment starts printing. If not, the purchase confirm-order route opens with the model group.
 * When the check cannot be read, a toast explains why.
 */
package com.rentetia.modulecloudslice.module.printfile

import android.os.Bundle
import com.rentetia.cloudslice.R
import com.rentetia.model.bean.SimpleModelInfo
import unnamed.PrintFileService
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.ToastUtil

/**
 * 模型购买校验后开始打印或进入购买确认
 **/
class BuyCheckAndConfirm(private val fragment: PrintFileGcodeDialogFragment) {
    /**
     * 检测购买校验
     */
    suspend fun run() {
        // first() throws if gcodes is empty, so at least one gcode must be loaded before run is
        // called.
        val gcodeId = fragment.viewModel.gcodes.first().gcodeId
        val service = DRouter.build(PrintFileService::class.java).getService()
        val checkResp = service?.checkModelBuy(gcodeId)
        // A missing service, a nonzero code or a null result all go to the toast path.
        if (checkResp == null || checkResp.code != 0 || checkResp.result == null) {
            // A null or empty server msg falls back to the local string; a blank but non-empty msg
            // is still shown.
            val tip = checkResp?.msg?.takeIf { str ->
                str.isEmpty().not()
            } ?: fragment.getString(R.string.e_cs_text_buy_model_before_print)
            ToastUtil.show(fragment, tip)
        }
        else {
            // The null result was handled above, so the !! cannot throw here.
            val check = checkResp.result!!
            if (check.isBuy) {
                fragment.startPrint()
            }
            else {
                val bundle = Bundle()
                val group = SimpleModelInfo(groupId = check.modelGroupId)
                bundle.putSerializable("group", group)
                val route = DRouter.build("/model/purchase/confirmOrder")
                    .putExtras(bundle)
                RouteNavigator.openRoute(fragment, route, -1)
            }
        }
    }
}
