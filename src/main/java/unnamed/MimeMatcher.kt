/*
 * Predicate on a MIME type and a buffered source. The three built-in matchers ignore the source,
 * and isImageMime accepts exactly four image types, so null and image/png fail.
 */
package unnamed

import okio.BufferedSource

fun interface MimeMatcher {
    fun matches(mimeType: String?, source: BufferedSource): Boolean

    companion object {
        @JvmField
        val neverMatch = MimeMatcher { _, _ -> false }
        @JvmField
        val isImageMime = MimeMatcher { mimeType, _ ->
            mimeType == "image/jpeg" || mimeType=="image/webp"||mimeType=="image/heic"||mimeType=="image/heif"
        }
        @JvmField
        val alwaysMatch = MimeMatcher { _, _ -> true }
    }

}
