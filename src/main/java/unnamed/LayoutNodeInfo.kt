/*
 * Contract for a measurable layout-tree node: its coordinator, parent, children, alignment lines,
 * and requests to relayout, invalidate or detach.
 */
package unnamed

import androidx.compose.ui.node.NodeCoordinator

internal interface LayoutNodeInfo : Measurable {
    fun layoutNode(): NodeCoordinator

    /**
     * 请求重新布局
     */
    fun requestLayout()

    /**
     * 当前节点的alignmentLines
     */
    fun layoutDelegate(): AlignmentLines

    /**
     * 父
     */
    fun parent(): LayoutNodeInfo?

    /**
     * 遍历所有子节点
     */
    fun forEachChild(block: (LayoutNodeInfo) -> Unit)

    fun invalidate()

    fun alignmentLinesMap(): Map<ValueMerger2, Int>

    fun detach()

    fun isAttached(): Boolean
}
