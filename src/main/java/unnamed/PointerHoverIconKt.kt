package unnamed

import androidx.compose.ui.input.pointer.PointerHoverIconModifierElement

/**
 * A modifier that allows you to specify the icon that will be displayed when the
 * pointer is over the layout node.
 *
 * @param icon The icon that will be used to represent the pointer.
 * @param overrideDescendants Whether the [icon] overrides the icons set by descendants.
 */
fun Modifier.pointerHoverIcon(
    icon: PointerIcon,
    overrideDescendants: Boolean = false
) = this.then(PointerHoverIconModifierElement(icon, overrideDescendants))
