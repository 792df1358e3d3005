package unnamed

/**
 * Calculates the offset which the scrollable container needs to snap to.
 *
 * @param mainAxisViewPortSize the size of the scroll container in scrollable direction.
 * @param beforeContentPadding the padding at the beginning of the scrollable container in scrollable
 * direction.
 * @param afterContentPadding the padding at the end of the scrollable container in scrollable direction.
 * @param itemSize the size of the item to be snapped to in the scrollable directions.
 * @param itemOffset the offset of the item to be snapped to.
 * @param itemIndex the index of the item which is being snapped to.
 * @param snapPosition the position to snap to within the item at [itemIndex].
 * @param itemCount is the total number of elements/items in this scrollable.
 */
internal fun calculateSnapOffset(
    mainAxisViewPortSize: Int,
    beforeContentPadding: Int,
    afterContentPadding: Int,
    itemSize: Int,
    itemOffset: Int,
    itemIndex: Int,
    snapPosition: kwh,
    itemCount: Int
): Float {
    // snapOffset is where, along the main axis, the item should sit, as returned by
    // snapPosition.a.
    val snapOffset = snapPosition.a(
        mainAxisViewPortSize,
        itemSize,
        beforeContentPadding,
        afterContentPadding,
        itemIndex,
        itemCount
    )
    // Returns the remaining scroll distance. For example, itemOffset 300 and snapOffset 100 give
    // 200; a negative value means the item sits before the snap point.
    return itemOffset - snapOffset
}
