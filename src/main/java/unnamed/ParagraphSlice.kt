/*
 * Picks the placeholder ranges that intersect the paragraph between start and end and shifts them
 * to paragraph-local offsets. It throws for any range that only partly overlaps.
 */
package unnamed

fun List<AnnotatedText.Range<PlaceholderInfo>>.sliceParagraphRanges(start: Int, end: Int): List<AnnotatedText.Range<PlaceholderInfo>> {
    val result: MutableList<AnnotatedText.Range<PlaceholderInfo>> = mutableListOf()
    for (i in indices) {
        val range: AnnotatedText.Range<PlaceholderInfo> = get(i)
        if (rangesIntersect(start, end, range.start, range.end)) {
            // Example: for paragraph 10..20, placeholder 12..15 becomes 2..5, while 18..25 crosses
            // the boundary and throws.
            if (!(start <= range.start && range.end <= end)) {
                throwIllegalArgument("placeholder can not overlap with paragraph.")
            }
            result.add(
                AnnotatedText.Range(
                    item = range.item,
                    start = range.start - start,
                    end = range.end - start
                )
            )
        }
    }
    return result
}
