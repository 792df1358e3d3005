/*
 * Waits two seconds in a coroutine, then asks the fragment's presenter to show loading.
 */
package com.rentetia.moduledevices.module.print

import kotlinx.coroutines.delay

//延时 2 秒后执行
class DelayedRefreshLambda(private val fragment: DeviceMainFragment){
    suspend fun execute() {
        delay(2000L)
        fragment.presenter.showLoading()

    }
}
