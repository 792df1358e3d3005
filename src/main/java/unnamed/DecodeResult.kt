/*
 * Pairs a decoded image with a flag saying whether it was sampled.
 */
package unnamed

data class DecodeResult(
    val image: cm8,
    val isSampled: Boolean,
)
