/*
 * Failed image load that keeps the request, an optional image and the cause.
 */
package unnamed

data class ErrorResult(
    override val image: ResultImage?,
    override val request: ImageLoadRequest,
    val throwable: Throwable,
) : ImageLoadResult
