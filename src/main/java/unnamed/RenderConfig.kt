/*
 * Read-only getters for layout coordinates, text, a track count, a duration and a selection.
 */
package unnamed

import androidx.compose.ui.layout.LayoutCoordinates

interface RenderConfig {
    fun getMetadata(): LayoutCoordinates?

    fun getFrameBuffer(): AnnotatedText?

    fun getTrackCount(): Int

    fun getDuration(): Long

    fun getStreamInfo(): TextSelection?
}
