/*
 * Job that is also a Channel2 by delegating Channel2 calls to _channel, so one cancellation stops
 * both the job and the channel.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException

/**
 * Coroutine that is also a channel backed by [_channel]; cancelling it cancels the channel as well.
 */
open class JobChannel<E>(
    parentContext: CoroutineContext,
    val _channel: Channel2<E>,
    initParentJob: Boolean,
    active: Boolean
) : AbstractJob<Unit>(parentContext, initParentJob, active), Channel2<E> by _channel {

    /**
     * Returns this rather than _channel, so cancelling through it also cancels the job.
     */
    val channel: Channel2<E>
        get() = this

    override fun cancelInternal(cause: Throwable) {
        val exception = cause.toCancellationException()
        _channel.cancel(exception)
        cancelCoroutine(exception)
    }

    final override fun cancel(cause: CancellationException?) {
        // Repeat cancels are ignored; a null cause becomes a JobCancellationException that refers
        // to this job.
        if (isCancelled) return
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }
}
