package unnamed

/** Image URLs of the picture CDN, with the resize the CDN applies on request. */
object ImageUrlHelper {

    /** The URL asking the CDN for the picture resized to [size], e.g. "w_420,h_420". */
    fun resize(url: String, size: String): String = "$url?x-oss-process=image/resize,$size,m_fill"
}
