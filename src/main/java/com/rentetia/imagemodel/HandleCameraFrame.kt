/*
 * Handles one decoded camera frame on the main thread. It records the frame's camera position and
 * target path in the view model's list, then caches and displays a compressed copy. Finally it
 * passes both the path and the bitmap to onBitmapReady.
 */
package com.rentetia.imagemodel

import android.graphics.Bitmap
import com.rentetia.imagemodel.bean.CameraInfoBean
import java.io.File
import unnamed.Analytics
import unnamed.FileUtils

internal fun ImageModelActivity.handleCameraFrame(bitmap: Bitmap) {
    if (previewController?.isRunning() == true) {
        filterViewModel.handleRunningPreview()
    }
    val taskFilePath = filterViewModel.createImagePath(this, playStatus.index)
    val angle: Float = filterViewModel.getAngle()
    val facing: Int = filterViewModel.getFacing()
    val selfie: Int = filterViewModel.getSelfieIndex()
    val cameraInfo =
        CameraInfoBean(selfie, facing, angle, url = taskFilePath)
    val indexOfCameraInfo = filterViewModel.getCameraInfoList().indexOf(cameraInfo)
    // A match by CameraInfoBean equality outside STATUS_FREE replaces the stored entry's file and
    // url. Otherwise a new entry is appended, and this includes every frame taken in STATUS_FREE.
    if (indexOfCameraInfo > -1 && playStatus != ImageModelActivity.PlayStatusIndex.STATUS_FREE) {
        // Replace the image already stored for this camera position
        FileUtils.deleteFile(File(filterViewModel.getCameraInfoList()[indexOfCameraInfo].url))
        filterViewModel.getCameraInfoList()[indexOfCameraInfo].url = taskFilePath
    } else {
        filterViewModel.getCameraInfoList().add(cameraInfo)
    }
    onRefreshCountRequest()
    val bitmapCompress = Analytics.compressBitmap(90, bitmap)
    // The cache key is the same path that the camera info list stores.
    AppCacheHolder.getInstance().getBitmapCache().put(taskFilePath, bitmapCompress)
    binding.previewImage.setImageBitmap(bitmapCompress)
    // Selfie index 0, 1 or 2 picks the view that shows the frame; any other index updates no view
    // but still reaches onBitmapReady.
    when (filterViewModel.getSelfieIndex()) {
        0 -> {
            filterViewModel.updateDirection(0, mFunBinding.myView)
            filterViewModel.showImage(bitmapCompress, mFunBinding.myView)
        }
        1 -> {
            filterViewModel.updateDirection(1, mFunBinding.myView2)
            filterViewModel.showImage(bitmapCompress, mFunBinding.myView2)
        }
        2 -> {
            filterViewModel.updateDirection(2, mFunBinding.myView3)
            filterViewModel.showImage(bitmapCompress, mFunBinding.myView3)
        }
    }
    onBitmapReady(taskFilePath, bitmapCompress)
}
