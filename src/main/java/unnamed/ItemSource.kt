package unnamed

/**
 * Combines mutable state with a coroutine scope provider and adds no members.
 */
interface ItemSource<T> : MutableState<T>, CoroutineScopeProvider
