/*
 * Declares the callbacks a WebRTC peer connection client implements: new and removed local ICE
 * candidates, ICE connection state changes with a boolean, and incoming tracks.
 */
package unnamed

import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

interface PeerConnectionObserver {

    fun onIceCandidate(candidate: IceCandidate?)
    fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?)
    fun onIceConnectionChange(state: PeerConnection.IceConnectionState?,connected: Boolean)
    fun onAddTrack(receiver: RtpReceiver?, mediaStreams: Array<out MediaStream>?)

}
