/*
 * Each report formats its event name, a number, the source, the page and any extra text into one
 * info line under one tag. Callers share the single instance from getInstance, because the
 * constructor is private.
 */
package unnamed

import android.util.Log

/** The register page's funnel reports (shown, clicked, code sent, result). Nothing is uploaded: every event goes to the local log. */
class LoginStatistics private constructor() {

    /**
     * For example reportPageShow(1, "reg", "home") logs "register_page_show type=1 source=reg
     * page=home" with a trailing space, since extra defaults to empty.
     */
    fun reportPageShow(type: Int, source: String, page: String) = log("register_page_show", type, source, page)

    fun reportPageClick(type: Int, source: String, page: String) = log("register_page_click", type, source, page)

    fun reportRegister(type: Int, channelId: Any?, channelName: Any?, source: String, page: String) =
        log("register_show", type, source, page, "channel=$channelId/$channelName")

    fun reportSendCode(type: Int, channelId: Any?, channelName: Any?, source: String, page: String) =
        log("register_send_code", type, source, page, "channel=$channelId/$channelName")

    /**
     * This goes straight to Log.i and skips log, so a step line carries no source or page.
     */
    fun reportStep(step: Int, status: Int) = Log.i(TAG, "register_step step=$step status=$status")

    /**
     * The result code fills the type slot, so the line reads type=<result>; a null channel or
     * message prints as the word null.
     */
    fun reportLoginResult(result: Int, channelId: Any?, channelName: Any?, code: Int, message: String?, source: String, page: String) =
        log("register_result", result, source, page, "channel=$channelId/$channelName code=$code msg=$message")

    private fun log(event: String, type: Int, source: String, page: String, extra: String = "") {
        Log.i(TAG, "$event type=$type source=$source page=$page $extra")
    }

    companion object {
        private const val TAG = "LoginStatistics"
        private val instance = LoginStatistics()

        @JvmStatic
        fun getInstance(): LoginStatistics = instance
    }
}
