/*
 * A modifier node with a mutable enabled flag, keyed by its companion.
 */
package unnamed

import androidx.compose.ui.Modifier

class ToggleNode(
	var enabled: Boolean,
) : Modifier.Node(), DeviceValueSource {
	override val companionKey: Any = Companion

	companion object
}
