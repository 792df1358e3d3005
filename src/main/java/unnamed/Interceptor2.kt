package unnamed

/**
 * Intercepts an [ImageRequest] passed along a [Chain] and produces an [ImageResult].
 */
interface Interceptor {

    /**
     * Produces the result from the request and size held by the chain.
     */
    suspend fun intercept(chain: Chain): ImageResult

    /** Holds the current [ImageRequest] and its [Size]. */
    interface Chain {
        val size: Size
        val request: ImageRequest
    }
}
