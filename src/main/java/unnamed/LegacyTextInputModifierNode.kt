/*
 * Declares a member-less marker interface, deprecated in favour of PlatformTextInputModifierNode.
 */
package unnamed

@Deprecated(
    "Use PlatformTextInputModifierNode instead."
)
interface LegacyTextInputModifierNode
