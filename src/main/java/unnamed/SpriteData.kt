/*
 * Builds one sprite's image key, matte key and frames from either a JSON object or a SpriteEntity.
 * In both paths, a frame whose first shape reports keepsPreviousShapes() takes the previous
 * frame's shapes. The first frame always keeps its own shapes.
 */
package unnamed

import com.opensource.svgaplayer.proto.SpriteEntity
import org.json.JSONObject

class SpriteData {
    val frames: List<SvgaFrameData>
    val imageKey: String?
    val matteKey: String?

    constructor(jsonObject: JSONObject) {
        // optString returns an empty string, not null, for a missing key. A missing frames array
        // leaves the list empty, and entries that are not objects are skipped.
        imageKey = jsonObject.optString("imageKey")
        matteKey = jsonObject.optString("matteKey")
        val frames = mutableListOf<SvgaFrameData>()
        val frameItems = jsonObject.optJSONArray("frames")
        if (frameItems != null) {
            for (j in 0 until frameItems.length()) {
                val frameItem = frameItems.optJSONObject(j) ?: continue
                val frame = SvgaFrameData(frameItem)
                if (frame.shapes.isNotEmpty() && frame.shapes.first().keepsPreviousShapes())
                    if (frames.size > 0)
                        frame.shapes = frames.last().shapes
                frames.add(frame)
            }
        }
        this.frames = frames.toList()
    }

    constructor(obj: SpriteEntity) {
        imageKey = obj.imageKey
        matteKey = obj.matteKey
        // A null frame list yields an empty list.
        frames = obj.frames?.run {
            val frames = ArrayList<SvgaFrameData>(this.size)
            var lastFrame: SvgaFrameData? = null
            for (frame in this) {
                val frameData = SvgaFrameData(frame)
                if (frameData.shapes.isNotEmpty() && frameData.shapes.first().keepsPreviousShapes())
                    if (lastFrame != null)
                        frameData.shapes = lastFrame.shapes
                frames.add(frameData)
                lastFrame = frameData
            }
            return@run frames
        } ?: emptyList()
    }
}
