/*
 * Extends drd with a MergeResolver policy for the held type.
 */
package unnamed

interface StateHolder<T> : drd<T> {
    val policy: MergeResolver<T>
}
