/*
 * Pager state whose page count comes from a lambda held in Compose state. The Saver stores the
 * current page, a clamped offset fraction and the page count as a three-item list. Restoring
 * rebuilds the state with a lambda that returns the saved count.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.listSaver

/**
 * 页面状态，用于保存当前页、偏移量和总页数信息。
 */
class PagerStateWithCount(
    currentPage: Int,
    currentPageOffsetFraction: Float,
    updatedPageCount: () -> Int
) : PagerState2(currentPage, currentPageOffsetFraction) {
    companion object {
        val Saver: Saver<PagerStateWithCount, *> = listSaver(
            save = SaveFunction.SAVER_INSTANCE,
            restore = RestoreFunction.RESTORE_INSTANCE
        )
    }

    /**
     * Putting a new lambda here changes what pageCount returns.
     */
    val pageCountState = mutableStateOf(updatedPageCount)

    override val pageCount: Int
        get() = pageCountState.value.invoke()

    private class PageCountLambda(private val items: List<Any>) : () -> Int {
        // Returns the saved count, so after a restore the page count stays fixed until
        // pageCountState gets a new lambda.
        override fun invoke(): Int = items[2] as Int
    }

    private class SaveFunction : (SaverScope, PagerStateWithCount) -> List<Any> {
        /**
         * The offset is clamped to the range from -0.5 to 0.5, so 0.8 is saved as 0.5.
         */
        override fun invoke(scope: SaverScope, state: PagerStateWithCount): List<Any> =
            listOf(
                state.currentPage,
                state.currentPageOffsetFraction.coerceIn(-0.5f, 0.5f),
                state.pageCount
            )

        companion object {
            val SAVER_INSTANCE = SaveFunction()
        }
    }

    private class RestoreFunction : (List<Any>) -> PagerStateWithCount {
        override fun invoke(list: List<Any>): PagerStateWithCount =
            PagerStateWithCount(
                list[0] as Int,
                list[1] as Float,
                PageCountLambda(list)
            )

        companion object {
            val RESTORE_INSTANCE = RestoreFunction()
        }
    }
}
