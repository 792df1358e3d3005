/*
 * Decides which grid item sticks as a header and where it is placed. The default picks the last
 * header index at or before the first visible item. It then places that header at its own offset
 * or at the top padding edge, pushed up by the next visible sticky item.
 */
package unnamed

interface StickyHeaderPolicy {

    /**
     * 待显示的 sticky 索引
     */
    fun computeStickyItem(
        firstVisibleItemIndex: Int,
        lastVisibleItemIndex: Int,
        stickyItems: LazyGridSpanProvider
    ): LazyGridSpanProvider

    /**
     * 给定 sticky 索引与可用约束，返回放置偏移。
     */
    fun computeOffset(
        visibleStickyItems: List<LazyListItem>,
        itemIndex: Int,
        itemSize: Int,
        itemOffset: Int,
        beforeContentPadding: Int,
        afterContentPadding: Int,
        layoutWidth: Int,
        layoutHeight: Int
    ): Int

    companion object {
        /** 默认实现 */
        val DEFAULT: StickyHeaderPolicy = object : StickyHeaderPolicy {
            override fun computeStickyItem(
                firstVisibleItemIndex: Int,
                lastVisibleItemIndex: Int,
                stickyItems: LazyGridSpanProvider
            ): LazyGridSpanProvider {
                // An inverted range means nothing is visible, so no header is chosen.
                if (lastVisibleItemIndex - firstVisibleItemIndex < 0) {
                    return LazyGridSpaceProviders.empty()
                }

                // Assumes stickyItems is sorted ascending; the loop stops at the first header past
                // the first visible item. For example, headers 0, 5 and 12 with first visible item
                // 7 give 5.
                var index = -1
                for (i in 0 until stickyItems.size) {
                    val headerIndex = stickyItems.get(i)
                    if (headerIndex <= firstVisibleItemIndex) {
                        index = headerIndex
                    } else {
                        break
                    }
                }
                return if (index != -1) {
                    LazyGridSpaceProviders.of(index)
                } else LazyGridSpaceProviders.empty()
            }


            override fun computeOffset(
                visibleStickyItems: List<LazyListItem>,
                itemIndex: Int,
                itemSize: Int,
                itemOffset: Int,
                beforeContentPadding: Int,
                afterContentPadding: Int,
                layoutWidth: Int,
                layoutHeight: Int
            ): Int {
                val nextStickyItem = visibleStickyItems.find { it.index != itemIndex }
                val nextItemOffset =
                    if (nextStickyItem != null) LazyGridSlotSupport.offsetOf(nextStickyItem) else Int.MIN_VALUE
                // An item that is not laid out (offset MIN_VALUE) pins to -beforeContentPadding; a
                // laid-out item never goes above that edge.
                val offset =
                    if (itemOffset == Int.MIN_VALUE) -beforeContentPadding else maxOf(
                        -beforeContentPadding,
                        itemOffset
                    )
                return if (nextItemOffset != Int.MIN_VALUE) {
                    // Keeps this header's bottom at or above the next header's top. For example,
                    // offset 0, size 40 and next header at 30 give -10, so the header slides up 10
                    // px.
                    minOf(offset, nextItemOffset - itemSize)
                } else {
                    offset
                }

            }
        }
    }
}
