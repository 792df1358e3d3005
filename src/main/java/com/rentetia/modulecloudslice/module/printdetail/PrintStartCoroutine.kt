/*
 * Checks whether the user owns the model for a gcode, then either opens the print page or sends
 * the user to buy it. The purchase check comes from a service found through DRouter. A failed or
 * empty check shows a toast and stops. An owned model gets a print task bundle, and the route
 * depends on whether a 3MF id is present. A model the user does not own opens the purchase
 * confirmation route with its group id.
 */
package com.rentetia.modulecloudslice.module.printdetail

import android.os.Bundle
import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.ModelBuyCheckResultBean
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import unnamed.PrintFileService
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter

internal suspend fun PrintDetailActivity.printStart(gcodeId: String, selectedDeviceInfoBean: DeviceTypeInfoBean) {
    val service = DRouter.build(PrintFileService::class.java).getService()
    val checkResultBean = service?.checkModelBuy(gcodeId)

    val data = presenter.getData()
    val gCodeInfo: GcodeInfoBean? = data?.gcodeInfo

    // The check passes only if a response exists, its code is 0 and it carries a result; a missing
    // service gives a null response and fails it.
    var isCheckSuccess = checkResultBean != null && checkResultBean.code == 0
    if (isCheckSuccess) {
        val bean = checkResultBean?.result

        if (bean == null) {
            isCheckSuccess = false
        }
    }

    if (!isCheckSuccess) {
        // 提示购买进行打印
        var toastMsg: CharSequence? = checkResultBean?.msg

        // A null or empty server message falls back to the local purchase prompt string.
        if (toastMsg.isNullOrEmpty()) {
            toastMsg = getString(R.string.e_cs_text_buy_model_before_print)
        }

        showToast(toastMsg)

        return
    }

    // Stops without navigating once the activity's state has been saved.
    if (supportFragmentManager.isStateSaved) {
        return
    }

    // Reaching this point means result was non-null in the check above.
    val result = checkResultBean?.result as ModelBuyCheckResultBean
    if (result.isBuy) {
        val id3mf = presenter.getData()?.id3mf
        val plateIndex = presenter.getData()?.plateIndex
        val deviceList = arrayListOf<DeviceTypeBaseEntity>(selectedDeviceInfoBean)
        val gcodeList = arrayListOf<String>(gcodeId)
        val referBlogId = presenter.getData()?.explicitGcodeInfo?.referBlogId
        val notesBuilder = StringBuilder()
        notesBuilder.append(gCodeInfo?.name ?: "")
        // The task notes hold just the gcode name, or an empty string when there is no gcode info.
        val task = PrintFileTaskBean(deviceList, gcodeList, referBlogId, notesBuilder.toString())
        val bundle = Bundle()
        bundle.putSerializable("designatedTask", task)
        if (id3mf != null) {
            // This is false only when gcode info exists with type 1; null info or type 2 gives
            // true.
            val isSmallSlice = !(gCodeInfo != null && gCodeInfo.type == 1)
            // A missing plate index is sent as 0.
            val plateIndex2 = plateIndex ?: 0
            RouteNavigator.instance.openPrintPage(this, bundle,
                    isSmallSlice = isSmallSlice,
                    deviceInternalName = gCodeInfo?.parameter?.device?.internalName,
                    id3mf = id3mf,
                    plateIndex = plateIndex2)
        } else {
            // This branch passes the id from gCodeInfo, or an empty string, and not the gcodeId
            // argument.
            val gcodeId = gCodeInfo?.id ?: ""
            val isSmallSlice = !(gCodeInfo != null && gCodeInfo.type == 1)
            RouteNavigator.instance.openPrintPage(this, bundle,
                    isSmallSlice = isSmallSlice,
                    gcodeId = gcodeId,
                    deviceInternalName = gCodeInfo?.parameter?.device?.internalName)
        }
    } else {
        val bundle = Bundle()
        val modelGroupId = result.modelGroupId
        bundle.putSerializable("group", SimpleModelInfo<SimpleUserInfo>(id = modelGroupId))
        val request = DRouter.build("/model/purchase/confirmOrder").putExtras(bundle)
        // The request is opened with -1 as its request code.
        RouteNavigator.instance.openRouteRequest(this, request, -1)
    }
}
