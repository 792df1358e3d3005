package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@JvmField
val emptyModifier = pff(emptyList())

/**
 * Only the handler is supplied; the three leading arguments are always null.
 */
fun createPointerInputNode(
    pointerInputEventHandler: PointerInputEventHandler
): ffi = gfi(
    null,
    null,
    null,
    pointerInputEventHandler
)

/**
 * Returns the one shared instance, never a fresh one.
 */
fun getEmptyModifier(): pff = emptyModifier

/**
 * Returns this modifier followed by a suspending pointer-input element keyed by [key1]
 * that runs [pointerInputEventHandler].
 */
fun sid.pointerInputWithKey(
    key1: Any?,
    pointerInputEventHandler: PointerInputEventHandler
): sid =
    this.m(
        SuspendPointerInputElement(
            key1 = key1,
            pointerInputEventHandler = pointerInputEventHandler
        )
    )

/**
 * Returns this modifier followed by a suspending pointer-input element keyed by [key1] and
 * [key2] that runs [pointerInputEventHandler].
 */
fun sid.pointerInputWithKeys(
    key1: Any?,
    key2: Any?,
    pointerInputEventHandler: PointerInputEventHandler
): sid =
    this.m(
        SuspendPointerInputElement(
            key1 = key1,
            key2 = key2,
            pointerInputEventHandler = pointerInputEventHandler
        )
    )

/**
 * Variant taking a plain suspending lambda, which is wrapped in a [PointerInputEventHandler].
 */
@Deprecated(
    message = "This function is deprecated. Use the PointerInputEventHandler block variation " +
        "instead",
    level = DeprecationLevel.HIDDEN,
    replaceWith = ReplaceWith(
        "pointerInput(key1 = key1, pointerInputEventHandler = block)",
        "androidx.compose.ui.input.pointer.Modifier.pointerInput"
    )
)
/**
 * HIDDEN removes it from source resolution while already compiled callers still link to it. The
 * lambda is wrapped so it runs through the same element type as pointerInputWithKey.
 */
fun sid.pointerInputLegacy(
    key1: Any?,
    block: suspend lgf.() -> Unit
): sid =
    this.m(
        SuspendPointerInputElement(
            key1 = key1,
            pointerInputEventHandler = PointerInputEventHandler(block)
        )
    )
