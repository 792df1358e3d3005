/*
 * Wraps a MethodChannel2.Result2 so that only the first call to notImplemented, success or error
 * is forwarded; the rest return at once. Each reply is posted to the shared main-looper Handler,
 * so the result is always invoked on the main thread. In postSuccess, an IllegalStateException
 * thrown by the result is caught and dropped rather than rethrown on the main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper

internal class MethodResultReplier(
    private var result: MethodChannel2.Result2,
    val call: sac
) {

    /**
     * Set before posting, so a second reply call returns even if the first post has not run yet.
     */
    private var replied = false

    init {
        // Touches the main-thread handler when the replier is created.
        mainHandler.hasMessages(0)
    }

    fun notImplemented() {
        if (replied) return
        replied = true
        mainHandler.post { postNotImplemented(result) }
    }

    fun success(any: Any?) {
        if (replied) return
        replied = true
        mainHandler.post { postSuccess(result, any) }
    }

    fun error(code: String, message: String? = null, details: Any? = null) {
        if (replied) return
        replied = true
        mainHandler.post { postError(result, code, message, details) }
    }

    companion object {
        /**
         * One Handler on the main looper, shared by every instance through the companion object.
         */
        @JvmField
        val mainHandler: Handler = Handler(Looper.getMainLooper())

        private fun postNotImplemented(result: MethodChannel2.Result2) {
            result.notImplemented()
        }

        private fun postSuccess(result: MethodChannel2.Result2, message: Any?) {
            try {
                result.success(message)
            } catch (ex: IllegalStateException) {
            }
        }

        private fun postError(
            result: MethodChannel2.Result2,
            code: String,
            message: String?,
            details: Any?
        ) {
            result.error(code, message, details)
        }
    }
}
