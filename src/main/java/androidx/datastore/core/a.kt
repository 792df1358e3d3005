package androidx.datastore.core

import kotlin.coroutines.CoroutineContext
import unnamed.TaskCallback
import unnamed.Versioned

/**
 * Messages that each hold different types and amounts of additional data.
 */
internal sealed class a<T> {
    /**
     * An update request.
     *
     * @property transform the function that returns the updated value
     * @property ack the callback for the result of the update
     * @property lastState the last known state, if any
     * @property callerContext the [CoroutineContext] of the caller that initiated an update
     */
    internal class a_2<T>(
        val transform: suspend (t: T) -> T,
        val ack: TaskCallback<T>,
        val lastState: Versioned<T>?,
        val callerContext: CoroutineContext
    ) : a<T>()
}
