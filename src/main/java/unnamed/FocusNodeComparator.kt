/*
 * Orders focus targets. Targets for which m.g holds come before the others. Two such targets are
 * ordered by B0 of the first entries that differ in their root-first layout paths.
 */
package unnamed

import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.m
import androidx.compose.ui.node.LayoutNode
import kotlin.math.min

private object FocusNodeComparator : Comparator<FocusTargetNode> {
    override fun compare(a: FocusTargetNode, b: FocusTargetNode): Int {
        // Example: paths [r, x, a] and [r, y, b] agree at index 0 and differ at index 1, so the
        // result is x.B0() compared with y.B0().
        if (m.g(a) && m.g(b)) {
            val aNode = NodeLookup.layoutNodeOf(a)
            val bNode = NodeLookup.layoutNodeOf(b)
            // Nodes belong to the same layout node.
            if (aNode == bNode) return 0
            val aParents = aNode.pathFromRoot()
            val bParents = bNode.pathFromRoot()
            // Find the first unequal ancestors and compare them.
            var i = 0
            // Only indexes shared by both paths are scanned. If one path is a prefix of the other,
            // no entry differs and the exception below is thrown.
            val maxIndex = min(aParents.size - 1, bParents.size - 1)
            if (maxIndex >= 0) {
                while (true) {
                    if (aParents.content[i] != bParents.content[i]) {
                        return (aParents.content[i] as LayoutNode).B0()
                            .compareTo((bParents.content[i] as LayoutNode).B0())
                    }
                    if (i == maxIndex) break
                    i++
                }
            }
            throw IllegalStateException("Could not find a common ancestor between the two FocusModifiers.")
        }
        // Exactly one side passes m.g here, and that side sorts first. Returning 0 leaves the two
        // targets unordered relative to each other.
        if (m.g(a)) return -1
        if (m.g(b)) return 1
        return 0
    }

    // Collects this node and its ancestors, root first.
    private fun LayoutNode.pathFromRoot(): MutableVector<LayoutNode> {
        // The vector starts empty, with room for 16 entries before it has to grow.
        val stack = MutableVector<LayoutNode>(arrayOfNulls(16), 0)
        var node: LayoutNode? = this
        while (node != null) {
            // Inserting at index 0 puts each ancestor ahead of the nodes already collected, so the
            // root ends up first.
            stack.add(0, node)
            node = node.A0()
        }
        return stack
    }
}
