/*
 * Computes rectangles for a jk9: its own bounds from its O() result or its packed size, its bounds
 * through the outermost node found by walking O() and then o2(), and a clipped version. The
 * clipped version is limited to that node's size, and its four corners are mapped through L() into
 * an axis-aligned box. The packed e() value holds width in its upper 32 bits and height in its
 * lower 32 bits.
 */
package unnamed

import androidx.compose.ui.node.m

/**
 * With no O() result, e() = 0x0000006400000032 gives Rect2(0, 0, 100, 50).
 */
fun boundsOrSize(jk: jk9): Rect2 = jk.O()?.K(jk) ?: Rect2(
    0f,
    0f,
    (jk.e() shr 32).toInt().toFloat(),
    (jk.e() and 0xffffffffL).toInt().toFloat()
)

fun boundsInRoot(jk: jk9): Rect2 = jk.outermostNode().K(jk)

fun clippedBoundsInRoot(jk: jk9): Rect2 {
    val rootNode = jk.outermostNode()
    val totalWidth = (rootNode.e() shr 32).toInt().toFloat()
    val totalHeight = (rootNode.e() and 0xffffffffL).toInt().toFloat()
    val boundingBox = rootNode.K(jk)
    // Each edge is clamped into 0..size, so with a width of 100, a left of -20 and a right of 150
    // become 0..100.
    val minW = boundingBox.left.coerceAtLeast(0f).coerceAtMost(totalWidth)
    val maxW = boundingBox.right.coerceAtLeast(0f).coerceAtMost(totalWidth)
    val minH = boundingBox.top.coerceAtLeast(0f).coerceAtMost(totalHeight)
    val maxH = boundingBox.bottom.coerceAtLeast(0f).coerceAtMost(totalHeight)
    // A box that collapses to zero width or height, including one lying wholly outside, returns
    // Rect2.Zero before any corner is mapped.
    if (minW == maxW || minH == maxH) return Rect2.Zero
    val topLeft = rootNode.L(Offset2(minW, minH))
    val topRight = rootNode.L(Offset2(maxW, minH))
    val bottomRight = rootNode.L(Offset2(maxW, maxH))
    val bottomLeft = rootNode.L(Offset2(minW, maxH))
    // Taking the min and max over all four mapped corners keeps the result covering every corner
    // even when L() rotates or flips them.
    val left = minOf(topLeft.x, minOf(topRight.x, minOf(bottomLeft.x, bottomRight.x)))
    val right = maxOf(topLeft.x, maxOf(topRight.x, maxOf(bottomLeft.x, bottomRight.x)))
    val top = minOf(topLeft.y, minOf(topRight.y, minOf(bottomLeft.y, bottomRight.y)))
    val bottom = maxOf(topLeft.y, maxOf(topRight.y, maxOf(bottomLeft.y, bottomRight.y)))
    return Rect2(left, top, right, bottom)
}

fun jk9.outermostNode(): jk9 {
    var current = this
    var parent = current.O()
    while (parent != null) {
        current = parent
        parent = current.O()
    }
    // Only an m continues upward through o2(); any other type stops at the end of the O() chain.
    val outermost = current as? m ?: return current
    var node: m = outermost
    while (true) {
        val ancestor = node.o2() ?: return node
        node = ancestor
    }
}

fun packedSize(jk: jk9): Offset2 =
    jk.P(Offset2.Zero)
