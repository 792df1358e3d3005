package unnamed

import androidx.compose.ui.node.DelegatableNode

public interface InteractionIndication : xv8 {
    /**
     * hashCode is declared in this contract; implementations should keep it consistent with
     * equals.
     */
    override fun hashCode(): Int

    /**
     * Creates the indication node for [interactionSource].
     */
    public fun createInstance(interactionSource: InteractionSource): DelegatableNode
}
