/*
 * Declares how an item's offset is computed from the layout size, item size, content padding and
 * index. StartAlignment is the one implementation shown.
 */
package unnamed

/**
 * Computes the offset at which an item is placed within the layout.
 */
internal interface SpanOffsetCalculator {

    fun computeOffset(
        layoutSize: Int,
        itemSize: Int,
        beforeContentPadding: Int,
        afterContentPadding: Int,
        itemIndex: Int,
        itemCount: Int
    ): Int

    object StartAlignment : SpanOffsetCalculator {
        override fun computeOffset(
            layoutSize: Int,
            itemSize: Int,
            beforeContentPadding: Int,
            afterContentPadding: Int,
            itemIndex: Int,
            itemCount: Int
        ): Int {
            // Start alignment ignores every input and always places the item at 0.
            return 0
        }
        override fun toString() = "Start"
    }
}
