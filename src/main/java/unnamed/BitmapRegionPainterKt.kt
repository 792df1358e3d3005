/*
 * Builds a BitmapRegionPainter for a region of the image and applies the filter quality; by
 * default the region starts at offset zero and covers the whole image, with width packed into the
 * upper 32 bits and height into the lower.
 */
package unnamed

public fun createBitmapPainter(
    image: SizedItem,
    srcOffset: Long = PackedIntPair.Zero,
    srcSize: Long = PackedSize.pack((image.height.toLong() and 0xFFFFFFFFL) or (image.width.toLong() shl 32)),
    filterQuality: Int = FilterQualityDefaults.Default
): BitmapRegionPainter {
    return BitmapRegionPainter(image, srcOffset, srcSize).apply {
        setFilterQuality(filterQuality)
    }
}
