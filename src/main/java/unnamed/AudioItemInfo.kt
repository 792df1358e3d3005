/*
 * Copies an AudioEntity's key, frame and time fields, turning absent numbers into 0, and adds two
 * pending frame slots that start null.
 */
package unnamed

import com.opensource.svgaplayer.proto.AudioEntity

class AudioItemInfo constructor(audioItem: AudioEntity) {

    val audioKey: String? = audioItem.audioKey

    val startFrame: Int = audioItem.startFrame ?: 0

    val endFrame: Int = audioItem.endFrame ?: 0

    val startTime: Int = audioItem.startTime ?: 0

    val totalTime: Int = audioItem.totalTime ?: 0

    var pendingStartFrame: Int? = null

    var pendingEndFrame: Int? = null

}
