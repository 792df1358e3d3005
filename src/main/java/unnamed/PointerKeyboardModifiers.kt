package unnamed

/**
 * The currently active keyboard modifiers.
 */
@JvmInline
internal value class PointerKeyboardModifiers(val packedValue: Int)
