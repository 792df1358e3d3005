/*
 * Declares the signaling contract for a WebRTC peer. It covers connection status queries and
 * release. It sends local session descriptions, with an optional record id, and ICE candidates,
 * and it joins a room by host, room and tbId. Incoming data arrives only through the registered
 * listeners: remote ICE candidates, JSON message arrays, the join result as sdp and type strings,
 * errors with local and remote codes, closure and room status events.
 */
package unnamed

import org.json.JSONArray
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

interface PeerSignalingClient {

    fun isConnected(): Boolean

    fun isOpen(): Boolean

    fun getConnectionState(): Int

    fun release()

    /*************************************** SEND ***************************************/
    fun sendSessionDescription(session: SessionDescription, record: Long?)

    fun addIceCandidate(candidate: IceCandidate)

    /**************************************** RECEIVE ****************************************/

    fun setOnIceCandidate(listener: (iceCandidate: IceCandidate) -> Unit)

    fun setOnMessageListener(listener: (messageJSONArray: JSONArray?) -> Unit)

    /**************************************** JOIN ****************************************/

    fun joinRoom(
        host: String,
        room: String,
        tbId: String,
    ): Boolean

    fun setOnJoinResult(listener: (sdp: String, type: String) -> Unit)

    fun setOnError(listener: (code: Int, remote: Int, msg: String) -> Unit)

    fun setOnClose(listener: (code: Int, msg: String) -> Unit)

    fun setOnRoomEvent(listener: (status: String) -> Unit)
}
