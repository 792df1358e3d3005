/*
 * Ties the AlignmentLines calculations for a node owner to the receiver type m. Each of the three
 * overrides is a single delegating call on it.
 */
package unnamed

import androidx.compose.ui.node.m

internal class NodeAlignmentLines internal constructor(
    alignmentLinesOwner: LayoutNodeInfo
) : AlignmentLines(alignmentLinesOwner) {

    override fun m.calculatePositionInParent(position: Long): Long {
        return this.d3(position)
    }

    override val m.alignmentLinesMap: Map<ValueMerger2, Int>
        get() = this.Y0().s()

    override fun m.calculateAlignment(alignmentLine: ValueMerger2): Int {
        return this.I0(alignmentLine)
    }
}
