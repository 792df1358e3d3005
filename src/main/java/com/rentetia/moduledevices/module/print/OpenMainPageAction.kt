/*
 * Waits for the pre-navigation step, opens DeviceMainFragment with the caller's bundle and the box
 * name, then closes the current activity.
 */
package com.rentetia.moduledevices.module.print

import android.os.Bundle
import com.rentetia.baselibrary.module.common.CommonActivity
import unnamed.PreNavigationAwaiter

/**
 * 等待完成后打开 main 页,并关闭当前页面
 */
class OpenMainPageAction(private val fragment: DeviceClassicFragment, private val bundle: Bundle) {
    suspend fun run() {
        // Suspends here, so the new page is started only after the wait completes.
        PreNavigationAwaiter.await()
        CommonActivity.startFromContext(
            fragment.requireActivity(),
            fragment.getDataControl().boxInfo.name,
            DeviceMainFragment::class.java, bundle, -1, true
        )
        // Finishing after the start call leaves the main page in place of this one.
        fragment.requireActivity().finish()
    }
}
