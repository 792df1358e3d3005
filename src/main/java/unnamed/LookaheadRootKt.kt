/*
 * True when l0() is set and A0()'s l0() is absent or e0().h() holds.
 */
package unnamed

import androidx.compose.ui.node.LayoutNode

internal fun LayoutNode.isOutMostLookaheadRoot(): Boolean {
    return this.l0() != null && (this.A0()?.l0() == null ||
        this.e0().h())
}
