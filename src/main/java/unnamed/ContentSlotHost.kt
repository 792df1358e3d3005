package unnamed

import androidx.compose.runtime.Composable

/**
 * Hosts composable content under keys.
 */
internal interface ContentSlotHost {
    /**
     * Renders [content] for the given [slotId].
     */
    @Composable
    public fun renderContent(slotId: Any, content: @Composable () -> Unit)

    /**
     * Removes the given [key] from the host.
     */
    public fun removeKey(key: Any)
}
