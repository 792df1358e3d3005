/*
 * Declares a three-way merge, which returns null by default, together with an equivalence test.
 */
package unnamed

internal interface MergeResolver<T> {
    fun merge(previous: T, current: T, applied: T): T? = null
    fun isEquivalent(left: T, right: T): Boolean
}
