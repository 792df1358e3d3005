/*
 * Pairs an observer node with a scope that stays valid only while the node is attached.
 */
package unnamed

class ReadObserverModifier(
    val observerNode: ReadObserverNode
) : ObserverScope {

    override fun isValidScope(): Boolean = observerNode.getNode().isAttached()

    companion object {
        val OnObserveReadsChanged: (ReadObserverModifier) -> Unit =
            ReadsChangedObserver
    }
}
