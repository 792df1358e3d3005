/*
 * Forwards index-based calls on a LayoutNode tree, starting at root, to methods of the current
 * node with the arguments unchanged. b runs the inherited b first and then acts on k().
 */
package unnamed

import androidx.compose.ui.node.LayoutNode

internal class LayoutNodeApplier(root: LayoutNode) : j0<LayoutNode>(root) {
    override fun g(index: Int, instance: LayoutNode) {
        // Ignored; children are inserted into the current node in [h].
    }

    override fun h(index: Int, instance: LayoutNode) {
        current.M0(index, instance)
    }

    override fun a(index: Int, count: Int) {
        current.n1(index, count)
    }

    override fun e(from: Int, to: Int, count: Int) {
        current.e1(from, to, count)
    }

    override fun l() {
        k().m1()
    }

    override fun b() {
        super.b()
        k().z0()?.D0()
    }

    override fun c() {
        current.n()
    }
}
