/*
 * Declares a WebRTC call engine whose renderers are VideoSinks, whose startCall reports success as
 * a Boolean and whose closeConnection takes an optional dn.
 */
package unnamed

import org.webrtc.VideoSink

interface WebRtcEngine {
    //加入渲染控件
    fun setRenderer(renderer: VideoSink)
    fun updateParams(params: HashMap<String, Any?>)

    fun startCall(isMQTT: Boolean, dn: String, renderer: VideoSink, webrtcCallback: RtcCallback): Boolean

    fun closeConnection(closedDN: String?)

    fun isInCall(): Boolean
}
