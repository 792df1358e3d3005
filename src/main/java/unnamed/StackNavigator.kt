/*
 * Keeps a current node plus a stack of earlier nodes, so down and up move through a tree and clear
 * returns to root.
 */
package unnamed

abstract class StackNavigator<T>(val root: T) : NodeApplier<T> {
    private val stack = ArrayListWrapper.create<T>()

    override var current: T = root
        protected set

    final override fun clear() {
        ArrayListWrapper.clear(stack)
        current = root
        // Runs after the reset, so the hook sees current equal to root.
        onClear()
    }

    protected abstract fun onClear()

    override fun down(node: T) {
        ArrayListWrapper.add(stack, current)
        current = node
    }

    override fun up() {
        current = ArrayListWrapper.removeLast(stack)
    }
}
