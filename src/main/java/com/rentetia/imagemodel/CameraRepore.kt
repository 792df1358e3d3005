package com.rentetia.imagemodel

import android.graphics.Bitmap
import java.util.concurrent.ConcurrentHashMap

/** The frames captured on the camera screen, keyed by capture time, shared with the debug list. */
class CameraRepore private constructor() {
    val bitmapCache: MutableMap<String, Bitmap> = ConcurrentHashMap()

    companion object {
        private val instance = CameraRepore()

        @JvmStatic
        fun getInstance(): CameraRepore = instance
    }
}
