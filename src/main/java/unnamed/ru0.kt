/*
 * Serves an already-decoded Bitmap by wrapping it in a BitmapDrawable built with resources from
 * options, returning it marked DataSource.MEMORY. The nested factory makes one per Bitmap and
 * ignores imageLoader.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil3.decode.DataSource

class ru0(
    private val bitmap: Bitmap,
    private val options: ede,
) : oj6 {

    override suspend fun fetch(): nj6 {
        return uo8(
            ss8.c(BitmapDrawable(options.c().resources, bitmap)),
            false,
            DataSource.MEMORY
        )
    }

    class a : oj6.a<Bitmap> {
        override fun create(
            data: Bitmap,
            options: ede,
            imageLoader: vp8
        ): oj6 {
            return ru0(data, options)
        }
    }
}
