/*
 * Reads a URI string with a ";base64," marker, decodes the payload after it and returns it as an
 * in-memory source with the declared mime type.
 */
package unnamed

import coil3.decode.DataSource
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import okio.Buffer

class p24(private val uri: vij, private val options: ede) : oj6 {

    @OptIn(ExperimentalEncodingApi::class)
    override suspend fun fetch(): nj6 {
        val base64Index = uri.toString().indexOf(BASE64_)
        check(base64Index != -1) { "invalid data uri: $uri" }

        // Finds the first ':' in the string. The mime type is the text between it and the marker,
        // so "data:image/png;base64,AAAA" gives "image/png".
        val commaIndex = uri.toString().indexOf(':')
        check(commaIndex != -1) { "invalid data uri: $uri" }

        val mimeType = uri.toString().substring(commaIndex + 1, base64Index)

        // the payload starts right after the ";base64," marker
        val data = Base64.decode(uri.toString(), base64Index + BASE64_.length)
        val source = c(Buffer().write(data), options.g())

        return mzh(source, mimeType, DataSource.MEMORY)
    }

    class b : oj6.a<vij> {
        /**
         * Returns null when data.c() is not "data", which lets other factories handle the input.
         */
        override fun create(data: vij, options: ede, imageLoader: vp8): oj6? {
            if (data.c() != "data") return null
            return p24(data, options)
        }
    }


    companion object {
        private const val BASE64_ = ";base64,"
    }
}
