/*
 * Suspends a coroutine until the next Choreographer frame, then resumes it with the result of
 * onFrame called with the frame time, or with the exception onFrame throws.
 */
package unnamed

import android.view.Choreographer
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.suspendCancellableCoroutine

class ChoreographerFrameClock(
    val choreographer: Choreographer,
    val dispatcher: UiDispatcher?
) : FrameClock {
    override suspend fun <R> awaitFrame(onFrame: (Long) -> R): R =
        suspendCancellableCoroutine { co ->
            val mapped = dispatcher
                ?: co.context[ContinuationInterceptor] as? UiDispatcher

            val callback = Choreographer.FrameCallback { frameTimeNanos ->
                co.resumeWith(runCatching { onFrame(frameTimeNanos) })
            }

            // The UI dispatcher's frame queue is used only when it drives this same choreographer;
            // otherwise the callback is posted directly. Cancellation removes the callback from
            // whichever queue received it.
            if (mapped != null && mapped.choreographer == choreographer) {
                mapped.postFrameCallback(callback)
                co.invokeOnCancellation { mapped.removeFrameCallback(callback) }
            } else {
                choreographer.postFrameCallback(callback)
                co.invokeOnCancellation { choreographer.removeFrameCallback(callback) }
            }
        }
}
