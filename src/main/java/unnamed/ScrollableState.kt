package unnamed

import androidx.compose.foundation.MutatePriority

/**
 * 可滚动组件的滚动状态
 */
interface ScrollableState {

    /**
     * 按 delta 滚动
     * @param delta 滚动距离
     */
    fun scrollBy(delta: Float): Float

    /**
     * 是否正在滚动
     */
    val isScrollInProgress: Boolean

    /**
     * 是否可以向后滚动，默认返回 true
     */
    fun canScrollBackward(): Boolean = true

    /**
     * 是否可以向前滚动，默认返回 true
     */
    fun canScrollForward(): Boolean = true

    /**
     * 执行滚动
     *
     * @param scrollPriority 滚动优先级，默认为 [MutatePriority.Default]
     * @param block 在滚动作用域中执行的挂起块
     */
    suspend fun scroll(
        scrollPriority: MutatePriority = MutatePriority.Default,
        block: suspend AnimationScope.() -> Unit
    )
}
