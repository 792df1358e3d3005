/*
 * Logs every WebRTC data channel callback under one tag and takes no other action on buffers or
 * state changes.
 */
package unnamed

import android.util.Log
import org.webrtc.DataChannel

internal class DataChannelObserver : DataChannel.Observer {
    /**
     * One shared tag for all three callbacks.
     */
    private val tag = "WebrtcC"
    override fun onBufferedAmountChange(previousAmount: Long) {
        Log.d(tag, "onBufferedAmountChange: $previousAmount")
    }

    override fun onStateChange() {
        Log.d(tag, "onStateChange: ")
    }

    override fun onMessage(buffer: DataChannel.Buffer?) {
        Log.d(tag, "onMessage: $buffer")
    }
}
