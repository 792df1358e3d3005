/*
 * Runs the model-buy check for one gcode item. If the model is bought, it builds a single-gcode
 * print task and opens the print-task screen. Otherwise it routes to the purchase confirm-order
 * page with the model group. A failed check shows a toast, and no screen is opened once the
 * fragment has saved its state.
 */
package com.rentetia.modulecloudslice.module.printfile

import android.os.Bundle
import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.model.bean.PrintFileGcodeBean
import unnamed.PrintFileService
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.ToastUtil

/**
 * 模型购买校验后直接打印
 **/
class BuyCheckAndPrint(
    private val item: PrintFileGcodeBean,
    private val fragment: PrintFileGcodeDialogFragment
) {
    /**
     * 检测购买校验
     */
    suspend fun run() {
        val service = DRouter.build(PrintFileService::class.java).getService()
        val checkResp = service?.checkModelBuy(item.gcodeId)
        // Same failure rule as the confirm flow: a null service, a nonzero code or a null result
        // all show the toast.
        if (checkResp == null || checkResp.code != 0 || checkResp.result == null) {
            val tip = checkResp?.msg?.takeIf { str ->
                str.isEmpty().not()
            } ?: fragment.getString(R.string.e_cs_text_buy_model_before_print)
            ToastUtil.show(fragment, tip)
        }
        else {
            // This test comes after the suspending check, so state saved while waiting stops all
            // navigation; the toast branch above is not guarded by it.
            if (fragment.isStateSaved) {
                /**
                 * 已经保存了状态，不再进行业务处理
                 */
                return
            }
            val check = checkResp.result!!
            if (check.isBuy) {
                // The task holds one gcode and item.printer, or no printer when item.printer is null.
                val task = PrintFileTaskBean(
                    ArrayList(listOfNotNull(item.printer)),
                    arrayListOf(item.gcodeId),
                    fragment.taskSource,
                    item.gcodeName
                )
                val bundles = Bundle()
                bundles.putSerializable("designatedTask", task)
                // needCheckDevice is false only when item.type is 1, so type 0 or 2 passes true;
                // printerName is null when the item has no printer.
                RouteNavigator.openPrintTask(
                    fragment,
                    bundles,
                    needCheckDevice = item.type != 1,
                    gcodeId = item.gcodeId,
                    printerName = item.printer?.name
                )
            }
            else {
                // The not-bought path carries only the model group id inside a SimpleModelInfo
                // under the "group" key.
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
