/*
 * Waits timeMillis, then resumes the continuation from HandlerCoroutine.p with a timeout
 * exception.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.delay

internal class PointerTimeoutLambda(
    private val timeMillis: Long,
    private val handlerCoroutine: HandlerCoroutine<*>
) {
    suspend operator fun invoke(scope: CoroutineScope2){
        // The total wait is timeMillis, split as 92 plus 8 for 100; below 8, delay returns at once
        // for a negative time, so only the 8 ms remain.
        delay(timeMillis - 8)
        delay(8)
        // If p returns null, nothing is resumed.
        HandlerCoroutine.p(handlerCoroutine)?.resumeWithException(
            PointerEventTimeoutCancellationException(timeMillis)
        )
    }
}
