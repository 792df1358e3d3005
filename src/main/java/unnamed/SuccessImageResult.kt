/*
 * Holds the result of a successful image load: the image, its request, the coil3 DataSource,
 * optional memory and disk cache keys and two flags. Equality, hashing and printing cover all
 * seven fields.
 */
package unnamed

import coil3.decode.DataSource

class SuccessImageResult(
    private val image: cm8,
    override val request: tr8,
    public val dataSource: DataSource,
    public val memoryCacheKey: o2c.b?,
    public val diskCacheKey: String?,
    public val isSampled: Boolean,
    public val isPlaceholderCached: Boolean,
) : zr8 {

    /**
     * Exposes the private image through the zr8 override.
     */
    override fun I(): cm8 = image

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessImageResult) return false
        // Two results are equal only when all seven fields are equal, including the private image.
        return image == other.image &&
            request == other.request &&
            dataSource == other.dataSource &&
            memoryCacheKey == other.memoryCacheKey &&
            diskCacheKey == other.diskCacheKey &&
            isSampled == other.isSampled &&
            isPlaceholderCached == other.isPlaceholderCached
    }

    /**
     * Combines the same fields in the same order as equals with the usual 31 multiplier; null
     * cache keys contribute 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + memoryCacheKey.hashCode()
        result = 31 * result + diskCacheKey.hashCode()
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }

    override fun toString() = "SuccessResult(" +
        "image=$image, " +
        "request=$request, " +
        "dataSource=$dataSource, " +
        "memoryCacheKey=$memoryCacheKey, " +
        "diskCacheKey=$diskCacheKey, " +
        "isSampled=$isSampled, " +
        "isPlaceholderCached=$isPlaceholderCached)"
}
