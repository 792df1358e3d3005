/*
 * Pairs a held instance with a predicate that tests other instances against it.
 */
package unnamed

interface InstanceMatcher<T> {
    val instance: T
    fun matches(instance: T): Boolean
}
