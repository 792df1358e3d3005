package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Declares no members of its own; all of them come from Flow.
 */
interface ReactiveStream<T> : Flow<T>
