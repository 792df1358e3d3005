package unnamed

import android.util.Log

/** Register and bind analytics: code requests and failures. Nothing is uploaded: every event goes to the local log. */
class RegisterTracker private constructor() {

    private var phoneMode = true

    fun setPhoneMode(phoneMode: Boolean) {
        this.phoneMode = phoneMode
    }

    fun sendCodeClick(phoneMode: Boolean) = Log.i(TAG, "register_send_code phone=$phoneMode")

    /** A failed register, bind or login step: who ([id]), the server's code and message, where ([category]) and what was typed. */
    fun reportFailure(id: String?, code: Int, message: String?, category: Int, params: Map<String, String>) =
        Log.i(TAG, "register_fail id=$id code=$code msg=$message category=$category phone=$phoneMode $params")

    fun reportError(id: String?, code: Int, message: String?, category: Int, params: Map<String, String>) =
        reportFailure(id, code, message, category, params)

    fun trackFailure(id: String?, code: Int, message: String?, category: Int, params: Map<String, String>) =
        reportFailure(id, code, message, category, params)

    fun report(id: String?, code: Int, message: String?, category: Int, params: Map<String, String>) =
        reportFailure(id, code, message, category, params)

    companion object {
        private const val TAG = "RegisterTracker"

        @JvmField
        val instance = RegisterTracker()

        @JvmStatic
        fun getInstance(): RegisterTracker = instance

        @JvmStatic
        fun get(): RegisterTracker = instance
    }
}
