/*
 * Writes a bitmap as a full-quality PNG to the given path, then removes that path's entry from the
 * CameraRepore bitmap cache.
 */
package com.rentetia.imagemodel

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

internal fun saveBitmapToFile(path: String, bitmap: Bitmap) {
    val file = File(path)
    file.createNewFile()
    FileOutputStream(file).use { outStream ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
    }
    CameraRepore.getInstance().bitmapCache.remove(path)
}
