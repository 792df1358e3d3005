/*
 * Wraps a PagerState2 in a ScrollSemanticState. Every answer is read from the state at call time,
 * so results follow the pager as it scrolls and lays out. The reverse flag only swaps the two
 * table dimensions reported as collection info.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation

object ScrollStateFactory {
    @JvmStatic
    fun createScrollState(state: PagerState2, reverse: Boolean): ScrollSemanticState {
        return object : ScrollSemanticState {
            override fun contentPadding(): Int {
                return state.layoutInfo.beforeContentPadding + state.layoutInfo.afterContentPadding
            }

            override suspend fun scrollToItem(index: Int) {
                state.scrollToItem(index)
            }

            override fun scrollOffset(): Float {
                return state.calculateSpanPx()
            }

            override fun maxScrollOffset(): Float {
                return state.layoutInfo.estimatedMaxScrollOffset(state.slotsPerLine)
            }

            override fun collectionInfo(): TableSize {
                // The two TableSize arguments swap with reverse. Example: 3 slots per line give
                // (3, 1) reversed and (1, 3) otherwise.
                return if (reverse) {
                    TableSize(state.slotsPerLine, 1)
                } else {
                    TableSize(1, state.slotsPerLine)
                }
            }

            override fun viewport(): Int {
                // viewportSize packs two ints: vertical reads the low 32 bits and horizontal the
                // high 32 bits. Example: 0x0000043800000780 yields 1920 vertically and 1080
                // horizontally.
                val size = if (state.layoutInfo.orientation == Orientation.Vertical) {
                    state.layoutInfo.viewportSize.toInt().toLong() and 0xffffffffL
                } else {
                    (state.layoutInfo.viewportSize shr Int.SIZE_BITS).toInt().toLong()
                }
                return size.toInt()
            }

        }
    }

}
