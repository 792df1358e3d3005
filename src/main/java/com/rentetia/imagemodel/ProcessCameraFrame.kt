/*
 * Decodes a raw camera frame at the preview size and handles the bitmap on the main dispatcher; a
 * null decode result ends the call quietly.
 */
package com.rentetia.imagemodel

import android.hardware.Camera
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Analytics

internal suspend fun ImageModelActivity.processCameraFrame(size: Camera.Size, bs: ByteArray?) {
    val imageW: Int = size.width
    val imageH: Int = size.height
    val bitmap = Analytics.decodeFrame(bs!!, imageW, imageH) ?: return
    withContext(Dispatchers.Main) {
        handleCameraFrame(bitmap)
    }
}
