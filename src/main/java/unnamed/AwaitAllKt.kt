/*
 * Awaits every value together; an empty collection yields an empty list without suspending.
 */
package unnamed

suspend fun <T> Collection<SuspendableValue<out T>>.awaitAll(): List<T> {
    if (isEmpty()) {
        return emptyList()
    }

    return AwaitAll(toTypedArray()).await()
}
