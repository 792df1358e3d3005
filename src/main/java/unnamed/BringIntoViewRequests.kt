package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

class BringIntoViewRequests {
    private val requests =
        MutableVector<BringIntoViewRequester.BringRequest>(arrayOfNulls(16), 0)

    /**
     * Loop through all the requests and cancel their continuations.
     */
    fun cancelAllRequests(cause: Throwable) {
        val size = requests.size
        // Continuations are copied first because each cancel removes its request from the list
        // through the invokeOnCancellation handler.
        val continuations = Array(size) { requests.content[it]!!.continuation }
        for (i in 0 until size) {
            continuations[i].cancel(cause)
        }
        // Once every continuation is cancelled, each request must have removed itself from the
        // list.
        if (requests.size != 0) {
            throwIllegalStateException("uncancelled requests present")
        }
    }

    fun addRequest(request: BringIntoViewRequester.BringRequest): Boolean {
        // With no bounds there is nothing to bring into view, so the caller resumes at once and
        // the request is not stored.
        val newBounds = request.boundsProvider() ?: run {
            request.continuation.resume(Unit)
            return false
        }

        // If the request is cancelled remove it from the list of requests.
        request.continuation.invokeOnCancellation {
            requests.remove(request)
        }

        // Walk the existing requests from the newest to the oldest.
        for (index in (0 until requests.size).reversed()) {
            val candidateRequest = requests.content[index]!!
            val candidateBounds = candidateRequest.boundsProvider()

            if (candidateBounds != null) {
                val intersection = newBounds.intersect(candidateBounds)
                if (intersection == newBounds) {
                    // The new request is completely subsumed by this one, so it goes right after it.
                    requests.add(index + 1, request)
                    return true
                }
                if (intersection != candidateBounds) {
                    // The new request does not contain this one
                    val cancellationCause = CancellationException(
                        "bringIntoView call interrupted by a newer, non-overlapping call"
                    )
                    for (i in requests.size - 1 downTo index) {
                        requests.content[i]!!.continuation.cancel(cancellationCause)
                    }
                }
            }
        }

        // No existing request contains the new one, so it becomes the newest entry at the front.
        requests.add(0, request)
        return true
    }

    fun resumeAllRequests() {
        for (i in 0 until requests.size) {
            requests.content[i]!!.continuation.resume(Unit)
        }
        requests.clear()
    }
}
