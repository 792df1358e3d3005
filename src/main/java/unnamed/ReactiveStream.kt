package unnamed

/**
 * Declares no members of its own; all of them come from Flow3.
 */
interface ReactiveStream<T> : Flow3<T>
