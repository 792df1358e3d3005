/*
 * Measures one lazy-grid item and hands the results to a subclass, which builds the item object.
 * createItem, called through ItemFactory, forwards to measureItem with the default main-axis
 * spacing. measureItem looks up the key and content type, measures the placeables and takes the
 * cross-axis size from the constraints before it calls createLazyGridItem.
 */
package unnamed

abstract class LazyGridItemMeasurer(
    val itemProvider: LazyGridItemProvider,
    val measureScope: LazyGridMeasureScope,
    val defaultMainAxisSpacing: Int,
) : ItemFactory<LazyGridItem> {
    val spanLayoutProvider: LazyGridSpanProvider
        get() = itemProvider.spanLayoutProvider
    val itemSpanProvider: KeyedItemProvider
        get() = itemProvider.itemSpanProvider

    override fun createItem(index: Int, lane: Int, span: Int, constraints: Long): LazyGridItem = measureItem(
        index = index,
        constraints = constraints,
        lane = lane,
        span = span,
        mainAxisSpacing = defaultMainAxisSpacing
    )

    fun measureItem(
        index: Int,
        constraints: Long,
        lane: Int,
        span: Int,
        mainAxisSpacing: Int
    ): LazyGridItem {
        val key = itemProvider.getKey(index)
        val contentType = itemProvider.getContentType(index)

        val placeables: List<Placeable> = measureScope.measure(index, constraints)

        // With a fixed width, the maximum width is the cross-axis size, e.g. a width fixed at 120
        // gives 120. Otherwise the height must be fixed, and its maximum is used.
        val crossAxisSize = if (ConstraintsUtils.hasFixedWidth(constraints)) {
            ConstraintsUtils.maxWidth(constraints)
        } else {
            if (!ConstraintsUtils.hasFixedHeight(constraints)) {
                Assertions.fail("does not have fixed height")
            }
            ConstraintsUtils.maxHeight(constraints)
        }

        return createLazyGridItem(
            index = index,
            key = key,
            contentType = contentType,
            crossAxisSize = crossAxisSize,
            mainAxisSpacing = mainAxisSpacing,
            placeables = placeables,
            constraints = constraints,
            lane = lane,
            span = span
        )
    }

    /**
     * Subclasses build the concrete item only from values that measureItem has already computed.
     */
    abstract fun createLazyGridItem(
        index: Int,
        key: Any,
        contentType: Any?,
        crossAxisSize: Int,
        mainAxisSpacing: Int,
        placeables: List<Placeable>,
        constraints: Long,
        lane: Int,
        span: Int,
    ): LazyGridItem
}
