/*
 * Declares suspending operations to run blocks, read an index and a count, and observe events.
 */
package unnamed

interface AsyncCommandHost {
    suspend fun <T> execute(block: suspend () -> T): T
    suspend fun <T> executeWithFlag(block: suspend (processing: Boolean) -> T): T
    suspend fun fetchIndex(): Int
    suspend fun fetchCount(): Int
    fun events(): CollectableFlow<Unit>
}
