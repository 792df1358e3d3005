package unnamed

/**
 * 作用：分页吸附策略接口，用于定义 Pager 的吸附行为。
 * 功能：1. calculateTargetPage 计算从当前页滑动后的目标页索引。
 */
interface PageSnapStrategy {
    /**
     * 计算目标页索引。
     *
     * @param startPage 当前页索引
     * @param suggestedTargetPage 建议目标页
     * @param velocity 滑动速度
     * @param pageSize 页面大小
     * @param pageSpacing 页面间距
     * @return 实际目标页索引
     */
    fun calculateTargetPage(
        startPage: Int,
        suggestedTargetPage: Int,
        velocity: Float,
        pageSize: Int,
        pageSpacing: Int
    ): Int

    companion object {
        /**
         * 创建限制页数的吸附策略。
         *
         * @param pages 页数，必须大于或等于 0
         */
        fun createMaxPages(pages: Int): PageSnapStrategy {
            if (!(pages >= 0)) {
                Preconditions2.fail("pages should be greater than or equal to 0. You have used $pages.")
            }
            return MaxPagesSnapStrategy(pages)
        }
    }
}
