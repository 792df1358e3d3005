/*
 * Keeps the current State in a MutableStateFlow that starts at mcj. Callers read it with a or b
 * and merge new states in through c.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.updateAndGet

/**
 * Cache with versioning check.
 */
internal class DataStoreInMemoryCache<T> {

    private val stateFlow = MutableStateFlow(mcj as State<T>)

    fun a(): State<T> = stateFlow.value

    fun b(): Flow<State<T>> = stateFlow

    fun c(newState: State<T>): State<T> {
        // updateAndGet applies the merge atomically. z8g and mcj always take the new state, l14
        // yields only to a larger a(), and tt6 is never replaced.
        return stateFlow.updateAndGet { oldState ->
            when (oldState) {
                is z8g -> newState
                mcj -> newState
                is l14 -> if (newState.a() > oldState.a()) {
                    newState
                } else {
                    oldState
                }
                is tt6 -> oldState
            }
        }
    }
}
