package unnamed

import android.graphics.Bitmap
import android.graphics.Movie

/**
 * A [SourceDecoder] implementation which uses Android's built-in [Movie] framework API to decode GIFs.
 *
 * @param source The [DecodeSource] to decode.
 * @param options The [DecodeOptions] to configure the decoder.
 * @param enforceMinimumFrameDelay Whether the source is wrapped to enforce a minimum frame delay.
 */
class GifImageDecoder(
    private val source: DecodeSource,
    private val options: DecodeOptions,
    private val enforceMinimumFrameDelay: Boolean
) : SourceDecoder {

    override suspend fun decode(): DecodedImage = runInterruptibly { decodeMovie(this) }

    /** A [SourceDecoder.Factory] that creates [GifImageDecoder] instances. */
    class GifDecoderFactory @JvmOverloads constructor(
        private val enforceMinimumFrameDelay: Boolean = true
    ) : SourceDecoder.Factory {
        override fun create(
            result: FetchedSource,
            options: DecodeOptions,
            imageLoader: LoaderEngine
        ): SourceDecoder? {
            // A null return lets other factories handle non-GIF sources.
            if (!SampleSizeCalculator.isGif(result.imageSource().source())) return null
            return GifImageDecoder(result.imageSource(), options, enforceMinimumFrameDelay)
        }
    }

    private companion object {
        private fun decodeMovie(decoder: GifImageDecoder): DecodedImage {
            // Wrap the source so that the minimum frame delay can be enforced.
            val source = ImageSourceFactory2.wrapWithMinimumFrameDelay(decoder.source, decoder.enforceMinimumFrameDelay)
            // use closes the wrapped source once the stream has been decoded.
            val movie = source.use { Movie.decodeStream(it.source().inputStream()) }

            // A null or zero-size movie throws IllegalStateException with the same message.
            checkNotNull(movie) { "Failed to decode GIF." }
            check(movie.width() > 0 && movie.height() > 0) { "Failed to decode GIF." }

            val drawable = GifMovieDrawable(
                movie = movie,
                config = if (movie.isOpaque &&
                    isRgb565Allowed(decoder.options)
                ) Bitmap.Config.RGB_565 else if (BitmapUtils.hasAlpha(bitmapConfigOf(decoder.options))) {
                    Bitmap.Config.ARGB_8888
                } else {
                    bitmapConfigOf(decoder.options)
                },
                targetSize = decoder.options.getTargetSize()
            ).apply {
                // A loop count of -2 leaves the drawable's own loop count untouched; any other
                // value is passed on.
                if (GifOptions.getLoopCount(decoder.options) != -2) {
                    setLoopCount(GifOptions.getLoopCount(decoder.options))
                }
                val startCallback = GifOptions.getStartCallback(decoder.options)
                val endCallback = GifOptions.getEndCallback(decoder.options)
                // A callback is installed only when at least one of start or end is set.
                if (startCallback != null || endCallback != null) {
                    setAnimationCallback(AnimationCallbacks.combine(startCallback, endCallback))
                }
                setTransform(GifOptions.getFrameTransform(decoder.options))
            }
            val image = drawable.toImage()
            return DecodedImage(image, false)
        }
    }
}
