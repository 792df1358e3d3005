/*
 * Draws chains of modifier draw nodes while forwarding all ordinary drawing calls to a
 * CanvasDrawScopeImpl. drawNodeChain and drawContent share one walk. Draw nodes are drawn,
 * delegating nodes whose kindSet matches the mask are replaced by their matching delegates, and
 * extra matches wait in a lazily made stack. drawNodeWith points the shared draw context at one
 * node's canvas, size, coordinator and layer, records that node as currentNode, calls its attach
 * with this scope, then rolls everything back. drawContent depends on currentNode, so it is
 * meaningful only during such a call.
 */
package unnamed

import androidx.compose.ui.node.NodeCoordinator

/**
 * A fresh CanvasDrawScopeImpl is created by default, and every DrawScope2 member is forwarded to
 * it.
 */
internal class NodeDrawScope(
    private val canvasDrawScope: CanvasDrawScopeImpl = CanvasDrawScopeImpl()
) : DrawScope2 by canvasDrawScope, ContentDrawingScope {

    /**
     * The draw node that is currently being drawn; null outside of a draw pass.
     */
    var currentNode: LifecycleCallbacks? = null

    override fun drawContent() {
        val canvas = drawContext.canvas
        val head = currentNode
        // drawNodeWith sets currentNode for the length of a node's attach call and puts back the
        // previous value afterwards.
        if (head == null) {
            Assertions.fail(
                "Attempting to drawContent for a `null` node. This usually means that a " +
                    "call to ContentDrawScope#drawContent() has been captured " +
                    "inside a lambda, and is being invoked outside of the draw pass. Capturing " +
                    "the scope this way is unsupported - if you are trying to record " +
                    "drawContent with graphicsLayer.record(), make sure you are using the " +
                    "GraphicsLayer#record function within DrawScope, instead of the member " +
                    "function on GraphicsLayer."
            )
        }

        var forEachDelegate = head.findFirstNode()
        if (forEachDelegate != null) {
            // A delegating node is descended into only when its kindSet shares a bit with this
            // mask, and a delegate is collected only under the same test.
            val visitChildren = TraversableMaskReferent.fromMask(4)
            var stack: GrowableVector<Modifier2.ModifierNode?>? = null
            while (forEachDelegate != null) {
                // Each draw node goes through drawModifierNode, so it uses its own coordinator's
                // size and its layout node's draw scope rather than this one.
                if (forEachDelegate is LifecycleCallbacks) {
                    drawModifierNode(forEachDelegate, canvas, drawContext.graphicsLayer)
                } else if ((forEachDelegate.kindSet and visitChildren) != 0 &&
                    forEachDelegate is DelegatingNode2
                ) {
                    var delegate = forEachDelegate.delegate
                    var count = 0
                    while (delegate != null) {
                        if ((delegate.kindSet and visitChildren) != 0) {
                            // Worked case: delegates A, B and C all match. At count 1, A becomes
                            // current. At count 2, A and then B are pushed and current is cleared.
                            // At count 3, C is pushed, and the loop then falls through to pop.
                            // With a single match, the walk simply continues into it without a
                            // stack.
                            count++
                            if (count == 1) {
                                forEachDelegate = delegate
                            } else {
                                if (stack == null) {
                                    stack = GrowableVector(
                                        arrayOfNulls(16),
                                        0
                                    )
                                }
                                if (forEachDelegate != null) {
                                    stack.add(forEachDelegate)
                                    forEachDelegate = null
                                }
                                stack.add(delegate)
                            }
                        }
                        delegate = delegate.next
                    }
                    if (count == 1) {
                        continue
                    }
                }
                // Reached after a draw node, a node that is not descended into, or a delegating
                // node with zero or several matches; the walk ends when pop returns null.
                forEachDelegate = pop(stack)
            }
        } else {
            // No further draw node follows, so draw through the node's coordinator instead.
            var coordinator = requireCoordinator(head, TraversableMaskReferent.fromMask(4))
            // When head is the tail of its coordinator, drawing goes through the wrapped
            // coordinator instead.
            if (coordinator.tail === head.node) {
                coordinator = coordinator.wrapped!!
            }
            coordinator.performDraw(canvas, drawContext.graphicsLayer)
        }
    }

    // Updates DrawScope's DrawParams to wrap the provided DelegatableNode and calls all
    // of its draw lambdas within that context. Upon return, the DrawParams are rolled back.
    private fun drawNodeWith(
        canvas: DrawingCanvas,
        size: Long,
        nextCoordinator: NodeCoordinator,
        drawNode: LifecycleCallbacks,
        layerPlacement: ContentPlacement,
    ) {
        // The previous node and all five draw parameters are saved, so that nested draws, such as
        // a drawContent made inside attach, leave this scope as they found it.
        val parent = currentNode
        currentNode = drawNode
        val scope = canvasDrawScope
        val layoutDirection = nextCoordinator.layoutDirection
        val density = scope.drawContext.density
        val layoutDirection1 = scope.drawContext.layoutDirection
        val canvas1 = scope.drawContext.canvas
        val size1 = scope.drawContext.size
        val layerPlacement1 = scope.drawContext.graphicsLayer
        val params = scope.drawContext
        // The coordinator itself serves as the density.
        params.density = nextCoordinator
        params.layoutDirection = layoutDirection
        params.canvas = canvas
        params.size = size
        params.graphicsLayer = layerPlacement
        // save and restore bracket the node's drawing so canvas state it changes does not reach
        // later nodes. The restore and the parameter rollback sit in finally, so they also run
        // when attach throws.
        canvas.save()
        try {
            drawNode.attach(this)
        } finally {
            canvas.restore()
            val params1 = scope.drawContext
            params1.density = density
            params1.layoutDirection = layoutDirection1
            params1.canvas = canvas1
            params1.size = size1
            params1.graphicsLayer = layerPlacement1
        }
        currentNode = parent
    }

    /**
     * Draws every draw node reachable from [head]. Where a node delegates to one or more
     * nodes that can draw, those delegates are visited instead of the delegating node.
     */
    fun drawNodeChain(
        canvas: DrawingCanvas,
        size: Long,
        nextCoordinator: NodeCoordinator,
        head: Modifier2.ModifierNode,
        layerPlacement: ContentPlacement,
    ) {

        var forEachDelegate: Modifier2.ModifierNode? = head
        val visitChildren = TraversableMaskReferent.fromMask(4)
        var stack: GrowableVector<Modifier2.ModifierNode?>? = null
        while (forEachDelegate != null) {
            // Unlike drawContent, every draw node here is drawn on this scope with the given
            // canvas, size, coordinator and layer.
            if (forEachDelegate is LifecycleCallbacks) {
                drawNodeWith(canvas, size, nextCoordinator, forEachDelegate, layerPlacement)
            } else if ((forEachDelegate.kindSet and visitChildren) != 0 &&
                forEachDelegate is DelegatingNode2
            ) {
                var delegate = forEachDelegate.delegate
                var count = 0
                while (delegate != null) {
                    if ((delegate.kindSet and visitChildren) != 0) {
                        count++
                        if (count == 1) {
                            forEachDelegate = delegate
                        } else {
                            if (stack == null) {
                                stack = GrowableVector(arrayOfNulls(16), 0)
                            }
                            if (forEachDelegate != null) {
                                stack.add(forEachDelegate)
                                forEachDelegate = null
                            }
                            stack.add(delegate)
                        }
                    }
                    delegate = delegate.next
                }
                if (count == 1) {
                    continue
                }
            }
            forEachDelegate = pop(stack)
        }
    }

    fun drawModifierNode(drawNode: LifecycleCallbacks, canvas: DrawingCanvas, containerLayer: ContentPlacement) {
        val coordinator = requireCoordinator(drawNode, TraversableMaskReferent.fromMask(4))
        // The size is converted from the coordinator's size. Drawing happens in the draw scope of
        // the coordinator's layout node, which may be a different instance from this one.
        val modifierNodeSize = fromFloatSize(coordinator.size)
        val drawParams = coordinator.layoutNode.mDrawScope
        drawParams.drawNodeWith(canvas, modifierNodeSize, coordinator, drawNode, containerLayer)
    }
}
