/*
 * A sealed BaseHolder whose only subtype is the singleton Empty.
 */
package unnamed

sealed class EmptyHolder2 : BaseHolder() {
    object Empty : EmptyHolder2()
}
