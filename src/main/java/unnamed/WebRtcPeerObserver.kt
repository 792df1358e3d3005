/*
 * Receives WebRTC peer connection events, logs each one, and forwards track, ICE candidate and ICE
 * connection changes to a replaceable PeerConnectionObserver. It remembers whether ICE gathering
 * has reached COMPLETE and passes that flag with every connection state change. Incoming data
 * channels are registered with whatever channelObserver is set at that moment; stream,
 * renegotiation, receiving and signaling events are only logged.
 */
package unnamed

import com.rentetia.libutils.LogUtils

import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

class WebRtcPeerObserver(
        private var callback: PeerConnectionObserver?
) : PeerConnection.Observer{

    private val TAG = "WebrtcC"
    /**
     * Volatile so a write from the callback thread is seen by readers on other threads; it
     * reflects only the latest gathering state, so it returns to false if gathering starts again.
     */
    @Volatile
    var iceGatheringComplete = false
    /**
     * Must be set before a remote data channel arrives, since each channel is registered only
     * once, when onDataChannel runs.
     */
    private var channelObserver: DataChannelObserver? = null

    /**
     * Passing null stops forwarding, as each forward is a null-checked call.
     */
    fun setCallback(callback: PeerConnectionObserver?) {
        this.callback = callback
    }

    internal fun setChannelObserver(observer: DataChannelObserver?) {
        channelObserver = observer
    }

    override fun onAddStream(stream: MediaStream?) {
        LogUtils.d(TAG, "onAddStream: ${stream?.id}")
    }

    override fun onAddTrack(receiver: RtpReceiver?, mediaStreams: Array<out MediaStream>?) {
        LogUtils.e(TAG,"onAddTrack: ${receiver?.id()}")
        callback?.onAddTrack(receiver, mediaStreams)
    }

    override fun onDataChannel(channel: DataChannel?) {
        LogUtils.d(TAG,"onDataChannel: ${channel?.label()}")
        channel?.registerObserver(channelObserver)
    }

    override fun onIceCandidate(candidate: IceCandidate?) {
        LogUtils.d(TAG,"onIceCandidate: ${candidate}")
        callback?.onIceCandidate(candidate)
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
        LogUtils.d(TAG,"onIceCandidatesRemoved: ${candidates}")
        callback?.onIceCandidatesRemoved(candidates)
    }

    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
        LogUtils.e(TAG,"onIceConnectionChange ${state}:${hashCode()}")
        // Sends the gathering flag as it stands now, so its value depends on whether gathering
        // finished before this connection change.
        callback?.onIceConnectionChange(state, iceGatheringComplete)
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        LogUtils.d(TAG,"onIceConnectionReceivingChange: $receiving")
    }

    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
        LogUtils.e(TAG,"onIceGatheringChange: $state")
       iceGatheringComplete = state == PeerConnection.IceGatheringState.COMPLETE
    }

    override fun onRemoveStream(stream: MediaStream?) {
        LogUtils.d(TAG,"onRemoveStream: ${stream?.id}")
    }

    override fun onRenegotiationNeeded() {
        LogUtils.d(TAG,"onRenegotiationNeeded: ")
    }

    override fun onSignalingChange(state: PeerConnection.SignalingState?) {
        LogUtils.e(TAG,"onSignalingChange: ${state?.name}")

    }
}
