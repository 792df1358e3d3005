/*
 * Turns an in-memory Drawable into a Coil fetch result. When a utility check on the drawable
 * returns true, the drawable is drawn into a bitmap sized by the request options; otherwise it
 * passes through unchanged. The Factory creates one fetcher for each Drawable request.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil3.decode.DataSource
import coil3.size.Precision
import coil3.fetch.Fetcher
import coil3.fetch.FetchResult
import coil3.request.Options
import coil3.ImageLoader

class DrawableFetcher(private val drawable: Drawable, private val options: Options) : Fetcher {

    override suspend fun fetch(): FetchResult {
        val shouldConvert = coil3.util.d.j(drawable)
        val resultDrawable = if (shouldConvert) {
            // Draw the drawable into a bitmap using the request's config, size and scale.
            val bitmap = DrawableUtils.convertToBitmap(
                drawable,
                options.bitmapConfig,
                options.size,
                options.scale,
                options.precision == Precision.INEXACT,
            )
            BitmapDrawable(options.context.resources, bitmap)
        } else {
            drawable
        }

        // isSampled is true only for the converted bitmap, and the source is always reported as
        // memory.
        return DrawableResult(
            image = resultDrawable.asCoilImage(),
            isSampled = shouldConvert,
            dataSource = DataSource.MEMORY,
        )
    }

    class Factory : Fetcher.Factory<Drawable> {

        override fun create(data: Drawable, options: Options, imageLoader: ImageLoader): Fetcher {
            return DrawableFetcher(data, options)
        }
    }
}
