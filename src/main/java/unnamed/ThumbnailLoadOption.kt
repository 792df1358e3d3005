/*
 * Carries the settings for producing one thumbnail: size, output format, quality and frame. The
 * options are built from an untyped map. The class has value equality over all five fields, so
 * equal option sets compare and hash the same.
 */
package unnamed

import android.graphics.Bitmap

class ThumbLoadOption(
    val width: Int,
    val height: Int,
    val format: Bitmap.CompressFormat,
    val quality: Int,
    val frame: Long
) {
    companion object Factory {

        /**
         * Every key must be present and hold an Int; a missing key or any other type makes the
         * cast throw.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<*, *>): ThumbLoadOption {
            val width = map["width"] as Int
            val height = map["height"] as Int
            // 0 - JPEG
            // 1 - PNG
            val format = when (map["format"] as Int) {
                // Any code other than 0 selects PNG, so both 1 and 7 give PNG.
                0 -> Bitmap.CompressFormat.JPEG
                else -> Bitmap.CompressFormat.PNG
            }
            val quality = map["quality"] as Int
            // The map value must be an Int, not a Long; it is widened to Long only after the cast.
            val frame = (map["frame"] as Int).toLong()

            return ThumbLoadOption(width, height, format, quality, frame)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThumbLoadOption) return false

        if (width != other.width) return false
        if (height != other.height) return false
        if (format != other.format) return false
        if (quality != other.quality) return false
        if (frame != other.frame) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + format.hashCode()
        result = 31 * result + quality.hashCode()
        result = 31 * result + frame.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThumbLoadOption(width=$width, height=$height, format=$format, quality=$quality, frame=$frame)"
    }
}
