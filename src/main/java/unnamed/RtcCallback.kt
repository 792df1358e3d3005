/*
 * Listener for a real-time connection: lifecycle, wait, error, message, connection-state,
 * first-frame, stats and code events, plus an isActive query.
 */
package unnamed

interface RtcCallback {

    fun onReady()

    fun onClose(code: String, msg: String)

    fun onWait(isWait: Boolean)

    fun onError(code: String, msg: String)

    fun onMessage(msg: String)

    fun onConnectionStateChanged(isClosed: Boolean)

    fun onFirstFrame(isFirst: Boolean)

    fun isActive(): Boolean

    fun onStats(isFirst: Boolean, iceMode: String, fps: Double)

    fun onCode(code: String)
}
