/*
 * Forwards a reads-changed event to the modifier's node, and drops it when the node is no longer
 * attached.
 */
package unnamed

object ReadsChangedObserver : (ReadObserverModifier) -> Unit {
    private fun onReadsChanged(modifier: ReadObserverModifier) {
        if (modifier.isValidScope()) {
            modifier.observerNode.notifyReadsChanged()
        }
    }

    override fun invoke(modifier: ReadObserverModifier) {
        onReadsChanged(modifier)
    }
}
