/*
 * Pairs a LayoutState with optional callbacks. A delegate exists only when an incoming-constraints
 * callback is given, so Empty has no delegate.
 */
package unnamed

internal class ObservableState(
    private val onIncomingConstraints: (LayoutState.(ConstraintsUtils, ConstraintsUtils) -> Boolean)?,
    val onObservedStateChange: (() -> Unit)?,
) {

    val state: LayoutState = LayoutState()

    val delegate: ghh? =
        if (onIncomingConstraints == null) null
        else object : ghh() { }

    companion object {
        val Empty = ObservableState(null, null)
    }
}
