/*
 * One callback passing two integer codes, which SimpleNativeListener ignores.
 */
package com.rentetia.mainjni

interface IPictureListener {
    fun savePicture3DFile(code: Int, errorCode: Int)
}
