package unnamed

import androidx.compose.ui.unit.LayoutDirection

/**
 * 作用：PaddingValues 的实现，封装 start/top/end/bottom 四边内边距，并校验非负约束。
 * 功能：1. init 中检查所有边距非负，存在负值时上报错误；2. 实现 start/end 的 RTL 翻转；3. 提供相等性与哈希比较；4. toString 输出四边边距。
 */
class PaddingValuesImpl(
    @JvmField val start: Float,  // 起始边距（LTR 为左，RTL 为右）
    @JvmField val top: Float,    // 顶部边距
    @JvmField val end: Float,    // 结束边距（LTR 为右，RTL 为左）
    @JvmField val bottom: Float, // 底部边距
) : PaddingValues {

    /**
     * Written as a negated AND so NaN, for which every comparison is false, is rejected along with
     * negative values.
     */
    init {
        // 确保所有内边距值为非负数
        if (!(start >= 0f && top >= 0f && end >= 0f && bottom >= 0f)) {
            LayoutPreconditions.fail("Padding must be non-negative")
        }
    }

    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Float {
        // RTL 布局时，start 实际映射到右侧，因此返回 end 作为左侧边距
        return if (layoutDirection == LayoutDirection.Ltr) start else end
    }

    override fun calculateTopPadding(): Float {
        return top
    }

    override fun calculateRightPadding(layoutDirection: LayoutDirection): Float {
        // RTL 布局时，end 实际映射到左侧，因此返回 start 作为右侧边距
        return if (layoutDirection == LayoutDirection.Ltr) end else start
    }

    override fun calculateBottomPadding(): Float {
        return bottom
    }

    /**
     * Only another PaddingValuesImpl can be equal; other PaddingValues implementations with the
     * same four values compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        // 类型检查：不是同类对象直接返回 false
        if (other !is PaddingValuesImpl) return false

        // 比较四边边距
        return Dp.j(start, other.start) &&
            Dp.j(top, other.top) &&
            Dp.j(end, other.end) &&
            Dp.j(bottom, other.bottom)
    }

    /**
     * Fields are combined in the same order equals compares them, so equal objects hash alike;
     * change both together when adding a field.
     */
    override fun hashCode(): Int {
        // 使用 Dp.k 计算每个边距的哈希，再按 31 倍数组合
        var result = Dp.k(start)
        result = 31 * result + Dp.k(top)
        result = 31 * result + Dp.k(end)
        result = 31 * result + Dp.k(bottom)
        return result
    }

    override fun toString(): String {
        // 输出四边边距
        return "PaddingValues(start=${Dp.m(start)}, top=${Dp.m(top)}, " +
            "end=${Dp.m(end)}, bottom=${Dp.m(bottom)})"
    }
}
