/*
 * Creates a StateFactory through staticLocalOf whose default factory returns null.
 */
package unnamed

internal val defaultHolder: StateFactory<LazyLayoutItemHandle?> =
    staticLocalOf(
        defaultFactory = {
            null
        }
    )
