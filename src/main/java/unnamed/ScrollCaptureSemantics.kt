package unnamed

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties

// Depth-first walk over the descendants of fromNode: every visible, enabled, non-empty
// node that can scroll vertically is reported and then walked into with a greater depth.
internal fun visitScrollCaptureCandidates(
    fromNode: SemanticsNode,
    depth: Int = 0,
    onCandidate: (ScrollCaptureCandidate) -> Unit
) {
    // The explicit stack walks through non-scrollable nodes; recursion happens only at scrollable
    // nodes. Children are popped from the end, so later siblings are visited first.
    val stack = mutableVectorOf<SemanticsNode>()
    stack.addAll(stack.size, fromNode.children)
    while (stack.isNotEmpty()) {
        val node = stack.removeAt(stack.size - 1)
        // Skipping a node here also skips its whole subtree.
        if (node.isInvisibleToUser || SemanticsProperties.Disabled in node.config) continue

        val coordinates =
            (node.coordinator ?: rw8.c("Expected semantics node to have a " +
                    "coordinator.")).coordinates
        val windowOffset = coordinates.positionInWindow() - coordinates.positionInRoot()
        val bounds = coordinates.clippedBoundsInRoot().toRect().translate(windowOffset)
        // Nodes with empty bounds are skipped together with their children.
        if (bounds.isEmpty) continue

        if (!node.canScrollVertically) {
            stack.addAll(stack.size, node.children)
            continue
        }
        // Depth counts nested scrollable candidates only. Non-scrollable ancestors do not raise
        // it.
        val candidateDepth = depth + 1
        onCandidate(ScrollCaptureCandidate(node, candidateDepth, bounds, coordinates))
        visitScrollCaptureCandidates(node, candidateDepth, onCandidate)
    }
}

internal val SemanticsNode.children
    get() = getChildren(includeFakeNodes = false, includeDeactivatedNodes = false, includeReplacedSemantics = false)

/**
 * Both the ScrollByOffset action and a vertical range with a positive maxValue are required. If
 * either is missing, the result is false.
 */
internal val SemanticsNode.canScrollVertically
    get() = scrollCaptureScrollByAction?.let {
        config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.let {
                verticalAxisRange ->
            // If maxValue is 0, then scrolling will never be needed.
            0f < verticalAxisRange.maxValue()
        }
    } ?: false

internal val SemanticsNode.scrollCaptureScrollByAction: (suspend (Offset) -> Offset)?
    get() = config.getOrNull(SemanticsActions.ScrollByOffset)
