/*
 * Converts offsets in both directions between original and transformed positions, with a source
 * value passed to each conversion.
 */
package unnamed

internal interface OffsetMapper {
    fun originalToTransformed(offset: Long, source: Int): Long
    fun transformedToOriginal(offset: Long, source: Int): Long
}
