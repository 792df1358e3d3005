/*
 * Deprecated modifier interface that receives a focus order through setFocusOrder.
 */
package unnamed

@Deprecated("Use Modifier.focusProperties() instead")
interface FocusOrderModifier : sid.b {
    fun setFocusOrder(focusOrder: i37)
}
