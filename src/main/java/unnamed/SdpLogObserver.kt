/*
 * Logs each WebRTC SDP create and set callback at debug level under one tag, without acting on
 * results or errors.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** Logs the results of SDP create and set operations. */
open class SdpLogObserver : SdpObserver {
    /**
     * JvmField exposes the tag to Java callers as a plain field.
     */
    @JvmField
    val logTag = "WebrtcC"

    override fun onSetFailure(error: String?) {
        LogUtils.d(logTag, "onSetFailure: $error")
    }

    override fun onSetSuccess() {
        LogUtils.d(logTag, "onSetSuccess: ")
    }

    override fun onCreateSuccess(sdp: SessionDescription?) {
        LogUtils.d(logTag, "onCreateSuccess: $sdp")
    }

    override fun onCreateFailure(error: String?) {
        LogUtils.d(logTag, "onCreateFailure: $error")
    }
}
