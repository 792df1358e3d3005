/*
 * Offers Compose content for Android scroll capture. It gathers scrollable semantics candidates
 * and picks the best one. It then wraps that candidate in a capture session and hands a
 * ScrollCaptureTarget to the system. The session reports start and stop back through the listener
 * methods, which update an observable capturing flag.
 */
package unnamed

import android.graphics.Point
import android.view.ScrollCaptureTarget
import android.view.View
import java.util.function.Consumer
import kotlin.coroutines.CoroutineContext

internal class ScrollCaptureHandler : ScrollCaptureSession.Listener {

    /**
     * Snapshot state, so reading isCapturing from composition recomposes when a capture starts or
     * stops.
     */
    private val capturingState = mutableStateOf(false)

    override fun startCapture() {
        setCapturing(true)
    }

    override fun stopCapture() {
        setCapturing(false)
    }

    fun captureScroll(
        view: View,
        semanticsOwner: SemanticsOwner,
        coroutineContext: CoroutineContext,
        targets: Consumer<ScrollCaptureTarget>
    ) {
        // Every scrollable descendant found from the root semantics node becomes a candidate.
        val container = mutableVectorOf<ScrollCaptureCandidate>()
        searchScrollableDescendants(semanticsOwner.rootSemanticsNode) { candidate ->
            container.add(candidate)
        }

        // sort the candidates, the last one is the best match
        container.sortWith(compareBy(LayerKeySelector, DepthKeySelector))
        // The sort is ascending by layer and then by viewport height. For example, with candidates
        // at (layer 0, height 800) and (layer 1, height 300), the layer-1 candidate is last and is
        // chosen. Within one layer, the tallest viewport wins.
        val bestCandidate = if (container.size != 0) container.content[container.size - 1] else null

        // With no scrollable candidate, no target is offered to the system.
        if (bestCandidate == null) {
            return
        }

        val scopeProvider = ScopeUtils.providerOf(coroutineContext)
        val session =
            ScrollCaptureSession(
                semanticsNode = bestCandidate.node,
                viewportBoundsInWindow = bestCandidate.viewportBoundsInWindow,
                scopeProvider = scopeProvider,
                listener = this,
                rootView = view
            )

        // The target's local bounds come from the node's bounds in the root, rounded to whole
        // pixels.
        val ownerCoordinates = bestCandidate.coordinates.boundsInRoot().roundToIntRect().toAndroidRect()
        val topLeft = bestCandidate.viewportBoundsInWindow.topLeft
        val sct =
            ScrollCaptureTargets.create(
                view,
                ownerCoordinates,
                Point(
                    topLeft.x,
                    topLeft.y
                ),
                ScrollCaptureCallbacks.create(session)
            )
        // Scrolling is limited to the candidate's viewport rectangle in window coordinates.
        sct.scrollBounds = bestCandidate.viewportBoundsInWindow.toAndroidRect()
        targets.accept(sct)
    }

    fun isCapturing(): Boolean = capturingState.value

    internal fun setCapturing(isCapturing: Boolean) {
        capturingState.value = isCapturing
    }
}
