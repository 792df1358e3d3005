/*
 * Snap strategy that keeps a fling within pagesLimit pages of the starting page; equality and hash
 * depend only on the limit.
 */
package unnamed

class LimitedPageSnapTarget(val pagesLimit: Int) : PageSnapStrategy {

    override fun calculateTargetPage(
        startPage: Int,
        suggestedTargetPage: Int,
        velocity: Float,
        pageSize: Int,
        pageSpacing: Int
    ): Int {
        // Velocity, page size and spacing are ignored. The bounds are computed in Long so start
        // plus limit can't overflow Int, and the lower bound is floored at 0. For example, start
        // 5, limit 2 and suggested 9 give 7.
        return suggestedTargetPage.coerceIn(
            (startPage.toLong() - pagesLimit).coerceAtLeast(0L).toInt(),
            (startPage.toLong() + pagesLimit).coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
        )
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is LimitedPageSnapTarget && pagesLimit == other.pagesLimit)
    }

    override fun hashCode(): Int {
        return pagesLimit.hashCode()
    }
}
