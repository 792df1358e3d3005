/*
 * Glide resource decoder that parses an InputStream into an androidsvg SVG and wraps it in a
 * SimpleResource; handles accepts every stream.
 */
package unnamed

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * Decodes an SVG document from a stream, for Glide; the requested size becomes the document size.
 */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    override fun handles(source: InputStream, options: Options): Boolean = true

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            // Non-positive sizes, such as Glide's Target.SIZE_ORIGINAL, leave the size that the
            // SVG declares.
            if (width > 0) svg.documentWidth = width.toFloat()
            if (height > 0) svg.documentHeight = height.toFloat()
            return SimpleResource(svg)
        } catch (e: SVGParseException) {
            // Parse errors become IOException, the failure type that ResourceDecoder.decode
            // declares.
            throw IOException("Cannot load SVG from stream", e)
        }
    }
}
