// Stands in for the hardware/software decoder switch that the vendor's WebRTC build adds to DefaultVideoDecoderFactory.
package org.webrtc

import android.media.MediaCodecList
import java.util.Collections
import java.util.WeakHashMap

private val hardwareDecoding: MutableMap<DefaultVideoDecoderFactory, Boolean> =
    Collections.synchronizedMap(WeakHashMap())

fun DefaultVideoDecoderFactory.useHardwareDecoder(enabled: Boolean) {
    hardwareDecoding[this] = enabled
}

fun DefaultVideoDecoderFactory.isHardwareDecoder(): Boolean = hardwareDecoding[this] ?: true

/** True when the device has an H.264 decoder that is not one of Android's software codecs. */
fun DefaultVideoDecoderFactory.isSupportHardwareDecoder(): Boolean =
    MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
        !info.isEncoder && info.supportedTypes.any { it.equals("video/avc", true) } &&
            !info.name.startsWith("OMX.google.") && !info.name.startsWith("c2.android.")
    }

fun DefaultVideoDecoderFactory.changeDecoderType() {
    useHardwareDecoder(!isHardwareDecoder())
}
