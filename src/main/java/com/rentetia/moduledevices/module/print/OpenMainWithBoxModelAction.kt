/*
 * Builds a bundle that marks the box list as the origin and carries the box info, opens
 * DeviceMainFragment with it after the pre-navigation wait, and then closes the current activity.
 */
package com.rentetia.moduledevices.module.print

import android.os.Bundle
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import unnamed.PreNavigationAwaiter

///拿到盒子信息,直接进入main页
class OpenMainWithBoxModelAction(private val fragment: DeviceClassicFragment) {
    suspend fun run() {
        PreNavigationAwaiter.await()
        val bundle = Bundle().apply {
            // The origin is stored as the enum's v value, not as the enum itself.
            putInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.v)
            // Stores the whole box info object, not only its name, under the box_model key.
            putSerializable("box_model", fragment.getDataControl().boxInfo)
        }
        CommonActivity.startFromContext(
            fragment.requireActivity(),
            fragment.getDataControl().boxInfo.name, DeviceMainFragment::class.java,
            bundle, -1, true
        )
        fragment.requireActivity().finish()
    }
}
