/*
 * Adjusts the default bring-into-view offset for a pager. When the item lies outside the container
 * and the default spec would move, the move is rounded out in whole page sizes; otherwise it
 * returns a small correction built from the current page offset fraction.
 */
package unnamed

import kotlin.math.abs

class PagerBringIntoViewSpec(
    val pagerState: PagerState2,
    val defaultSpec: ScrollBoundsAdjuster
) : ScrollBoundsAdjuster {

    override fun calculateFitOffset(
        offset: Float,
        size: Float,
        containerSize: Float
    ): Float {
        val resultFromDefaultSpec = defaultSpec.calculateFitOffset(
            offset,
            size,
            containerSize
        )

        // An item at offset 0 counts as in view; positive offsets check the far edge, negative
        // ones the near edge.
        val notBroughtIntoView = when {
            offset > 0f -> {
                offset + size > containerSize
            }
            else -> {
                offset < 0f
            }
        }

        return if (abs(resultFromDefaultSpec) != 0f && notBroughtIntoView) {
            snapToPageOffset(resultFromDefaultSpec)
        } else {
            // Below 1e-6 the pager counts as settled on a page, so no move is requested.
            if (abs(pagerState.getCurrentPageOffsetFraction()) < 0.000001) {
                return 0f
            }

            val pageOffset = (-1f) * pagerState.getCurrentPageOffsetFraction()
            (if (pagerState.isReverseLayout()) {
                (pageOffset + pagerState.getPageSize())
            } else {
                pageOffset
            }).coerceIn(-containerSize, containerSize)
        }
    }

    fun snapToPageOffset(
        proposedOffsetMove: Float
    ): Float {
        val pageOffset = (-1f) * pagerState.getCurrentPageOffsetFraction()

        var required = pageOffset

        // Example: fraction 0.2, page size 100, proposal 150 gives -0.2, 99.8, 199.8; a proposal
        // of 0 returns -0.2 unchanged.
        if (proposedOffsetMove > 0f) {
            while (required < proposedOffsetMove) {
                required += pagerState.getPageSize()
            }
        } else if (proposedOffsetMove < 0f) {
            while (required > proposedOffsetMove) {
                required -= pagerState.getPageSize()
            }
        }

        return required
    }
}
