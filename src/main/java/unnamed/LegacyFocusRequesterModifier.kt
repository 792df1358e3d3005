package unnamed

/**
 * Legacy focus requester modifier.
 *
 * Exposes the focus requester held by this modifier element.
 */
@Deprecated(message = "Use FocusRequesterModifierNode instead")
interface LegacyFocusRequesterModifier : sid.b {
    /**
     * Each implementing element supplies one focus requester.
     */
    val focusRequester: androidx.compose.ui.focus.i
}
