/*
 * Waits 400 ms, then hides the parameter page mask and resets its alpha to zero.
 */
package com.rentetia.moduledevices.module.print.pagecontrol

import android.view.View
import kotlinx.coroutines.delay

/**
 * 隐藏遮罩
 */
suspend fun DevicesParameterControl.MaskHideCoroutine() {
    delay(400L)
    binding.masks.visibility = View.GONE
    binding.masks.alpha = 0f
}
