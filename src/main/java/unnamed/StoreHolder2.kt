/*
 * Holds a composition local whose default, used without a provider, is a new OverscrollConfig.
 */
package unnamed

internal object StoreHolder2 {
    val store = compositionLocalOf { OverscrollConfig() }
}
