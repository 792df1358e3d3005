/*
 * Extends the clickable node with a selected flag that is exposed through semantics and kept
 * current across updates.
 */
package unnamed

internal class SelectableToggleNode(
        private var selected: Boolean,
        interactionSource: InteractionSource,
        indicationNodeFactory: InteractionIndication?,
        enabled: Boolean,
        role: Role?,
        onClick: () -> Unit,
) : ClickableNode(
        interactionSource,
        indicationNodeFactory,
        enabled,
        null,
        role,
        onClick
) {

    /**
     * Invalidates semantics only when selected actually changes, then passes the other arguments
     * to ClickableNode.update. The fourth argument is null, as in the constructor.
     */
    fun updateSelection(
            selected: Boolean,
            interactionSource: InteractionSource,
            indicationNodeFactory: InteractionIndication?,
            enabled: Boolean,
            role: Role?,
            onClick: () -> Unit
    ) {
        // the selected state is part of the semantics, so they are invalidated on change
        if (this.selected != selected) {
            this.selected = selected
            invalidateSemantics()
        }
        super.update(
                interactionSource,
                indicationNodeFactory,
                enabled,
                null,
                role,
                onClick
        )
    }

    /**
     * Writes the current selected flag each time semantics are rebuilt.
     */
    override fun SemanticsPropertyReceiver.drawSemantics() {
        CheckmarkDrawer.setSelectedSemantics(this, selected)
    }
}
