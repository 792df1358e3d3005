/*
 * Serves the items of a lazy grid from interval content. The item count and per-index values are
 * read from intervalContent. Keys come from the key-index map, with a fallback to the interval
 * content. Item renders one global index by finding its interval and calling that interval's item
 * content with a local index.
 */
package unnamed

import androidx.compose.runtime.Composable

internal class GridItemProviderImpl(
    private val state: tn9,
    private val intervalContent: sm9,
    private val keyIndexMap: mo9
) : um9 {

    override val itemCount: Int
        get() = intervalContent.e()

    override fun a(): mo9 = keyIndexMap

    /**
     * Uses the key-index map's value for this index and falls back to intervalContent.f(index)
     * when that is null, so a key is always returned.
     */
    override fun c(index: Int): Any = a().c(index) ?: intervalContent.f(index)

    override fun e(index: Int): Any? = intervalContent.c(index)

    override fun b(key: Any): Int = a().b(key)

    @Composable
    override fun Item(index: Int, key: Any) {
        GridItemWrapper.render(key, index, state.x()) {
            val interval = intervalContent.d()[index]
            // Converts the global index to one relative to its interval by subtracting
            // interval.b(); for example, index 7 with b() of 5 gives local index 2.
            val localIntervalIndex = index - interval.b()
            interval.c().a().invoke(GridItemScope, localIntervalIndex)
        }
    }

    override fun d(): cz8 = intervalContent.h()

    override fun h(): sn9 = intervalContent.j()

    /**
     * Equality and hashCode depend only on intervalContent, so two providers with different state
     * or key maps still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GridItemProviderImpl) {
            return false
        }

        return intervalContent == other.intervalContent
    }

    override fun hashCode(): Int {
        return intervalContent.hashCode()
    }
}
