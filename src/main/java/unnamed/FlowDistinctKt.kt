/*
 * Provides distinct-until-changed operators that wrap a flow in a DistinctFlowImpl while avoiding
 * redundant nesting.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Shared lambda instances; distinctBy compares selectors by identity, so reusing these lets
 * repeated distinctUntilChanged calls collapse.
 */
private val defaultKeySelector: (Any?) -> Any? = { it }

private val defaultAreEquivalent: (Any?, Any?) -> Boolean = { a, b -> a == b }

/**
 * A StateFlow is returned as is because it already drops values equal to its current one.
 */
public fun <T> Flow<T>.distinctUntilChanged(): Flow<T> = if (this is StateFlow<*>) {
    this
} else {
    distinctBy(keySelector = defaultKeySelector, areEquivalent = defaultAreEquivalent)
}

public fun <T> Flow<T>.distinctBy(
    keySelector: (T) -> Any?,
    areEquivalent: (old: Any?, new: Any?) -> Boolean
): Flow<T> = if (this is DistinctFlowImpl<*>
    && this.keySelector === keySelector
    && this.areEquivalent === areEquivalent
) {
    // An existing distinct flow with the same selector and equivalence instances would filter
    // identically, so it is returned unwrapped.
    @Suppress("UNCHECKED_CAST")
    this as Flow<T>
} else {
    DistinctFlowImpl(this, keySelector, areEquivalent)
}
