package unnamed

import okio.BufferedSource

/**
 * Converts [source] into a [SourceHandle].
 */
fun wrapSource(source: BufferedSource): SourceHandle {
    return SourceResponseBody.box(SourceResponseBody.unbox(source))
}
