/*
 * Exposes one internal flag whose getter always returns true.
 */
package unnamed

internal object EnabledFlag {
    val isEnabled: Boolean
        get() = true
}
