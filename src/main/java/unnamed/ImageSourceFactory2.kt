/*
 * Leaves the source untouched unless the flag is set and its bytes look like a GIF. In that case
 * the stream is passed through GraphicControlStrippingSource, buffered, and rewrapped with the
 * same file system.
 */
package unnamed

import okio.buffer

object ImageSourceFactory2 {

    @JvmStatic
    fun wrapWithMinimumFrameDelay(source: ImageSource, enforceMinimumFrameDelay: Boolean): ImageSource {
        return if (enforceMinimumFrameDelay && ImageFormatMatcher.isGif(source.source())) {
            CacheFactory.createFromSource(
                source = source.source().let(::GraphicControlStrippingSource).buffer(),
                fileSystem = source.fileSystem,
            )
        } else {
            source
        }
    }
}
