/*
 * Implements every OsgListener callback with an empty body. Because the class is open, a subclass
 * can override only the callbacks it needs, and the rest do nothing.
 */
package com.rentetia.mainjni

open class SimpleNativeListener : OsgListener {
    override fun modelEnableReset() {
    }

    override fun drillResult(code: Int, objId: Int) {
    }

    override fun autoLayout(isComplete: Boolean) {
    }

    override fun cloneModels(objId: Int, newObjId: Int) {
    }

    override fun cloneProgress(progress: Int) {
    }

    override fun pickModel(objId: Int, isPick: Boolean) {
    }

    override fun translateComplete() {
    }

    override fun modelLayout(isComplete: Boolean) {
    }

    override fun loadFileProgress(progress: Int, objId: Int) {
    }

    override fun loadFileComplete(code: Int, objId: Int) {
    }

    override fun saveFile(isSuccess: Boolean, msg: Any?) {
    }

    override fun savePicture3DFile(code: Int, errorCode: Int) {
    }

    /**
     * This override does not repeat the interface default obj = null, but Kotlin keeps that
     * default, so callers can still omit obj.
     */
    override fun hollowProgress(objId: Int, progress: Int, obj: Any?) {
    }

}
