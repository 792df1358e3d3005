/*
 * A Compose modifier node that connects a ScrollableState to scrolling input by delegating to a
 * ScrollingLogic node. When an overscroll effect exists, it also delegates to that effect's
 * nested-scroll connection node. The effect comes from the user argument or, when
 * useLocalOverscrollFactory is set, from an effect created by the LocalOverscrollFactory
 * composition local; resolveOverscrollEffect picks between them. Attach, updateParameters,
 * layout-direction changes and composition-local changes each recompute the reverse flag or
 * rebuild the overscroll node, then push the current values into scrollingLogic. ScrollingLogic is
 * created once, on first attach, and kept across detach.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.LayoutDirection

class ScrollableNode(
    var scrollState: ScrollableState,
    var orientation: Orientation,
    var enabled: Boolean,
    var reverseScrolling: Boolean,
    var flingBehavior: FlingBehavior?,
    var interactionSource: InteractionSource?,
    var bringIntoViewSpec: ScrollBoundsAdjuster,
    private var useLocalOverscrollFactory: Boolean,
    private var userOverscrollEffect: ScrollFlingHandler?
) : DelegatingNode2(), CompositionLocalConsumer, ObserverNode {
    /**
     * Cached result of computeReverseDirection. It is passed to ScrollingLogic in place of
     * reverseScrolling.
     */
    private var reverseDirection: Boolean = false
    // node delegated for the current overscroll effect
    private var overscrollNode: DelegatableNode? = null

    /**
     * The last factory read from the composition local. onCompositionLocalsChanged compares it by
     * equality to decide whether to rebuild.
     */
    private var overscrollFactory: OverscrollFactory? = null

    /**
     * Used only when useLocalOverscrollFactory is true, and reset to null whenever the factory
     * changes.
     */
    private var localOverscrollEffect: ScrollFlingHandler? = null

    /**
     * A functional node that can be delegated to, to provide relevant functionality on specifically
     * how scrolling logically works. See [ScrollingLogic].
     */
    var scrollingLogic: ScrollingLogic? = null
        private set

    override val shouldAutoInvalidate: Boolean = false

    override fun onAttach() {
        reverseDirection = computeReverseDirection()
        updateOverscrollNode()
        // onDetach leaves ScrollingLogic delegated, so a reattach reuses the existing instance
        // instead of creating a second one.
        if (scrollingLogic == null) {
            scrollingLogic = delegate(
                ScrollingLogic(
                    scrollState,
                    resolveOverscrollEffect(),
                    flingBehavior,
                    orientation,
                    enabled,
                    reverseDirection,
                    interactionSource,
                    bringIntoViewSpec
                )
            )
        }
    }

    override fun onDetach() {
        // Only the overscroll node is undelegated. Its reference is kept so that
        // updateOverscrollNode can delegate the same node again on the next attach.
        overscrollNode?.let(::undelegate)
    }

    override fun onLayoutDirectionChanged() {
        val newReverseDirection = computeReverseDirection()
        // Nothing is updated unless the recomputed flag differs from the cached one.
        if (reverseDirection != newReverseDirection) {
            reverseDirection = newReverseDirection
            updateParameters(
                scrollState,
                orientation,
                useLocalOverscrollFactory,
                resolveOverscrollEffect(),
                enabled,
                reverseScrolling,
                flingBehavior,
                interactionSource,
                bringIntoViewSpec
            )
        }
    }

    override fun onCompositionLocalsChanged() {
        val currentOverscrollFactory =
            readCompositionLocal(LocalOverscrollFactory)
        // The old local effect and its node are dropped first, because updateOverscrollNode builds
        // a new node only when overscrollNode is null.
        if (currentOverscrollFactory != overscrollFactory) {
            overscrollFactory = currentOverscrollFactory
            localOverscrollEffect = null
            overscrollNode?.let(::undelegate)
            overscrollNode = null
            updateOverscrollNode()
            scrollingLogic?.update(
                scrollState,
                orientation,
                resolveOverscrollEffect(),
                enabled,
                reverseDirection,
                flingBehavior,
                interactionSource,
                bringIntoViewSpec
            )
        }
    }

    fun updateOverscrollNode() {
        val node = overscrollNode
        if (node == null) {
            if (useLocalOverscrollFactory) {
                // Reads the factory and creates a fresh effect from it. A null factory leaves the
                // local effect null, so no overscroll node is added.
                observeReads {
                    overscrollFactory = readCompositionLocal(LocalOverscrollFactory)
                    localOverscrollEffect = overscrollFactory?.createOverscrollEffect()
                }
            }
            val overscrollEffect = resolveOverscrollEffect()
            if (overscrollEffect != null) {
                val overscrollNestedScrollConnection = overscrollEffect.createNestedScrollConnection()
                // If the connection's node is already attached, it is not delegated and
                // overscrollNode stays null.
                if (!overscrollNestedScrollConnection.node.isAttached) {
                    overscrollNode = delegate(overscrollNestedScrollConnection)
                    return
                }
            }
        } else if (!node.node.isAttached) {
            // Re-delegates a kept node that onDetach undelegated.
            delegate(node)
        }
    }

    fun resolveOverscrollEffect(): ScrollFlingHandler? {
        return if (useLocalOverscrollFactory) localOverscrollEffect else userOverscrollEffect
    }

    /**
     * Whether scrolling is reversed for the current layout direction, orientation and
     * [reverseScrolling]; falls back to left-to-right while detached.
     */
    fun computeReverseDirection(): Boolean {
        val layoutDirection = if (isAttached) layoutDirection(this) else LayoutDirection.Ltr
        return ScrollDirectionHelper.instance.isReversed(layoutDirection, orientation, reverseScrolling)
    }

    fun updateParameters(
        scrollState: ScrollableState,
        orientation: Orientation,
        useLocalOverscrollFactory: Boolean,
        overscrollEffect: ScrollFlingHandler?,
        enabled: Boolean,
        reverseScrolling: Boolean,
        flingBehavior: FlingBehavior?,
        interactionSource: InteractionSource?,
        bringIntoViewSpec: ScrollBoundsAdjuster
    ) {
        this.scrollState = scrollState
        this.orientation = orientation
        var shouldReresolve = false
        // Switching between the local and the user effect source always forces the overscroll node
        // to be rebuilt.
        if (this.useLocalOverscrollFactory != useLocalOverscrollFactory) {
            this.useLocalOverscrollFactory = useLocalOverscrollFactory
            shouldReresolve = true
        }
        if (userOverscrollEffect != overscrollEffect) {
            userOverscrollEffect = overscrollEffect
            // Uses the new source setting. Example: with useLocalOverscrollFactory true, a changed
            // user effect is only stored and the node is kept, since the local effect is in use.
            // With it false, the node is rebuilt.
            shouldReresolve = shouldReresolve || !useLocalOverscrollFactory
        }
        if (shouldReresolve) {
            overscrollNode?.let(::undelegate)
            overscrollNode = null
            updateOverscrollNode()
        }
        this.enabled = enabled
        this.reverseScrolling = reverseScrolling
        this.flingBehavior = flingBehavior
        this.interactionSource = interactionSource
        this.bringIntoViewSpec = bringIntoViewSpec
        // Must come after the assignments above, because computeReverseDirection reads
        // this.orientation and this.reverseScrolling.
        reverseDirection = computeReverseDirection()
        scrollingLogic?.update(
            scrollState,
            orientation,
            resolveOverscrollEffect(),
            enabled,
            reverseDirection,
            flingBehavior,
            interactionSource,
            bringIntoViewSpec
        )
    }
}
